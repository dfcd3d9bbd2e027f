/*
 * Picks a pattern by how far the date lies from today's local midnight. The near pattern's "#" is
 * replaced with the day word as a quoted literal; any other date uses the full pattern. Both use
 * the China locale.
 */
package com.dornemex.eas.eclite.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a date near today with a day word: "#" in the near pattern becomes 今天, 昨天 or 前天;
 * older dates use the full pattern.
 */
public class PrettyDateFormat {

    private final String nearPattern;
    private final String fullPattern;

    public PrettyDateFormat(String nearPattern, String fullPattern) {
        this.nearPattern = nearPattern;
        this.fullPattern = fullPattern;
    }

    public String format(Date date) {
        Calendar today = Calendar.getInstance();
        // Moves today back to 00:00:00.000 local time, so diff measures from midnight and not from
        // now.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayMillis = 24L * 60 * 60 * 1000;
        long diff = today.getTimeInMillis() - date.getTime();
        String word = null;
        // Today covers from midnight up to, but not including, 24 hours later; a date after
        // tomorrow's midnight falls through to the full pattern.
        if (diff <= 0 && -diff < dayMillis) {
            word = "今天";
        } else if (diff > 0 && diff <= dayMillis) {
            word = "昨天";
        } else if (diff > dayMillis && diff <= 2 * dayMillis) {
            word = "前天";
        }
        if (word == null) {
            return new SimpleDateFormat(fullPattern, Locale.CHINA).format(date);
        }
        // The quotes make SimpleDateFormat treat the word as literal text: "# HH:mm" becomes "'今天'
        // HH:mm" and formats as "今天 09:30". Every "#" is replaced.
        return new SimpleDateFormat(nearPattern.replace("#", "'" + word + "'"), Locale.CHINA).format(date);
    }
}
