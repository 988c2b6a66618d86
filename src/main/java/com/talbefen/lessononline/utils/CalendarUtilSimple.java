/*
 * Builds a day label for a date offset from today: the date formatted with
 * DateTimeUtils.FORMAT_YMD, a slash, then the weekday name taken from WEEK_DAYS.
 */
package com.talbefen.lessononline.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择条用到的日期
 */
public class CalendarUtilSimple {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * @param offset 距今天的天数，0 为今天
     * @return "日期/星期"，如 "2018年06月01日/周五"；日期部分与 DateTimeUtils.getCurrentYMD 的格式相同
     */
    public static String getCurrentDay(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year ends; a negative offset goes back in time.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        String day = new SimpleDateFormat(DateTimeUtils.FORMAT_YMD, Locale.getDefault()).format(calendar.getTime());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
        // WEEK_DAYS. For example, a Friday gives 6, which maps to index 5, "周五".
        return day + "/" + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

}
