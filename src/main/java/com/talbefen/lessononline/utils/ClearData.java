/*
 * Wipes the single SharedPreferences file named by MyApplication.LESSON_ONLINE, using the context
 * given at construction.
 */
package com.talbefen.lessononline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbefen.lessononline.MyApplication;

/**
 * 退出登录时清除本地保存的用户数据
 */
public class ClearData {

    private Context mContext;

    public ClearData(Context context) {
        mContext = context;
    }

    /**
     * 清空保存登录信息的 SharedPreferences（MyApplication.LESSON_ONLINE：token、用户id、手机号等）。
     * PreferencesUtils 与 SPUtilsNoClear 的数据保留，重新登录仍要读取它们。
     */
    public void clearSharedPreference() {
        SharedPreferences sp = mContext.getSharedPreferences(MyApplication.LESSON_ONLINE, Context.MODE_PRIVATE);
        // commit writes synchronously, so the data is already removed when the method returns, at
        // the cost of blocking the calling thread.
        sp.edit().clear().commit();
    }

}
