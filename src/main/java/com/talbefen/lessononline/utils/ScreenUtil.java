/*
 * Reads display metrics from the MyApplication instance instead of a passed context, so that
 * instance must already exist. dip2px rounds to nearest: 3dp at density 2.5 gives 8.
 */
package com.talbefen.lessononline.utils;

import android.util.DisplayMetrics;

import com.talbefen.lessononline.MyApplication;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    private static DisplayMetrics getDisplayMetrics() {
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * getDisplayMetrics().density + 0.5f);
    }

    /**
     * @return 屏幕高度，像素
     */
    public static int getDisplayHeight() {
        return getDisplayMetrics().heightPixels;
    }

}
