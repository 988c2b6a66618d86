/*
 * A process-wide singleton, built on the first getInstance call through the holder class, that
 * turns names into lowercase ASCII spellings for sorting and search.
 */
package com.talbefen.lessononline.core.rong.server.pinyin;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 汉字转拼音，用于聊天用户的名字排序与检索
 */
public class CharacterParser {

    private Transliterator mTransliterator;

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return SafeMode.mInstance;
    }

    /**
     * 把文字转为不带声调的小写拼音并去掉空白，如 "张三" 为 "zhangsan"；字母、数字保留（转小写）。
     * Android 10 以下没有 ICU 的音译，原样返回。
     */
    public String getSpelling(String text) {
        if (text == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        // The single transliterator is created lazily and used under the instance lock, so
        // concurrent callers share it one at a time.
        synchronized (this) {
            if (mTransliterator == null) {
                mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            return mTransliterator.transliterate(text).replaceAll("\\s+", "");
        }
    }

    private static class SafeMode {
        private static final CharacterParser mInstance = new CharacterParser();
    }

}
