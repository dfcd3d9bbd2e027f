/*
 * Null-safe string checks in which whitespace-only text counts as blank, plus a byte-size
 * formatter.
 */
package com.melvenix.android.util;

import java.text.DecimalFormat;

/** String checks and formats used by the app's own code. */
public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Blank, or the text "null" that the server sends for a missing value. */
    public static boolean isStickBlank(String str) {
        // Trimmed and case-blind, so " NULL " counts as blank here.
        return isBlank(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean hasText(String str) {
        return !isBlank(str);
    }

    /** The value, or the default when the value is blank. */
    public static String setValueIfNullValue(String value, String defValue) {
        return isStickBlank(value) ? defValue : value;
    }

    /** A size in bytes shown as B/KB/MB. */
    public static String getStringBySize(long size) {
        // "#.00" keeps two decimals and uses the default locale's separator: 1536 gives "1.50KB",
        // 500 gives "500B" and 1048576 gives "1.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        }
        return df.format(size / (1024.0 * 1024)) + "MB";
    }
}
