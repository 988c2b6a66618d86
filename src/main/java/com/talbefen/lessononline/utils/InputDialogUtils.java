/*
 * Shows one single-line input dialog at a time, held in a static field, sized as a fraction of the
 * screen and placed by gravity. Each show first dismisses any earlier dialog. Cancel dismisses the
 * dialog, while confirm only passes the trimmed text to the listener and leaves the dialog open
 * until the caller calls dialogDismiss. A dismiss listener clears the static field only when the
 * dialog being dismissed is still the current one.
 */
package com.talbefen.lessononline.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talbefen.lessononline.R;

/**
 * 单行输入弹框（R.layout.dialog_input_utils）：点确定时把输入的文字交给 DialogOnClickListener，
 * 由调用方处理后调用 dialogDismiss 关闭
 */
public class InputDialogUtils {

    /**
     * The dialog now shown, or null; it keeps a reference to the Activity it was built with until
     * it is cleared.
     */
    private static Dialog sDialog;

    /**
     * 显示输入弹框
     *
     * @param activity    宿主
     * @param inputType   输入框的 InputType，如 InputType.TYPE_CLASS_NUMBER
     * @param title       标题，也作为输入框的提示
     * @param gravity     弹框在屏幕中的位置
     * @param widthScale  宽度占屏幕宽度的比例
     * @param heightScale 高度占屏幕高度的比例，0 为包裹内容
     * @param listener    确定按钮的回调
     */
    public static void showSecurityCodeInputDialog(Activity activity, int inputType, String title, int gravity,
                                                   double widthScale, double heightScale, final DialogOnClickListener listener) {
        // Closing any earlier dialog first keeps the one-dialog rule; without it the old dialog
        // would stay on screen with no field left to close it through.
        dialogDismiss();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_utils, null);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_input_utils_title);
        final EditText editText = (EditText) view.findViewById(R.id.dialog_input_utils_editText);
        titleView.setText(title);
        editText.setHint("请输入" + title);
        editText.setInputType(inputType);

        view.findViewById(R.id.dialog_input_utils_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        view.findViewById(R.id.dialog_input_utils_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dialog is not closed here, so the caller decides after checking the
                    // text, for example keeping it open on empty input.
                    listener.onClick(editText.getText().toString().trim());
                }
            }
        });

        sDialog = new Dialog(activity);
        sDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check stops a late dismiss of an older dialog from clearing a field
                // that now points to a newer one.
                if (sDialog == dialog) {
                    sDialog = null;
                }
            }
        });
        // The no-title feature has to be requested before setContentView.
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setContentView(view);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Window window = sDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        // A scale of 0 or less means wrap content; e.g. 0.8 on a 1080-pixel-wide screen gives 864
        // pixels.
        lp.width = widthScale > 0 ? (int) (dm.widthPixels * widthScale) : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = heightScale > 0 ? (int) (dm.heightPixels * heightScale) : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Together with requestFocus below, this asks for the soft keyboard to show as soon as the
        // dialog appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        sDialog.show();
        editText.requestFocus();
    }

    /**
     * 关闭输入弹框
     */
    public static void dialogDismiss() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }

    public interface DialogOnClickListener {
        void onClick(String text);
    }

}
