/*
 * A serializable user whose constructor copies only the user name from the shell's sign-in
 * context. Every other public field starts null and is filled in by callers.
 */
package com.melvenix.android.domain;

import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.io.Serializable;

/** The signed-in user as the shell knows them: account name, company and portrait. */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String userName;
    public String email;
    /** The company network (domain) the user belongs to. */
    public String userDomain;
    /** The type of network the user opens by default (company or community). */
    public String defaultNetworkType;
    public String companyName;
    public String profileImageUrl;

    /** The user of the shell's current sign-in. */
    public User(ShellContextParamsModule shellContext) {
        // Only the name is taken here, so id, email, domain, company and portrait stay null until
        // assigned and readers must allow for that.
        userName = shellContext.getCurUserName();
    }

    public String getDefaultNetworkType() {
        return defaultNetworkType;
    }
}
