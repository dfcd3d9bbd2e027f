/*
 * Carries the user name, old password and new password, all fixed at construction, as three
 * parameters to the set-password action; nothing can change them afterwards.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Changes the sign-in password (the old one proves who asks). */
public class SetPasswordRequest extends Request {
    private final String userName;
    private final String oldPassword;
    private final String password;

    public SetPasswordRequest(String userName, String oldPassword, String password) {
        this.userName = userName;
        this.oldPassword = oldPassword;
        this.password = password;
    }

    @Override
    public Pair[] getParams() {
        // The three values are sent exactly as given; nothing here compares them or checks them
        // for blanks.
        return Pair.p("userName", userName).p("oldPassword", oldPassword).p("password", password).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(TYPE_XT, "/ecLite/convers/setPassword.action");
    }
}
