/*
 * Formats and parses date strings for display with SimpleDateFormat, and builds a new formatter on
 * every call instead of keeping a shared one. Most string methods parse their input in one fixed
 * pattern, usually yyyy-MM-dd HH:mm, and then format it again. They return null for null input and
 * return the input unchanged when parsing fails. The relative-day helpers compare calendar days in
 * the device's default time zone and fall back to a localized month/day or year/month/day label.
 * The weekday helpers map Calendar.DAY_OF_WEEK to resource strings or to fixed labels.
 */
package com.melvenix.android.util;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.PrettyDateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils extends android.text.format.DateUtils {
    /**
     * These pattern fields are public and not final, so assigning a new value to one changes the
     * output of every method below that reads it; DATE_FORMAT is the input pattern that most of
     * the string parsers here expect.
     */
    public static String DATE_FORMAT_EEE = "EEE MMM dd HH:mm:ss.SSS z yyyy";
    public static String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static String TIME_FORMAT = "mm:ss";
    public static String DATE_FORMAT_DAY = "yyyy-MM-dd";
    public static String DATE_FORMAT_MdHm = "MM-dd HH:mm";
    public static String DATE_FORMAT_Hm = "HH:mm";// 12:00
    public static String DATE_FORMAT_NORMAL = "yyyy-MM-dd HH:mm:ss";
    public static String DATE_FORMAT_NORMAL1 = "yyyy-MM-dd HH:mm:ss.SSS";
    public static String DATE_FORMAT_MdHms = "MM-dd HH:mm:ss";

    /**
     * Keeps today's year, month and day in the default time zone and moves the clock to 23:59:59,
     * then formats the result with the given pattern.
     */
    public static String getEndTimeOfToday(String format) {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        Date date = cal.getTime();
        // Locale.ENGLISH keeps the EEE and MMM day and month names in English whatever the device
        // language is.
        SimpleDateFormat sf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sf.format(date);
    }

    /**
     * 根据当前时间返回23点59分59秒的时间date形式
     */
    public static String getEndTimeOfToday() {
        return getEndTimeOfToday(DATE_FORMAT_EEE);
    }

    public static String getFormatTime(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
        return sf.format(date);
    }

    /**
     * The input must match DATE_FORMAT; a yyyy-MM-dd HH:mm string ending in 14:30 yields "14:30",
     * and input that does not parse comes back unchanged from getFormatDateTime.
     */
    public static String getFormatHmStr(String date) {
        return getFormatDateTime(date, DATE_FORMAT_Hm);
    }

    /**
     * 获得当前时间的 分:秒 字符串
     */
    public static String getFormatTime() {
        return getFormatTime(new Date());
    }

    /**
     * The parse needs seconds (yyyy-MM-dd HH:mm:ss); the output drops only the year, and input
     * that does not parse is returned as given.
     */
    public static String getFormatMdHmStr(String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NORMAL, Locale.US);
        try {
            Date d = sdf.parse(date);
            SimpleDateFormat sdf1 = new SimpleDateFormat(DATE_FORMAT_MdHms);
            return sdf1.format(d);


        } catch (ParseException e) {
        }

        return date;
    }

    /**
     * 时间轴 时间显示格式
     * 
     * @param time 时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getTimelineFormatDate(String time) {
        // Blank or unparseable input gives "", and the catch takes any Exception, including one
        // thrown while PrettyDateFormat formats the date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // 时间显示Pattern
        PrettyDateFormat prettyDateFormat = new PrettyDateFormat("# HH:mm", "M月dd日");
        try {
            if (!com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(time)) {
                Date date = simpleDateFormat.parse(time);
                return prettyDateFormat.format(date);
            }
        } catch (Exception ex) {

        }

        return "";
    }

    /**
     * Expects a DATE_FORMAT string and compares only its yyyy-MM-dd part with today, yesterday and
     * the day before, returning a localized word for a match; every other day goes to
     * getFormatChDayStr.
     */
    public static String getFormatMyChDayStr(String d) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            Date dt = sdf.parse(d);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            Calendar curC = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat(DATE_FORMAT_DAY, Locale.US);
            String curDate = sdf1.format(curC.getTime());
            String date = sdf1.format(calendar.getTime());
            if (curDate.equals(date)) { // 今天
                return com.dornemex.eas.eclite.ui.utils.AndroidUtils.s(R.string.today);
            } else {
                curC.setTimeInMillis(curC.getTimeInMillis() - 3600l * 24l * 1000l);
                if (sdf1.format(curC.getTime()).equals(date)) { // 昨天
                    return com.dornemex.eas.eclite.ui.utils.AndroidUtils.s(R.string.yesterday);
                } else {
                    curC.setTimeInMillis(curC.getTimeInMillis() - 3600l * 24l * 1000l);
                    if (sdf1.format(curC.getTime()).equals(date)) { // 前天
                        return com.dornemex.eas.eclite.ui.utils.AndroidUtils.s(R.string.the_day_before_yesterdy);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This is reached after a ParseException as well; getFormatChDayStr then fails the same
        // parse and returns d unchanged.
        return getFormatChDayStr(d);
    }

    /**
     * Uses a short label for dates in the current year and a label with the year for other years.
     * For example, a date whose Calendar.MONTH is 2 in the current year is formatted with month 3
     * and its day through date_fmt_str.
     */
    public static String getFormatChDayStr(String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            Date d = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to get the month number people read.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            int curYear = Calendar.getInstance().get(Calendar.YEAR);
            if (curYear == year) { // 今年
                return String.format(AndroidUtils.s(R.string.date_fmt_str), month, day);
            } else {
                return String.format(AndroidUtils.s(R.string.full_date_fmt_str), year, month, day);
            }
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * DateFormat.parse(String) stops at the end of the yyyy-MM-dd prefix and ignores any text
     * after it, so a full yyyy-MM-dd HH:mm string is reduced to its date part here.
     */
    public static String getFormatDayStr(String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DAY, Locale.US);
        try {
            Date d = sdf.parse(date);
            return sdf.format(d);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * Compares only the day parts produced by getFormatDayStr; a string that does not parse comes
     * back unchanged, so it is compared in its raw form.
     */
    public static boolean isSameDay(String date1, String date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        String f1 = getFormatDayStr(date1);
        String f2 = getFormatDayStr(date2);
        if (f1 != null && f2 != null) {
            return f1.equals(f2);
        }
        return false;
    }

    /**
     * A null format returns the input unchanged; the output formatter uses the default locale,
     * while the input must match DATE_FORMAT.
     */
    public static String getFormatDateTime(String date, String format) {
        if (date == null) {
            return null;
        }
        if (format == null) {
            return date;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            Date d = sdf.parse(date);
            SimpleDateFormat sdf1 = new SimpleDateFormat(format);
            return sdf1.format(d);
        } catch (ParseException e) {
        }
        return date;
    }

    public static String getFormatDateTime(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        return sf.format(date);
    }

    /**
     * time is milliseconds since the epoch, formatted in the default time zone.
     */
    public static String getFormatDateNormalTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(DATE_FORMAT_NORMAL, Locale.ENGLISH);
        return sf.format(date);
    }

    public static String getFormatDateNormalTime(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat(DATE_FORMAT_NORMAL, Locale.ENGLISH);
        return sf.format(date);
    }

    //获取指定日期是星期几
    public static String getWeek(Date date) {
        Calendar calendar = Calendar.getInstance(); 
        calendar.setTime(date); 
        int week = calendar.get(Calendar.DAY_OF_WEEK); 
        String w = ""; 
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so each case maps straight to a
        // localized day-name resource.
        switch(week){ 
        case 1: 
            w = AndroidUtils.s(R.string.Sunday); 
            break; 
        case 2: 
            w = AndroidUtils.s(R.string.Monday); 
            break; 
        case 3: 
            w = AndroidUtils.s(R.string.Tuesday); 
            break; 
        case 4: 
            w = AndroidUtils.s(R.string.Wednesday); 
            break; 
        case 5: 
            w = AndroidUtils.s(R.string.Thursday); 
            break; 
        case 6: 
            w = AndroidUtils.s(R.string.Friday); 
            break; 
        case 7: 
            w = AndroidUtils.s(R.string.Saturday); 
            break; 
        default: 
            w = AndroidUtils.s(R.string.Unrecognized); 
            break; 
        } 
        return w; 
    } 
    
    /**
     * Uses the same Sunday-first mapping as getWeek, but returns fixed labels written in the code
     * instead of resource strings, so the result does not follow the app's language.
     */
    public static String getZWeek(long time) { 
        Date d = new Date(time);
        Calendar calendar = Calendar.getInstance(); 
        calendar.setTime(d); 
        int week = calendar.get(Calendar.DAY_OF_WEEK); 
        String w = ""; 
        switch(week){ 
        case 1: 
            w = "周日"; 
            break; 
        case 2: 
            w = "周一"; 
            break; 
        case 3: 
            w = "周二"; 
            break; 
        case 4: 
            w = "周三"; 
            break; 
        case 5: 
            w = "周四"; 
            break; 
        case 6: 
            w = "周五"; 
            break; 
        case 7: 
            w = "周六"; 
            break; 
        default: 
            w = "未识别"; 
            break; 
        } 
        return w; 
    } 
}
