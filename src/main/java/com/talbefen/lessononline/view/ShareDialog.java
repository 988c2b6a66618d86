/*
 * Shows a full-width share sheet anchored at the bottom of the screen, with five platform buttons
 * and a cancel button. All six buttons route to this dialog's own onClick. A platform click
 * reports a numeric event code and the matching Umeng SHARE_MEDIA value to the registered listener
 * and then closes the dialog. The sharing itself is left to the listener.
 */
package com.talbefen.lessononline.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talbefen.lessononline.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private OnEventListener onEventListener;
    /**
     * These are the five event codes, 2001 to 2005, one per platform button. Each is passed
     * together with its SHARE_MEDIA value, so a listener can branch on either one.
     */
    public static final int SHARE_EVENT_SINA = 2001;
    public static final int SHARE_EVENT_MOMENT = 2002;
    public static final int SHARE_EVENT_WECHAT = 2003;
    public static final int SHARE_EVENT_QQ = 2004;
    public static final int SHARE_EVENT_ZONE = 2005;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.share_dialog);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // BOTTOM anchors the sheet at the screen's lower edge, while PwdDialog centers its window.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.dialog_share_sina).setOnClickListener(this);
        findViewById(R.id.dialog_share_moment).setOnClickListener(this);
        findViewById(R.id.dialog_share_wechat).setOnClickListener(this);
        findViewById(R.id.dialog_share_qq).setOnClickListener(this);
        findViewById(R.id.dialog_share_zone).setOnClickListener(this);
        findViewById(R.id.dialog_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Share clicks are ignored while no listener is set. Cancel always dismisses the dialog.
        if (v.getId() == R.id.dialog_share_cancel) {
            dismiss();
            return;
        }
        if (onEventListener != null) {
            switch (v.getId()) {
                // Each case calls the listener before dismiss, so the listener runs while the
                // dialog is still showing.
                case R.id.dialog_share_qq:
                    onEventListener.onEvent(SHARE_EVENT_QQ, SHARE_MEDIA.QQ);
                    dismiss();
                    break;
                case R.id.dialog_share_zone:
                    onEventListener.onEvent(SHARE_EVENT_ZONE, SHARE_MEDIA.QZONE);
                    dismiss();
                    break;
                case R.id.dialog_share_sina:
                    onEventListener.onEvent(SHARE_EVENT_SINA, SHARE_MEDIA.SINA);
                    dismiss();
                    break;
                case R.id.dialog_share_moment:
                    onEventListener.onEvent(SHARE_EVENT_MOMENT, SHARE_MEDIA.WEIXIN_CIRCLE);
                    dismiss();
                    break;
                case R.id.dialog_share_wechat:
                    onEventListener.onEvent(SHARE_EVENT_WECHAT, SHARE_MEDIA.WEIXIN);
                    dismiss();
                    break;
                case R.id.dialog_share_cancel:
                    dismiss();
                    break;
                // Views other than the six registered buttons do nothing here.
                default:
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off the platform buttons, while cancel
     * keeps working.
     */
    public void setOnEventListener(OnEventListener listener) {
        onEventListener = listener;
    }

    public interface OnEventListener {
        /**
         * event is one of the SHARE_EVENT_* codes, and platform is the Umeng media value that
         * matches it.
         */
        void onEvent(int event, SHARE_MEDIA platform);
    }


}
