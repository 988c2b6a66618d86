/*
 * Lazy singleton that shows toasts through the application context, so callers need no activity.
 * Each method builds a fresh Toast, sets its message text to 15 sp, and places it either centered
 * or near the bottom before showing it.
 */
package com.talbefen.lessononline.utils;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbefen.lessononline.MyApplication;

/**
 * 显示Toast
 */

public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and class
     * initialization makes that creation happen once.
     */
    public static ToastUtils getInstance() {
        return SafeMode.mToast;
    }

    @SuppressWarnings("unused")
    public void showShortToast(String msg) {
        Toast toast = Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        // Reaches into the toast's default view for the standard message TextView to change its
        // text size.
        TextView messageTextView = (TextView) toast.getView().findViewById(android.R.id.message);
        messageTextView.setTextSize(15);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @SuppressWarnings("unused")
    public void showShortToastBottom(String msg) {
        Toast toast = Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        TextView messageTextView = (TextView) toast.getView().findViewById(android.R.id.message);
        messageTextView.setTextSize(15);
        // The bottom variant lifts the toast 150 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.show();
    }

    @SuppressWarnings("unused")
    public void showLongToast(String msg) {
        Toast toast = Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_LONG);
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        TextView messageTextView = (TextView) toast.getView().findViewById(android.R.id.message);
        messageTextView.setTextSize(15);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static class SafeMode {
        private static final ToastUtils mToast = new ToastUtils();
    }

}
