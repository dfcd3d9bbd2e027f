/*
 * Every accessor goes through one SharedPrefsHelper on the USER_PREFS_NAME file, made on first use
 * and then reused. Booleans read here default to true, and the language code defaults to "zh".
 * User and Me are kept as Gson JSON text. A null object is written as an empty string, which the
 * getters turn back into null, so setX(null) followed by getX() gives null.
 */
package com.melvenix.android.data.prefs;

import com.dornemex.eas.eclite.model.Me;
import com.google.gson.Gson;
import com.melvenix.android.domain.User;

import com.melvenix.android.util.SharedPrefsHelper;

/** The signed-in user's values: tokens and per-user settings. */
public class UserPrefs {
    private static final String USER_PREFS_NAME = "melvenix_user";
    /**
     * Key names of the stored values; changing one loses what earlier runs stored under the old
     * key.
     */
    private static final String TOKEN = "token";
    private static final String TOKEN_SECRET = "token_secret";
    /**
     * Null until the first getInstance call, then kept for the life of the process.
     */
    private static SharedPrefsHelper mUserPrefs;

    private static SharedPrefsHelper getInstance() {
        if (mUserPrefs == null) {
            mUserPrefs = new SharedPrefsHelper(USER_PREFS_NAME);
        }
        return mUserPrefs;
    }

    public static String getToken() {
        return getInstance().getStringValue(TOKEN);
    }

    public static void setToken(String token) {
        getInstance().putStringValue(TOKEN, token);
    }

    public static String getTokenSecret() {
        return getInstance().getStringValue(TOKEN_SECRET);
    }

    public static void setTokenSecret(String tokenSecret) {
        getInstance().putStringValue(TOKEN_SECRET, tokenSecret);
    }

    public static String getPhoneNumber() {
        return getInstance().getStringValue("phone_number");
    }

    public static String getBindPhone() {
        return getInstance().getStringValue("bind_phone");
    }

    public static String getBindEmail() {
        return getInstance().getStringValue("bind_email");
    }

    public static String getNetworkId() {
        return getInstance().getStringValue("network_id");
    }

    public static String getOpenId() {
        return getInstance().getStringValue("open_id");
    }

    public static String getWbUserId() {
        return getInstance().getStringValue("wb_user_id");
    }

    /** The user name typed on the sign-in screen. */
    public static String getCurrentInputUserName() {
        return getInstance().getStringValue("current_input_user_name");
    }

    /** "zh" or "en"; Chinese unless the user chose otherwise. */
    public static String getSelectLanguageCode() {
        return getInstance().getStringValue("select_language_code", "zh");
    }

    public static String getExitGroupsLastUpdateTime() {
        return getInstance().getStringValue("exit_groups_last_update_time");
    }

    public static String getPublicAccoutLastUpdateTime() {
        return getInstance().getStringValue("public_account_last_update_time");
    }

    /** Whether new messages are notified. */
    public static boolean getReceiverMsg() {
        // Defaults to true, so notifications are on until the user turns them off.
        return getInstance().getBooleanValue("receiver_msg", true);
    }

    public static boolean getIfNeedShowTopSetAvatar() {
        // Defaults to true, so this shows until setIfNeedShowTopSetAvatar(false) is stored.
        return getInstance().getBooleanValue("if_need_show_top_set_avatar", true);
    }

    public static void setIfNeedShowTopSetAvatar(boolean show) {
        getInstance().putBooleanValue("if_need_show_top_set_avatar", show);
    }

    public static void setIfAdminNeedShowTips(boolean show) {
        getInstance().putBooleanValue("if_admin_need_show_tips", show);
    }

    /** Counts one more reconnect of the push socket. */
    public static void setWebSocketRetryCount() {
        // Reads the count (0 when never stored) and writes it back plus one: a stored 2 becomes 3.
        getInstance().putIntValue("web_socket_retry_count", getInstance().getIntValue("web_socket_retry_count", 0) + 1);
    }

    /** The signed-in user (null before any sign-in). */
    public static User getUser() {
        String json = getInstance().getStringValue("user");
        // The empty-string check matches setUser(null), which stores "".
        return json == null || json.length() == 0 ? null : new Gson().fromJson(json, User.class);
    }

    public static void setUser(User user) {
        // Null is stored as "" so that getUser can return null later.
        getInstance().putStringValue("user", user == null ? "" : new Gson().toJson(user));
    }

    /** The signed-in person as kept at sign-in (null before any). */
    public static Me getMe() {
        String json = getInstance().getStringValue("me");
        // Same empty-string rule as getUser, matching setMe(null).
        return json == null || json.length() == 0 ? null : new Gson().fromJson(json, Me.class);
    }

    public static void setMe(Me me) {
        getInstance().putStringValue("me", me == null ? "" : new Gson().toJson(me));
    }

    public static void setBindPhone(String phone) {
        getInstance().putStringValue("bind_phone", phone);
    }

    public static void setBindEmail(String email) {
        getInstance().putStringValue("bind_email", email);
    }
}
