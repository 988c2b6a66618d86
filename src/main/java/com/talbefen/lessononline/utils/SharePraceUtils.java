/*
 * Writes one string into the MyApplication.LESSON_ONLINE private preference file and commits it
 * synchronously; this class only writes to that file.
 */
package com.talbefen.lessononline.utils;

import android.content.Context;

import com.talbefen.lessononline.MyApplication;

/**
 * 登录信息的 SharedPreferences（MyApplication.LESSON_ONLINE，与 token、用户id 同一文件），
 * 退出登录时由 ClearData 清除
 */
public class SharePraceUtils {

    public static void putString(String key, String value) {
        MyApplication.getInstance().getSharedPreferences(MyApplication.LESSON_ONLINE, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

}
