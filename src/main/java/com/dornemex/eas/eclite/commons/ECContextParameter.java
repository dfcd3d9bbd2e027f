/*
 * Builds the database key from the current company number that ShellContextParamsModule holds.
 */
package com.dornemex.eas.eclite.commons;

import com.dornemex.emp.shell.module.ShellContextParamsModule;

/** Values of the signed-in context that the eclite store needs. */
public class ECContextParameter {

    /** The key the message database is opened with: one per company (cust3gNo). */
    public static String getDBKey() {
        // For example, a cust3gNo of "123" gives the key "appdb_123". Switching company therefore
        // switches to another database.
        return "appdb_" + ShellContextParamsModule.getInstance().getCurCust3gNo();
    }
}
