/*
 * Stores booleans and longs in a private SharedPreferences file separate from the other preference
 * files, and each write is committed synchronously. Getters return the given default when a key is
 * absent.
 */
package com.talbefen.lessononline.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 退出登录、切换帐号都不清除的 SharedPreferences（已保存的版本号、是否首次启动）
 */
public class SPUtilsNoClear {

    public static final String FILE_NAME = "lesson_online_no_clear";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

}
