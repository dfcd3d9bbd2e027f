/*
 * Holds app-wide constants and reads the server address from the shell's settings module on each
 * call.
 */
package com.melvenix.android.config;

import com.dornemex.emp.shell.module.ShellSPConfigModule;

/** Fixed settings of the app. */
public class MelvenixConfiguration {
    /** Ends the ids of groups and people from outside the company. */
    public static final String OUTER_ENDING = "_ext";

    /** Notification id of the update download. */
    public static final int notification_ID_FOR_UPGRADE = 1001;

    /** The server address that request paths are appended to (the shell's server setting). */
    public static String getMelveNixIp() {
        // Read fresh on each call, so a changed server setting applies to the next request path
        // built.
        return ShellSPConfigModule.getInstance().getServerUrl();
    }
}
