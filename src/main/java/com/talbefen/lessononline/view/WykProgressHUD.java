/*
 * Provides a title-less loading dialog with a transparent background and a rotating image, shared
 * through a lazily created static instance. show refuses to appear while the owning activity is
 * finishing and then clears the shared instance, so the next getInstance call builds a new dialog.
 * dismiss stops and resets the rotation. dismissHUD waits half a second on a background task
 * before dismissing.
 */
package com.talbefen.lessononline.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talbefen.lessononline.R;

public class WykProgressHUD extends Dialog {
    private final Activity activity;
    private ImageView imageView;
    private Animation rotateAnimation;

    private static WykProgressHUD mInstance = null;

    /**
     * The activity from the first call is kept. Later calls with another activity get the same
     * dialog, still bound to the first activity, until show clears mInstance.
     */
    public static WykProgressHUD getInstance(Activity activity) {
        if (mInstance == null) {
            synchronized (WykProgressHUD.class) {
                if (mInstance == null) {
                    mInstance = new WykProgressHUD(activity);
                }
            }
        }
        return mInstance;
    }

    public WykProgressHUD(@NonNull Activity context) {
        super(context, R.style.Theme_AppCompat_DayNight_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the window do not close it, but the back key still cancels, because the
        // dialog stays cancelable by default.
        setCanceledOnTouchOutside(false);
        activity = context;

        View contentView = getLayoutInflater().inflate(R.layout.dialog_loading_logo, null);
        imageView = (ImageView) contentView.findViewById(R.id.iv_loading);
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
        // The animation is attached to the view and runs when the image is drawn.
        imageView.setAnimation(rotateAnimation);
        setContentView(contentView);
    }

    @Override
    public void show() {
        if (!activity.isFinishing()) {
            super.show();
        } else {
            // The dialog tied to a finishing activity is discarded, so getInstance creates a new
            // one next time.
            mInstance = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Detaches the rotation from the image, then resets and cancels the animation.
        imageView.clearAnimation();
        if (rotateAnimation != null) {
            rotateAnimation.reset();
            rotateAnimation.cancel();
        }
    }


    //延迟500毫秒后关闭
    protected void dismissHUD() {
        AsyncTask<String, Integer, Long> dismissTask = new AsyncTask<String, Integer, Long>() {

            @Override
            protected Long doInBackground(String... params) {
                // The wait runs off the UI thread. onPostExecute then calls dismiss back on the UI
                // thread.
                SystemClock.sleep(500L);
                return null;
            }

            @Override
            protected void onPostExecute(Long result) {
                super.onPostExecute(result);
                dismiss();
            }
        };
        dismissTask.execute(new String[0]);
    }


    public interface OnDialogDismiss {
        void onDismiss();
    }
}
