/*
 * Thin wrappers over android.util.Log: the one-argument forms use the "eclite" tag, and every
 * message goes through String.valueOf, so a null message logs as the text "null" rather than
 * reaching Log as null.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.util.Log;

/** Logging for the eclite code; a call without a tag logs under TAG. */
public class LogUtil {
    private static final String TAG = "eclite";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Throwable e) {
        Log.v(tag, String.valueOf(msg), e);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
