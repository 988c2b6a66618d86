/*
 * Holds a lazily created singleton that owns at most one PopupWindow at a time.
 * createScalePopupWindow closes any existing popup, detaches the content view from its old parent
 * and builds a non-focusable popup sized as a fraction of the screen. setDropDown then shows it
 * below an anchor, and exit dismisses it and drops the reference.
 */
package com.talbefen.lessononline.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 筛选条下方弹出的 PopupWindow：createScalePopupWindow 创建，setDropDown 显示，exit 关闭。
 * 同一时间只有一个。弹窗不拦截外部点击，一直显示到调用方 exit（筛选条再次点击时由调用方关闭）。
 */
public class PopupWindowUtils {

    private PopupWindow mPopupWindow;

    private PopupWindowUtils() {
    }

    public static PopupWindowUtils getInstance() {
        // The holder class is loaded on the first call, so the instance is created lazily, and
        // class initialization guarantees a single instance even with concurrent first calls.
        return SafeMode.mInstance;
    }

    /**
     * 创建弹窗，尺寸按屏幕比例
     *
     * @param contentView 内容
     * @param widthScale  宽度占屏幕宽度的比例，0 为包裹内容
     * @param heightScale 高度占屏幕高度的比例，0 为包裹内容
     */
    public void createScalePopupWindow(Context context, View contentView, double widthScale, double heightScale) {
        exit();
        // A view can have only one parent; without this removal, showing a content view still
        // attached elsewhere would throw.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = widthScale > 0 ? (int) (dm.widthPixels * widthScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = heightScale > 0 ? (int) (dm.heightPixels * heightScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Passing false for focusable leaves key and touch focus with the activity underneath.
        mPopupWindow = new PopupWindow(contentView, width, height, false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 在 anchor 下方显示已创建的弹窗
     */
    public void setDropDown(View anchor, int xoff, int yoff) {
        // A second call while the popup is showing does nothing, and nothing happens before a
        // popup is created.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * 关闭弹窗
     */
    public void exit() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            // Once cleared, setDropDown shows nothing until createScalePopupWindow is called
            // again.
            mPopupWindow = null;
        }
    }

    private static class SafeMode {
        private static final PopupWindowUtils mInstance = new PopupWindowUtils();
    }

}
