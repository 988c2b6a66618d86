/*
 * Shows at most one dialog at a time with a view supplied by the caller, through a shared
 * instance. createDialog first dismisses the current dialog through exitDialog and detaches the
 * view from any old parent. It then builds a dialog with no title and a transparent background,
 * sizes its window as fractions of the screen, and shows it unless the activity is finishing.
 * exitDialog dismisses the dialog and drops the reference, so the next call starts fresh.
 */
package com.talbefen.lessononline.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 通用弹框：用调用方传入的 View 作为内容，同一时间只显示一个
 */
public class CommonDialogUtils {

    /**
     * The current dialog, or null after exitDialog; each createDialog replaces it.
     */
    private Dialog mDialog;

    private CommonDialogUtils() {
    }

    public static CommonDialogUtils getInstance() {
        return SafeMode.mInstance;
    }

    /**
     * 创建并显示弹框
     *
     * @param activity    宿主
     * @param contentView 内容
     * @param gravity     弹框在屏幕中的位置，如 Gravity.CENTER
     * @param widthScale  宽度占屏幕宽度的比例，如 0.8
     * @param heightScale 高度占屏幕高度的比例，0 为包裹内容
     */
    public void createDialog(Activity activity, View contentView, int gravity, double widthScale, double heightScale) {
        exitDialog();
        // A view can have only one parent, so reusing a view still attached to an earlier dialog
        // would make setContentView throw IllegalStateException.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        mDialog = new Dialog(activity);
        // Window features must be requested before content is set, so this has to stay ahead of
        // setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, on a 1080-pixel-wide screen a scale of 0.8 gives 864; a scale of 0 or less
        // gives WRAP_CONTENT.
        lp.width = widthScale > 0 ? (int) (dm.widthPixels * widthScale) : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = heightScale > 0 ? (int) (dm.heightPixels * heightScale) : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Skips showing for an activity that is going away; the dialog is still stored, and the
        // next exitDialog or createDialog clears it.
        if (!activity.isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * 关闭当前弹框
     */
    public void exitDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Cleared whether or not the dialog was showing, so a dialog that was never shown is
            // dropped as well.
            mDialog = null;
        }
    }

    private static class SafeMode {
        private static final CommonDialogUtils mInstance = new CommonDialogUtils();
    }

}
