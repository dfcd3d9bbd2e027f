/*
 * Produces the current local time as text and logs it under the tag "time" after the caller's
 * label.
 */
package com.melvenix.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time stamps for timing logs. */
public class TimeUtils {

    /** The current time (yyyy-MM-ddTHH:mm:ss.SSS, no spaces: it also goes into URL paths), also logged with the label. */
    public static String getcurrentTime(String label) {
        // A new SimpleDateFormat is made on each call because one instance can't be shared across
        // threads; Locale.US keeps the digits ASCII.
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(new Date());
        KLog.d("time", label + " " + now);
        return now;
    }
}
