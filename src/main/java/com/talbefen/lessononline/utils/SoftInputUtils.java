/*
 * Shows or hides the soft keyboard for a given activity through the system input method service;
 * both methods are stateless static helpers.
 */
package com.talbefen.lessononline.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘打开、关闭
 */

public class SoftInputUtils {

    /**
     * 软键盘显示
     *
     * @param activity
     */
    public static void showSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Showing needs a focused view to receive input; when no view has focus the keyboard is
        // toggled instead, with HIDE_NOT_ALWAYS as the hide flag.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm.showSoftInput(focus, 0);
        } else {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }


    }

    /**
     * 软键盘隐藏
     *
     * @param activity
     */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the decor view's window token, so it works whichever view in the window
        // holds focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

}
