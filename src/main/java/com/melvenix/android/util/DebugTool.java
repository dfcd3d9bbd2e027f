/*
 * Writes info-level log lines under a fixed tag or a given one; String.valueOf turns a null
 * message into the text null.
 */
package com.melvenix.android.util;

import android.util.Log;

/** Debug output under a tag. */
public class DebugTool {
    private static final String TAG = "DebugTool";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
