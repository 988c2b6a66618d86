/*
 * Reads the app's own version code from PackageManager through the MyApplication instance.
 */
package com.talbefen.lessononline.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talbefen.lessononline.MyApplication;

/**
 * 应用信息
 */
public class Util {

    /**
     * @return 应用的版本号（versionCode），取不到时为 0
     */
    public static long getAppVersionCode() {
        Context context = MyApplication.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28, getLongVersionCode also carries the major version in its high 32 bits;
            // older releases only have the int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

}
