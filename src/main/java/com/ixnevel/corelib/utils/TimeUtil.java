/*
 * Converts between date strings and epoch milliseconds, names nearby days, and formats durations
 * and timestamps. The day helpers take the current time, shift it by whole 24-hour steps and
 * render it through getDate, which uses the shared static calendar and yyyy-MM-dd formatter.
 * getCustomStr turns both sides back into midnight millis to compare them. The comparison and
 * reformatting methods each build their own yyyy-MM-dd HH:mm:ss parser and report parse failures
 * through printStackTrace instead of throwing.
 */
package com.ixnevel.corelib.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * <p>
 * 时间戳转换工具类
 */

public class TimeUtil {
    /**
     * Shared by every getDate call, which overwrites its time before formatting.
     */
    private static GregorianCalendar calendar = new GregorianCalendar();
    private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 取得时间戳
     *
     * @param theTime String 指定时间字符串
     * @return long 时间戳
     */
    public static long getMillis(String theTime) {
        // Needs at least three dash-separated parts, e.g. "2017-11-27" gives year 2017, month 11,
        // day 27; fewer parts throw ArrayIndexOutOfBoundsException and non-numeric parts throw
        // NumberFormatException.
        String[] times = theTime.split("-");
        return getMillis(times[0], times[1], times[2]);
    }


    /**
     * 获取时间戳
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static long getMillis(String year, String month, String day) {
        // Month is made zero-based for GregorianCalendar, so "11" becomes 10, meaning November.
        return getMillis(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
    }

    /**
     * 取得时间戳
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static long getMillis(int year, int month, int day) {
        // Gives local midnight of that day in the default time zone, which is what lets
        // getCustomStr compare dates by equal millis.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month, day);
        return gregorianCalendar.getTimeInMillis();
    }

    /**
     * 取得当前系统时间戳
     *
     * @return long 时间戳
     */
    public static long getNow() {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        return gregorianCalendar.getTimeInMillis();
    }

    /**
     * 指定时间戳返回日期串 返回如: 2017-11-27
     *
     * @param milliSeconds
     * @return 返回期串 返回如: 2017-11-27
     */
    public static String getDate(long milliSeconds) {
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * 获取今天日期
     *
     * @return
     */
    public static String getTodayData() {
        return getDate(getNow());
    }

    /**
     * 获取明天日期
     *
     * @return 日期
     */
    public static String getTomoData() {
        // 24 * 60 * 60 * 1000 is 86,400,000, one day in milliseconds, which still fits in an int
        // before being added to the long.
        return getDate(getNow() + 24 * 60 * 60 * 1000);
    }

    /**
     * 获取后天
     *
     * @return 日期
     */
    public static String getTheDayData() {
        return getDate(getNow() + 24 * 60 * 60 * 1000 + 24 * 60 * 60 * 1000);
    }

    /**
     * 获取昨天日期
     *
     * @return 日期
     */
    public static String getYesData() {
        return getDate(getNow() - 24 * 60 * 60 * 1000);
    }

    /**
     * 获取前天
     *
     * @return 日期
     */
    public static String getBeforeYesData() {
        return getDate(getNow() - 24 * 60 * 60 * 1000 - 24 * 60 * 60 * 1000);
    }


    /**
     * 获取日期描述（前天/昨天/今天），其他日期原样返回
     *
     * @param data 日期
     * @return 日期描述
     */
    public static String getCustomStr(String data) {
        // Each branch re-parses a generated yyyy-MM-dd string to midnight millis; with today
        // 2017-11-27, "2017-11-25" matches the day before yesterday and gives 前天. The input must
        // be dash-separated year-month-day with nothing after the day, or parsing the day throws.
        if (getMillis(data) == getMillis(getBeforeYesData())) {
            return "前天";
        }
        if (getMillis(data) == getMillis(getYesData())) {
            return "昨天";
        }
        if (getMillis(data) == getMillis(getTodayData())) {
            return "今天";
        }
        return data;
    }


    /**
     * 音频时间
     *
     * @param time 时间秒
     * @return
     */
    public static String timeFormat(double time) {
        // 显示播放时间
        StringBuilder sb = new StringBuilder();
        boolean isShowHour = false;
        int hour = 0;
        int min;
        // Hours are shown only from 3600 seconds up: 3725 gives 62.08 minutes, so hour 1, minute
        // 2, second 5 and "01:02:05"; 125 gives "02:05".
        if (time / 60 > 59) {
            min = (int) ((time / 60) % 60);
            hour = (int) ((time / 60) / 60);
            isShowHour = true;
        } else {
            min = (int) ((time / 60) % 60);
        }
        int sec = (int) (time % 60);
        if (isShowHour) sb.append(formatPlayTime(hour)).append(":");
        sb.append(formatPlayTime(min)).append(":").append(formatPlayTime(sec));
        return sb.toString();
    }

    public static String formatPlayTime(double i) {
        // Pads to at least two digits with no fraction, so 5 becomes "05" and 123 stays "123".
        DecimalFormat decimalFormat = new DecimalFormat("#####00");//格式化设置
        return decimalFormat.format(i);
    }

    /**
     * 获取当前时间 精确到秒数
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDateForAnalytics() {
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);//24制
        // Formats the current local time in the default locale, e.g. "2017-11-27 08:30:15".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(ca.getTime());
    }

    /**
     * 获取两个时间段的差值天数
     */
    public static int differentDaysByMillisecond(Long paramLong1, Long paramLong2) {
        // Integer division truncates toward zero, so 1.5 days of difference gives 1, and an
        // earlier second argument gives a negative count; a null argument fails on unboxing.
        return (int) ((paramLong2 - paramLong1) / (24 * 60 * 60 * 1000L));
    }

    /**
     * 是否比较当前时间大
     *
     * @param time time
     * @return whether is before
     * 参数时间是否小于当前时间
     */
    public static Boolean dateTimeCompress(String time) {
        // Stays false when either parse fails.
        boolean flag = false;
        Date d = new Date();
        Date d2;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date date = sdf.parse(time);
            // Round-trips now through the pattern to drop milliseconds, so a time equal to the
            // current second is not counted as before it.
            d2 = sdf.parse(sdf.format(d));
            flag = date.before(d);
            if (date.equals(d2)) {
                flag = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 比较两个时间大小
     *
     * @return true: oldTime 晚于 newTime；否则 false
     */
    public static boolean twoTimeCompress(String oldTime, String newTime) {
        boolean flg = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        try {
            Date a = sdf.parse(oldTime);
            Date b = sdf.parse(newTime);
            // Ends true only when oldTime is strictly later: "2017-11-27 10:00:01" against
            // "2017-11-27 10:00:00" gives true, equal times take the inner else and give false,
            // and a parse failure leaves false.
            long max = Math.max(a.getTime(), b.getTime());
            if (max == a.getTime()) {
                if (a.getTime() != b.getTime()) {
                    flg = true;
                } else {
                    flg = false;
                }
            } else if (a.getTime() == b.getTime()) {
                flg = true;
            } else {
                flg = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flg;
    }

    /**
     * @param oldTime yyyy-MM-dd HH:mm:ss
     * @return String of formatTime
     */
    public static String getFormatTime1(String oldTime) {
        // E.g. "2017-11-27 08:30:15" becomes "11-27 08:30"; text that cannot be parsed is returned
        // unchanged.
        SimpleDateFormat formatterOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat formatterNew = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        Date parse = null;
        try {
            parse = formatterOld.parse(oldTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return oldTime;
        }
        return formatterNew.format(parse);
    }

    /**
     * Same as getFormatTime1 but keeps seconds, e.g. "2017-11-27 08:30:15" becomes "11-27
     * 08:30:15".
     */
    public static String getFormatTime2(String oldTime) {
        SimpleDateFormat formatterOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat formatterNew = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
        Date parse = null;
        try {
            parse = formatterOld.parse(oldTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return oldTime;
        }

        return formatterNew.format(parse);
    }

}
