/*
 * Reads and writes date-time text in the "yyyy年MM月dd日 HH:mm" pattern and does minute and day
 * arithmetic on it. Each public method either formats the current time or parses its input through
 * the private parse helper. That helper yields null for null or unparseable text, and callers then
 * return the input unchanged or use 0 milliseconds. A new formatter is built on each call, using
 * the default locale and time zone.
 */
package com.talbefen.lessononline.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 创建课程、预约时使用的日期时间。时间选择器写出的文字为 "yyyy年MM月dd日 HH:mm"，
 * 这里的方法都按这个格式读写。
 */
public class DateTimeUtils {

    /** 年月日，如 "2018年06月01日" */
    public static final String FORMAT_YMD = "yyyy年MM月dd日";
    /** 年月日时分，如 "2018年06月01日 09:30" */
    public static final String FORMAT_YMDHM = "yyyy年MM月dd日 HH:mm";

    /**
     * Milliseconds in one minute (60,000); DAY is 1,440 of these, 86,400,000.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    /**
     * @return 今天，格式 FORMAT_YMD
     */
    public static String getCurrentYMD() {
        return format(new Date(), FORMAT_YMD);
    }

    /**
     * @return 当前时间，格式 FORMAT_YMDHM
     */
    public static String getCurrentYMDHM() {
        return format(new Date(), FORMAT_YMDHM);
    }

    /**
     * @return 当前年份
     */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * @param time FORMAT_YMDHM 格式的时间
     * @return 五分钟后的时间，格式 FORMAT_YMDHM
     */
    public static String getNextMinuteFive(String time) {
        return getNextMinuteNum(time, 5);
    }

    /**
     * @param time    FORMAT_YMDHM 格式的时间
     * @param minutes 分钟数
     * @return minutes 分钟后的时间，格式 FORMAT_YMDHM；time 无法解析时原样返回
     */
    public static String getNextMinuteNum(String time, int minutes) {
        Date date = parse(time, FORMAT_YMDHM);
        if (date == null) {
            return time;
        }
        // The product is computed in long, so large minute counts do not overflow int, and
        // negative counts move back in time; e.g. "2018年06月01日 23:58" plus 5 gives "2018年06月02日
        // 00:03".
        return format(new Date(date.getTime() + minutes * MINUTE), FORMAT_YMDHM);
    }

    /**
     * @return time（FORMAT_YMDHM，时分可为 00:00）的毫秒数，无法解析时为 0
     */
    public static long convertDateToMsec(String time) {
        Date date = parse(time, FORMAT_YMDHM);
        return date == null ? 0 : date.getTime();
    }

    /**
     * @return time（FORMAT_YMDHM）的毫秒数，无法解析时为 0
     */
    public static long convertYMDHMToMsec(String time) {
        return convertDateToMsec(time);
    }

    /**
     * @return 从 startTime 到 endTime（均为 FORMAT_YMDHM）相隔的整天数
     */
    public static int getRemainTime(String startTime, String endTime) {
        // Integer division truncates toward zero: 23 hours apart gives 0, and -1.5 days gives -1.
        // An unparseable side counts as the epoch.
        return (int) ((convertDateToMsec(endTime) - convertDateToMsec(startTime)) / DAY);
    }

    /**
     * @return time 是否早于 compareTime（均为 FORMAT_YMDHM）
     */
    public static boolean getRemainTimeYMDHMFlag(String time, String compareTime) {
        // An unparseable time counts as 0 ms, so it compares as earlier than any parseable time
        // after the epoch.
        return convertDateToMsec(time) < convertDateToMsec(compareTime);
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll over
     * instead of failing; a ParseException is printed and null returned.
     */
    private static Date parse(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

}
