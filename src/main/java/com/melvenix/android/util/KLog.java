/*
 * Thin wrappers over Android Log at debug, info and error levels; a null message is logged as the
 * text null.
 */
package com.melvenix.android.util;

import android.util.Log;

/** Logging under a tag. */
public class KLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
