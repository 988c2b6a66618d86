package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Look-ups of the device: versions, hotspot name, wifi name and MAC.
 */
class j {

    // 1: system version, 2: client (app) version
    static String a(Context context, int which) {
        if (which == 1) {
            return Build.VERSION.RELEASE;
        }
        if (which == 2) {
            try {
                return context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    // name of this device's own hotspot (its access-point setting), or null
    static String b(Context context) {
        try {
            WifiConfiguration config = wifi(context).getWifiApConfiguration();
            if (config == null || config.SSID == null || config.SSID.length() == 0) {
                return null;
            }
            return config.SSID;
        } catch (SecurityException e) {
            // reading the hotspot setting needs a permission apps may not hold
            return null;
        }
    }

    // name of the wifi network the device is on, or null
    static String c(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        if (WifiManager.UNKNOWN_SSID.equals(ssid) || ssid.length() == 0) {
            return null;
        }
        return ssid;
    }

    // the device's wifi MAC, or null
    static String d(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
