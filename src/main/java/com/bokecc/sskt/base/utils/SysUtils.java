/*
 * Static, stateless helpers that read device and app facts from the Android platform, check the
 * audio permission and round numbers; the private constructor keeps the class from being created.
 */
package com.bokecc.sskt.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.math.BigDecimal;

/**
 * Device facts sent with the stats reports.
 */
public final class SysUtils {

    private SysUtils() {
    }

    public static String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean checkAudioPermission(Context context) {
        // A null context gives false instead of throwing, and the check accepts a grant to either
        // the calling process or this app.
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null version name, and any failure such as a null context or a missing package,
            // both come back as an empty string.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Rounds to two decimals, half up. NaN and infinities throw NumberFormatException.
     */
    public static double getDoubleTwo(double value) {
        // BigDecimal.valueOf uses the double's shortest decimal form, so 2.675 rounds to 2.68, not
        // the 2.67 its binary value would give.
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
