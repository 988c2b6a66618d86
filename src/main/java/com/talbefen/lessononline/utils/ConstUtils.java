/*
 * Holds the TimeUnit enum, whose constants each carry their length in milliseconds; for example,
 * MIN is 60,000 and DAY is 86,400,000. The L suffix keeps each product in long.
 */
package com.talbefen.lessononline.utils;

/**
 * 常量
 */
public class ConstUtils {

    /**
     * 时间单位，带一个单位的毫秒数
     */
    public enum TimeUnit {
        MSEC(1L), SEC(1000L), MIN(60 * 1000L), HOUR(60 * 60 * 1000L), DAY(24 * 60 * 60 * 1000L);

        private final long millis;

        TimeUnit(long millis) {
            this.millis = millis;
        }

        public long getMillis() {
            return millis;
        }
    }

}
