package com.melvenix.android.data.prefs;

import com.melvenix.android.util.SharedPrefsHelper;

/** The signed-in user's values: tokens and per-user settings. */
public class UserPrefs {
    private static final String USER_PREFS_NAME = "melvenix_user";
    private static final String TOKEN = "token";
    private static final String TOKEN_SECRET = "token_secret";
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
}
