/*
 * Runs a countdown on a verification-code button: the constructor makes the button unclickable,
 * each tick shows the whole seconds left, and the finish step makes it clickable again and calls
 * an optional listener. The setters return this so they can be chained before the inherited
 * start() is called.
 */
package com.talbefen.lessononline.utils;

import android.annotation.TargetApi;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时
 */

public class TimeCountUtil extends CountDownTimer {

    private OnFinishEvent event;
    private TextView codeButton;
    /**
     * Drawable resource ids for the counting and finished states; zero leaves the background
     * unchanged.
     */
    private int darkDrawable, lightDrawable;

    public TimeCountUtil(long millisInFuture, long countDownInterval, TextView btn) {
        super(millisInFuture, countDownInterval);
        this.codeButton = btn;
        this.codeButton.setClickable(false);
    }

    public TimeCountUtil setBackGround(int darkDrawable, int lightDrawable) {
        this.darkDrawable = darkDrawable;
        this.lightDrawable = lightDrawable;
        return this;
    }

    public TimeCountUtil setOnFinishEvent(OnFinishEvent event) {
        this.event = event;
        return this;
    }

    @Override
    @TargetApi(16)
    public void onTick(long millisUntilFinished) {
        if (darkDrawable != 0)
            codeButton.setBackgroundResource(darkDrawable);
        // Integer division truncates, e.g. 59400 ms left shows 59.
        codeButton.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    @TargetApi(16)
    public void onFinish() {
        codeButton.setClickable(true);
        if (lightDrawable != 0)
            codeButton.setBackgroundResource(lightDrawable);
        codeButton.setText("重新获取");
        // The listener runs only after the button has been reset to its clickable state.
        if (event != null) event.onFinish();
    }

    public interface OnFinishEvent {
        void onFinish();
    }

}
