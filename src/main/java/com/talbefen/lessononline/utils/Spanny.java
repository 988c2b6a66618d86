/*
 * SpannableStringBuilder whose append methods return this Spanny for chaining and treat null text
 * as an empty string.
 */
package com.talbefen.lessononline.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 可连续 append 的 SpannableStringBuilder，append 时可带样式
 */
public class Spanny extends SpannableStringBuilder {

    public Spanny(CharSequence text) {
        super(text == null ? "" : text);
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text == null ? "" : text);
        return this;
    }

    /**
     * 追加文字，并把 spans（如 ForegroundColorSpan）作用在这段文字上
     */
    public Spanny append(CharSequence text, Object... spans) {
        // Each span covers just the appended text, from the old length to the new one;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps later appended text outside it.
        int start = length();
        append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

}
