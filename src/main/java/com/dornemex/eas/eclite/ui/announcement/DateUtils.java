/*
 * Formats dates for display, using shared SimpleDateFormat instances, millisecond constants and
 * helpers. The helpers pick a format by how far a time lies from today, render same-day and
 * other-day strings, compute server time from a stored offset, and normalize timestamp strings.
 * parseToFormatDate parses yyyy-MM-dd HH:mm:ss text and hands the millis to getFormatDate, which
 * asks getDatePattern for one of the shared formatters. Those formatters are static state reused
 * by every caller, and two of them take their pattern from string resources at class load.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DateUtils {
    private static final String EMPTY = "";
    /**
     * The pattern text comes from a string resource and is loaded once, when the class
     * initializes.
     */
    public static final SimpleDateFormat YESTERDAY = new SimpleDateFormat(AndroidUtils.s(R.string.yesterday),Locale.getDefault());
    public static final SimpleDateFormat HH_MM = new SimpleDateFormat("HH:mm",Locale.getDefault());
    public static final SimpleDateFormat HH_MM_SS = new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
    public static final SimpleDateFormat EEEE = new SimpleDateFormat("EEEE",Locale.getDefault());
    public static final SimpleDateFormat MM_DD = new SimpleDateFormat("MM-dd",Locale.getDefault());
    public static final SimpleDateFormat YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
    public static final SimpleDateFormat YYYY_MM_DD_2 = new SimpleDateFormat("yyyy.MM.dd",Locale.getDefault());
    public static final SimpleDateFormat YY_M_D_H_MM = new SimpleDateFormat("yy-M-d H:mm",Locale.getDefault());
    public static final SimpleDateFormat YYYY_MM_DD_HH_MM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final SimpleDateFormat YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat YYYY_MM_DD_HH_MM_SS_1 = new SimpleDateFormat(AndroidUtils.s(R.string.date_format_1), Locale.getDefault());
    public static final SimpleDateFormat YYYY_MM_DD_HH_MM_SS_SSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    private DateUtils() {
    }

    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = 60000;
    public static final long ONE_HOUR = 3600000;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000; getDatePattern steps day boundaries with this fixed
     * length.
     */
    public static final long ONE_DAY = 86400000;
    /** 按固定30天计 */
    public static final long ONE_MONTH = 30 * ONE_DAY;
    public static final long ONE_WEEK = 7 * ONE_DAY;
    /** 按固定360天计 */
    public static final long ONE_YEAR = 360 * ONE_DAY;

    /**
     * 根据传入时间判断时间显示格式，今天为HH:mm,昨天为昨天,在一周内为周x,大于一周但小于一年为MM-dd,大于一年为yyyy-MM-dd
     * 
     * @param timeString
     * @return
     */
    public static String parseToFormatDate(String timeString) {
        if (TextUtils.isEmpty(timeString)) {
            return EMPTY;
        }
        String result = EMPTY;
        try {
            // A parse failure is swallowed, so malformed text yields the empty string.
            Date date = YYYY_MM_DD_HH_MM_SS.parse(timeString);
            result = getFormatDate(date.getTime());
        }catch (Exception e){}
        return result;
    }

    /**
     * 根据传入的Long型毫秒数判断时间显示格式，今天为HH:mm,昨天为昨天,在一周内为周x,大于一周但小于一年为MM-dd,大于一年为yyyy-MM-dd
     * 
     * @param timeInMillis
     * @return
     */
    public static String getFormatDate(long timeInMillis) {
        SimpleDateFormat sdf = getDatePattern(timeInMillis);
        return sdf.format(timeInMillis);
    }

    /**
     * 判断日期显示格式，今天为HH:mm,昨天为昨天,在一周内为周x,大于一周但小于一年为MM-dd,大于一年为yyyy-MM-dd
     * 
     * @param timeInMillis
     * @return
     */
    private static SimpleDateFormat getDatePattern(long timeInMillis) {
        Calendar now = Calendar.getInstance();
        long today = getTodayBegin(now);
        long thisYear = getYearBegin(now);

        // Tracing with today's local midnight T: T+2h gives HH:mm; T−3h fails the first test but
        // is ≥ T−ONE_DAY, so it gives YESTERDAY; T−3 days gives the weekday name.
        if (timeInMillis >= today && timeInMillis < today + ONE_DAY) {
            return HH_MM;
        } else if (timeInMillis >= today - ONE_DAY) {
            return YESTERDAY;
        } else if (timeInMillis >= today - 6 * ONE_DAY) {
            return EEEE;
        } else if (timeInMillis >= thisYear) {
            return MM_DD;
        } else {
            return YYYY_MM_DD;
        }
    }

    private static long getTodayBegin(Calendar calendar) {
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DATE);
        // The three-argument constructor gives local midnight of the current date in the default
        // time zone.
        GregorianCalendar today = new GregorianCalendar(y, m, d);
        return today.getTimeInMillis();
    }

    private static long getYearBegin(Calendar calendar) {
        int y = calendar.get(Calendar.YEAR);
        // Month 0 is January, so this is local midnight on January 1.
        GregorianCalendar today = new GregorianCalendar(y, 0, 1, 0, 0);
        return today.getTimeInMillis();
    }

    /**
     * 获得服务器时间毫秒数
     * 
     * @return
     */
    public static long getServerClockTime() {
        // A positive stored difference means the local clock runs ahead of the server, so it is
        // subtracted.
        return new Date().getTime() - AppPrefs.getDiffTimeFromServer();
    }

    /**
     * 根据date与当前时间之间的间隔来输出时间显示格式，同一天输出几时几分;同一年输出几月几日；其他输出如：2010年5月5日
     * 
     * @param date
     * @return
     */
    public static String getRelativeDate(Date date) {
        String data = "";
        try {
            Date dt = new Date();
            String currentTime = YYYY_MM_DD_HH_MM_SS_1.format(dt);
            String time = YYYY_MM_DD_HH_MM_SS_1.format(date);

            // Both strings are split on spaces: the first piece is treated as the day part and the
            // second as the time part, so the resource pattern must put a space between them.
            if (currentTime.split(" ").clone()[0].equals(time.split(" ").clone()[0])) {
                // Cutting the last three characters drops the seconds, for example 10:25:30
                // becomes 10:25.
                data = AndroidUtils.s(R.string.today) + time.split(" ").clone()[1].substring(0, time.split(" ").clone()[1].length() - 3);
            } else {
                // The first four characters are compared as the year.
                if (currentTime.substring(0, 4).equals(time.substring(0, 4))) {
                    // Starting at index 5 drops a four-digit year and its separator, and the end
                    // cut drops the seconds.
                    data = time.substring(5, time.length() - 3);
                } else {
                    data = time.substring(0, time.length() - 3);
                }
            }

        } catch (Exception e) {
            // Any failure, such as a pattern without a space, returns the resource fallback text
            // instead of throwing.
            data = AndroidUtils.s(R.string.ext_188);
        }
        return data;
    }

    /**
     * 根据传入的日期和格式 转化为string类型
     * 
     * @param date
     * @param format
     * @return
     */
    public static String getDateByFormat(Date date, String format) {
        // A new formatter is built on every call with the default locale, so the shared instances
        // are not touched.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);

    }

    /**
     * 和传入时间比较，比较的是当天跟非当天，即如果是当天，则输出显示时分，否则输出显示月日。
     * 
     * @param date
     * @return
     */
    public static String getRelativeDateUnYear(Date date) {
        String data = "";
        try {
            Date dt = new Date();
            String currentTime = YYYY_MM_DD_HH_MM_SS_1.format(dt);
            String time = YYYY_MM_DD_HH_MM_SS_1.format(date);

            if (currentTime.split(" ").clone()[0].equals(time.split(" ").clone()[0])) {
                data = AndroidUtils.s(R.string.today) + time.split(" ").clone()[1].substring(0, time.split(" ").clone()[1].length() - 3);
            } else {
                data = time.substring(5, time.length() - 3);
            }

        } catch (Exception e) {
            data = AndroidUtils.s(R.string.unknow);
        }
        return data;
    }

    /**
     * 根据时间格式,和传入时间比较，比较的是当天跟非当天，即如果是当天，则输出显示时分，否则输出显示月日。
     * 
     * @param date
     * @param format
     * @return
     */
    public static String getRelativeDateUnYearByFormat(Date date, String format) {
        String data = "";
        try {
            Date dt = new Date();
            // The caller's format must contain a space with the day part first, and a time part at
            // least three characters long; otherwise the catch returns the unknown text.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String currentTime = sdf.format(dt);
            String time = sdf.format(date);

            if (currentTime.split(" ").clone()[0].equals(time.split(" ").clone()[0])) {
                data = AndroidUtils.s(R.string.today) + time.split(" ").clone()[1].substring(0, time.split(" ").clone()[1].length() - 3);
            } else {
                data = time.substring(5, time.length() - 3);
            }

        } catch (Exception e) {
            data = AndroidUtils.s(R.string.unknow);
        }
        return data;
    }


    /**
     * 将字符型时间戳或者时间转化为时间戳字符串
     * 
     * @param dateStr
     * @return 时间戳字符串
     */
    public static String changeToTimeStamp(String dateStr) {
        String oldDateStr = dateStr;
        // Blank input, as judged by StringUtils.isStickBlank, returns the empty string.
        if (StringUtils.isStickBlank(dateStr)) {
            return "";
        } else if (valiDateTimeWithLongFormat(dateStr)) {
            return dateStr;
        } else {
            try {
                // A numeric string is treated as epoch milliseconds, and Timestamp.toString
                // renders it as date, time and fractional seconds in the default time zone.
                Long dateLong = Long.parseLong(dateStr);
                Timestamp stamp = new Timestamp(dateLong);
                oldDateStr = stamp.toString();
                return oldDateStr;
            } catch (Exception e) {
            }
        }
        // Text that is neither a valid date nor a number comes back unchanged.
        return oldDateStr;
    }

    /**
     * 校验日期是否合法
     * 
     * @param s
     * @return boolean
     */
    private static boolean valiDateTimeWithLongFormat(String s) {
        // Accepts years 1900–2099, an optional leading zero on month, day and hour, and one to
        // three fractional digits; the pattern is recompiled on every call.
        String format = "((19|20)[0-9]{2})-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01]) ([01]?[0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9].([0-9][0-9][0-9]|[0-9][0-9]|[0-9])";
        Pattern pattern = Pattern.compile(format);
        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }
    
}
