/*
 * Keeps the signed-in user's name, password, company number and contact style in the preference
 * store shell_context_params, reached through one shared, lazily built instance. The important app
 * id is not kept here: it is read from ShellSPConfigModule, so both modules always answer the same
 * value.
 */
package com.dornemex.emp.shell.module;

import com.melvenix.android.util.SharedPrefsHelper;

/** The signed-in context: user name, password, company number and its apps. */
public class ShellContextParamsModule {
    private static final String PREFS_NAME = "shell_context_params";
    private static ShellContextParamsModule instance;
    private SharedPrefsHelper prefs;

    /**
     * Synchronized so that concurrent first calls still end with one instance.
     */
    public static synchronized ShellContextParamsModule getInstance() {
        if (instance == null) {
            instance = new ShellContextParamsModule();
        }
        return instance;
    }

    /**
     * Built on first use, so creating the module touches no storage.
     */
    private SharedPrefsHelper prefs() {
        if (prefs == null) {
            prefs = new SharedPrefsHelper(PREFS_NAME);
        }
        return prefs;
    }

    public String getCurUserName() {
        return prefs().getStringValue("cur_user_name");
    }

    public void setCurUserName(String userName) {
        prefs().putStringValue("cur_user_name", userName);
    }

    public String getCurPassword() {
        return prefs().getStringValue("cur_password");
    }

    public void setCurPassword(String password) {
        prefs().putStringValue("cur_password", password);
    }

    public String getCurCust3gNo() {
        return prefs().getStringValue("cur_cust3gno");
    }

    /** The company's important app, "id,name" (kept with the company's settings); "0" or blank for none. */
    public String getImportantAppID() {
        // Delegates instead of reading this module's own store, so a value written through
        // ShellSPConfigModule.setImportantAppID shows up here at once.
        return ShellSPConfigModule.getInstance().getImportantAppID();
    }

    public String getContactStyle() {
        return prefs().getStringValue("contact_style");
    }
}
