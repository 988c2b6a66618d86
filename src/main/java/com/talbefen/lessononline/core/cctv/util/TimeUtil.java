/*
 * Static helpers that turn a count of seconds into display text. format gives a Chinese word form.
 * The two formatNamed methods give zero-padded mm:ss, and only the first of them is capped below
 * one hour.
 */
package com.talbefen.lessononline.core.cctv.util;

public class TimeUtil {

    /**
     * The throwing private constructor stops the class from being instantiated, even through
     * reflection.
     */
    private TimeUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * 根据秒数返回 几秒 / 几分几秒 / 几分钟，一小时及以上返回 null
     *
     * @param mSeconds 秒数
     */
    public static String format(long mSeconds) {

        String s = null;

        if (mSeconds < 60) {
            s = mSeconds + "秒";
        } else if (mSeconds >= 60 && mSeconds < 60 * 60) {
            // For 125 seconds, minute is 2 and second is 5, giving "2分5秒". For 120 seconds the
            // remainder is 0, so the result is "2分钟".
            long minute = mSeconds / 60;
            long second = mSeconds % 60;

            if (second == 0) {
                s = minute + "分钟";
            } else {
                s = minute + "分" + (int) second + "秒";
            }
        }
        return s;
    }

    /**
     * Returns mm:ss for inputs up to 3599 seconds: 75 gives "01:15" and 600 gives "10:00". An hour
     * or more matches neither branch and returns null.
     */
    public static String formatNamed(long mSeconds) {
        String s = null;

        if (mSeconds < 60) {
            s = "00:" + (mSeconds < 10 ? "0" + mSeconds : mSeconds + "");
        } else if (mSeconds >= 60 && mSeconds < 60 * 60) {
            long minute = mSeconds / 60;
            long second = mSeconds % 60;

            // Each part under 10 gets a leading "0", so both fields always have at least two
            // digits.
            if (second != 0) {
                if (minute < 10) {
                    s = "0" + minute + ":" + (second < 10 ? "0" + second : second + "");
                } else {
                    s = minute + ":" + (second < 10 ? "0" + second : second + "");
                }
            } else {
                s = minute < 10 ? "0" + minute + ":00" : minute + ":00";
            }
        }
        return s;
    }

    /**
     * Same padding rules as formatNamed but with no upper bound. Minutes keep growing past 59, so
     * 3725 gives 62 minutes and 5 seconds, written "62:05".
     */
    public static String formatNamed99(long mSeconds) {
        String s = null;

        if (mSeconds < 60) {
            s = "00:" + (mSeconds < 10 ? "0" + mSeconds : mSeconds + "");
        } else if (mSeconds >= 60) {
            long minute = mSeconds / 60;
            long second = mSeconds % 60;

            if (second != 0) {
                if (minute < 10) {
                    s = "0" + minute + ":" + (second < 10 ? "0" + second : second + "");
                } else {
                    s = minute + ":" + (second < 10 ? "0" + second : second + "");
                }
            } else {
                s = minute < 10 ? "0" + minute + ":00" : minute + ":00";
            }
        }
        return s;
    }
}
