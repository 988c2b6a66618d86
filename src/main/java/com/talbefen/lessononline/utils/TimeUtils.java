/*
 * Formats the current time with a SimpleDateFormat the caller passes in. Measures how far a time
 * string lies from now in a ConstUtils.TimeUnit. Turns millisecond durations into day, hour and
 * minute text.
 */
package com.talbefen.lessononline.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间的格式化与计算
 */
public class TimeUtils {

    /**
     * @return 当前时间按 format 格式化的文字
     */
    public static String getCurTimeString(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /**
     * 计算 time 距现在的时长（time 减去现在）
     *
     * @param time   时间文字
     * @param unit   结果的单位
     * @param format time 的格式
     * @return 时长，time 已过去时为负数；time 无法解析时为 -1
     */
    public static long getIntervalByNow(String time, ConstUtils.TimeUnit unit, SimpleDateFormat format) {
        if (time == null) {
            return -1;
        }
        try {
            long millis = format.parse(time).getTime() - System.currentTimeMillis();
            // Long division truncates toward zero: a time 90 seconds ahead, asked for in minutes,
            // gives 1.
            return millis / unit.getMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 把毫秒时长转为显示文字，如 "1天2小时3分"，不足一分钟时为 "N秒"
     *
     * @return 文字，时长不大于 0 时为空字符串
     */
    public static String formatTime(long millis) {
        if (millis <= 0) {
            return "";
        }
        // Example: 93,784,000 ms is 93,784 s, which gives 1 day, 2 hours and 3 minutes, so
        // "1天2小时3分"; leftover seconds are dropped.
        long seconds = millis / 1000;
        long days = seconds / (24 * 3600);
        long hours = seconds % (24 * 3600) / 3600;
        long minutes = seconds % 3600 / 60;
        if (days == 0 && hours == 0 && minutes == 0) {
            // Below one minute seconds are shown, with at least 1: 500 ms gives "1秒" and 45,000 ms
            // gives "45秒".
            return Math.max(seconds, 1) + "秒";
        }
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Hours are shown whenever days are, even at zero, so exactly one day gives "1天0小时0分".
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分");
        return sb.toString();
    }

}
