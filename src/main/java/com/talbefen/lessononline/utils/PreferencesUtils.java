/*
 * Wraps one private SharedPreferences file for string, boolean and string-list values. Each write
 * uses commit, which writes to disk synchronously on the calling thread. Lists are stored as a
 * JSON array string under a single key and read back in the same order.
 */
package com.talbefen.lessononline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用设置的 SharedPreferences（重新登录标记、首次创建提示、搜索历史等）。
 * 退出登录时 ClearData 不清除这里的数据。
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "lesson_online_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * @return 保存的值，没有时为 null
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * 按顺序保存字符串列表（存为 JSON 数组）
     */
    public static void saveList(Context context, String key, List<String> list) {
        JSONArray array = new JSONArray();
        for (String s : list) {
            array.put(s);
        }
        putString(context, key, array.toString());
    }

    /**
     * @return saveList 保存的列表，顺序不变；没有时为空列表
     */
    public static List<String> loadList(Context context, String key) {
        List<String> list = new ArrayList<>();
        String json = getString(context, key);
        // A key that was never saved gives an empty list, not null; malformed JSON is printed and
        // leaves the list empty.
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // getString turns non-string elements such as numbers into their text; if reading
                // fails part way, the elements read so far are returned.
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
