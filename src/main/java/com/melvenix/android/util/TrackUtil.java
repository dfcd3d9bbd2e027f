/*
 * Logs usage events at info level, on their own, with a label, or with a segmentation map, a count
 * and a sum.
 */
package com.melvenix.android.util;

import android.content.Context;

import java.util.Map;

/**
 * Usage events (which screen or button was used). No analytics service is reached from here:
 * each event is written to the log under the tag "track".
 */
public class TrackUtil {

    private static final String TAG = "track";

    public static void traceEvent(Context context, String event) {
        KLog.i(TAG, event);
    }

    public static void traceEvent(Context context, String event, String label) {
        KLog.i(TAG, event + " " + label);
    }

    public static void traceCountlyEvent(String event) {
        KLog.i(TAG, event);
    }

    public static void traceCountlyEvent(String event, Map<String, String> segmentation, int count, double sum) {
        // Example: event "open" with map {a=b}, count 1 and sum 2.0 logs "open {a=b} count=1
        // sum=2.0".
        KLog.i(TAG, event + " " + segmentation + " count=" + count + " sum=" + sum);
    }
}
