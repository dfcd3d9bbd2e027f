package com.dornemex.eas.eclite.ui.utils;

<<<<<<< HEAD
=======
import com.melvenix.client.R;

>>>>>>> issue3
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
<<<<<<< HEAD
 * Formats a date near today with a day word: "#" in the near pattern becomes 今天, 昨天 or 前天;
 * older dates use the full pattern.
 */
public class PrettyDateFormat {

    private final String nearPattern;
    private final String fullPattern;

    public PrettyDateFormat(String nearPattern, String fullPattern) {
        this.nearPattern = nearPattern;
=======
 * Formats a date relative to today: within the last three days the pattern is used with '#' as
 * 今天/昨天/前天 (e.g. "# HH:mm" gives "昨天 09:30"); older dates use the full pattern.
 */
public class PrettyDateFormat {
    private final String pattern;
    private final String fullPattern;

    public PrettyDateFormat(String pattern, String fullPattern) {
        this.pattern = pattern;
>>>>>>> issue3
        this.fullPattern = fullPattern;
    }

    public String format(Date date) {
<<<<<<< HEAD
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayMillis = 24L * 60 * 60 * 1000;
        long diff = today.getTimeInMillis() - date.getTime();
        String word = null;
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
        return new SimpleDateFormat(nearPattern.replace("#", "'" + word + "'"), Locale.CHINA).format(date);
=======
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
>>>>>>> issue3
    }
}
