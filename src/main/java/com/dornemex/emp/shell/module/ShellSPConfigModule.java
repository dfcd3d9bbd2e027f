/*
 * Stores shell settings in the preference store shell_sp_config through one shared, lazily created
 * instance. Global values use fixed keys, while values for one company use keys prefixed with that
 * company's number, so several companies' settings can sit side by side. Several getters supply a
 * default when their key is absent, so an option the server has not yet sent reads as its open or
 * off state.
 */
package com.dornemex.emp.shell.module;

import com.melvenix.android.util.SharedPrefsHelper;

/**
 * The shell's stored settings: the server and app-store addresses, the remembered sign-in, and
 * the company options the server sends (partner type, invitation, message forwarding, ...).
 */
public class ShellSPConfigModule {
    private static final String PREFS_NAME = "shell_sp_config";
    private static ShellSPConfigModule instance;
    private SharedPrefsHelper prefs;

    public static synchronized ShellSPConfigModule getInstance() {
        if (instance == null) {
            instance = new ShellSPConfigModule();
        }
        return instance;
    }

    private SharedPrefsHelper prefs() {
        if (prefs == null) {
            prefs = new SharedPrefsHelper(PREFS_NAME);
        }
        return prefs;
    }

    /** A value kept for one company (cust3gNo). */
    public void putString(String cust3gNo, String key, String value) {
        // The stored key is the company number, an underscore and the key: company 1001 with key
        // theme gives 1001_theme. A null company number gives the prefix null_.
        prefs().putStringValue(cust3gNo + "_" + key, value);
    }

    public String getString(String cust3gNo, String key) {
        // Must be called with the same company number and key that putString used; a value stored
        // under the bare key is not found here.
        return prefs().getStringValue(cust3gNo + "_" + key);
    }

    public String getServerUrl() {
        return prefs().getStringValue("server_url");
    }

    public void setServerUrl(String url) {
        prefs().putStringValue("server_url", url);
    }

    public String getAppStoreUrl() {
        return prefs().getStringValue("app_store_url");
    }

    public void setAppStoreUrl(String url) {
        prefs().putStringValue("app_store_url", url);
    }

    public String getUserName() {
        return prefs().getStringValue("user_name");
    }

    public void setUserName(String userName) {
        prefs().putStringValue("user_name", userName);
    }

    public String getPassword() {
        return prefs().getStringValue("password");
    }

    public void setPassword(String password) {
        prefs().putStringValue("password", password);
    }

    public String getCust3gNo() {
        return prefs().getStringValue("cust3gno");
    }

    public String getImportantAppID() {
        return prefs().getStringValue("important_app_id");
    }

    public void setImportantAppID(String appId) {
        prefs().putStringValue("important_app_id", appId);
    }

    /** 1: a partner (outside) user, who sees no discover tab and no status sharing. */
    public int getPartnerType() {
        // An absent key reads as 0, the non-partner value, so a user counts as an inside user
        // until a type is stored.
        return prefs().getIntValue("partner_type", 0);
    }

    public void setPartnerType(int partnerType) {
        prefs().putIntValue("partner_type", partnerType);
    }

    /** "1": everyone may invite; "0": only admins. */
    public String getInvitation() {
        // An absent key reads as "1", so invitations stay open to everyone until another value is
        // stored.
        return prefs().getStringValue("invitation", "1");
    }

    /**
     * An absent key reads as "1"; like the other server options, it is kept as a string and not as
     * an int.
     */
    public String getIsShowPersonCount() {
        return prefs().getStringValue("is_show_person_count", "1");
    }

    /** "0": messages may be forwarded anywhere; "1": not at all; "2"/"3": in part. */
    public String isMessageCanTrans() {
        // An absent key reads as "0", the value that allows forwarding anywhere.
        return prefs().getStringValue("message_can_trans", "0");
    }

    public boolean isX5WebViewEnable() {
        // Reads false when nothing has been stored.
        return prefs().getBooleanValue("x5_webview_enable", false);
    }

    /**
     * The kick-out flag and its time use separate keys, so setting one leaves the other as it was.
     */
    public boolean getKickout() {
        return prefs().getBooleanValue("kickout", false);
    }

    public void setKickout(boolean kickout) {
        prefs().putBooleanValue("kickout", kickout);
    }

    public String getKickoutTime() {
        return prefs().getStringValue("kickout_time");
    }

    public void setKickoutTime(String time) {
        prefs().putStringValue("kickout_time", time);
    }

    public String getLastcleardataupdatetime() {
        return prefs().getStringValue("last_clear_data_update_time");
    }

    public void setLastClearDataUpdateTime(String time) {
        prefs().putStringValue("last_clear_data_update_time", time);
    }

    public String getTodoDeleteUpdateTimeJson() {
        // Holds JSON text as an opaque string; nothing in this class parses it.
        return prefs().getStringValue("todo_delete_update_time_json");
    }

    /** Drops the stored limit on sharing from mobile, so the server's value is read again. */
    public void reSetValueOflimitMobileShare() {
        // Unlike the put methods, this goes through the raw editor and commit, which writes
        // synchronously before returning.
        prefs().getEditor().remove("limit_mobile_share").commit();
    }

    public void setTodoDeleteUpdateTimeJson(String time) {
        prefs().putStringValue("todo_delete_update_time_json", time);
    }
}
