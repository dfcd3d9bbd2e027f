package com.dornemex.eas.eclite.ui.utils;

import com.melvenix.client.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a date relative to today: within the last three days the pattern is used with '#' as
 * 今天/昨天/前天 (e.g. "# HH:mm" gives "昨天 09:30"); older dates use the full pattern.
 */
public class PrettyDateFormat {
    private final String pattern;
    private final String fullPattern;

    public PrettyDateFormat(String pattern, String fullPattern) {
        this.pattern = pattern;
        this.fullPattern = fullPattern;
    }

    public String format(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        int days = daysBetween(day, today);
        String word = null;
        if (days == 0) {
            word = AndroidUtils.s(R.string.today);
        } else if (days == 1) {
            word = AndroidUtils.s(R.string.yesterday);
        } else if (days == 2) {
            word = AndroidUtils.s(R.string.the_day_before_yesterdy);
        }
        if (word == null) {
            return new SimpleDateFormat(fullPattern, Locale.getDefault()).format(date);
        }
        String text = new SimpleDateFormat(pattern.replace("#", "'#'"), Locale.getDefault()).format(date);
        return text.replace("#", word);
    }

    private static int daysBetween(Calendar from, Calendar to) {
        Calendar a = (Calendar) from.clone();
        Calendar b = (Calendar) to.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24.0 * 3600 * 1000));
    }
}
