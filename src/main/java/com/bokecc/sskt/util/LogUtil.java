package com.bokecc.sskt.util;

import android.util.Log;

/**
 * SDK logging; on while the SDK was initialised in debug mode.
 */
public final class LogUtil {
    private static volatile boolean enabled = true;

    private LogUtil() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
