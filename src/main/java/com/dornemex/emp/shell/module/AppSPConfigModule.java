/*
 * Keeps string values that belong to the whole app, not to one user, in the preference store
 * app_sp_config, reached through one shared instance; the named getters read fixed keys through
 * fetchString, and putString writes any key.
 */
package com.dornemex.emp.shell.module;

import com.melvenix.android.util.SharedPrefsHelper;

/** App-wide stored values, not bound to one user (last company, open token, remembered login name). */
public class AppSPConfigModule {
    private static final String PREFS_NAME = "app_sp_config";
    private static AppSPConfigModule instance;
    private SharedPrefsHelper prefs;

    /**
     * Synchronized so that two threads making the first call at once still share one instance;
     * every later call returns that same object.
     */
    public static synchronized AppSPConfigModule getInstance() {
        if (instance == null) {
            instance = new AppSPConfigModule();
        }
        return instance;
    }

    /**
     * The helper is built on first use rather than in the constructor, so getInstance itself
     * touches no storage.
     */
    private SharedPrefsHelper prefs() {
        if (prefs == null) {
            prefs = new SharedPrefsHelper(PREFS_NAME);
        }
        return prefs;
    }

    public String fetchString(String key) {
        return prefs().getStringValue(key);
    }

    public void putString(String key, String value) {
        prefs().putStringValue(key, value);
    }

    public String getOpenToken() {
        return fetchString("openToken");
    }

    public String getLastCust3gNo() {
        return fetchString("last_cust3gno");
    }

    public String getSaveMasterAccount() {
        return fetchString("save_master_account");
    }
}
