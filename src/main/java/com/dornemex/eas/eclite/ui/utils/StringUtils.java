/*
 * Static string tests and formats. isBlank is the base: isStickBlank and hasText build on it, and
 * isNumeric and getFileSize handle blank or unparsable input by returning false and "0B". No
 * method throws on null.
 */
package com.dornemex.eas.eclite.ui.utils;

import java.text.DecimalFormat;

/** String checks and formats used by the eclite code. */
public class StringUtils {

    /** Null, empty or only whitespace. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Blank, or the text "null" that the server sends for a missing value. */
    public static boolean isStickBlank(String str) {
        // The "null" test is case-insensitive and trimmed, so " NULL " also counts as blank.
        return isBlank(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean hasText(String str) {
        return !isBlank(str);
    }

    public static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }

    public static boolean isNumeric(String str) {
        if (isBlank(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits; signs and separators fail, so "-1"
            // and "1.5" return false.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** A size in bytes, as text, shown as B/K/M/G. */
    public static String getFileSize(String size) {
        long bytes;
        try {
            // A null size throws here and is caught too, so null, "" and "abc" all give "0B". A
            // negative size parses and prints as bytes, for example "-5B".
            bytes = Long.parseLong(size.trim());
        } catch (Exception e) {
            return "0B";
        }
        // At most two decimals and no trailing zeros: 1536 gives "1.5K", 1024 gives "1K", and 1100
        // gives "1.07K".
        DecimalFormat df = new DecimalFormat("#.##");
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return df.format(bytes / 1024.0) + "K";
        } else if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + "M";
        }
        // G is the largest unit: 2 TiB prints as "2048G".
        return df.format(bytes / (1024.0 * 1024 * 1024)) + "G";
    }
}
