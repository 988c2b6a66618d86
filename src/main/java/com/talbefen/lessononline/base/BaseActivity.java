package com.talbefen.lessononline.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.http.Https;
import com.talbefen.lessononline.utils.AppActivityManager;
import com.talbefen.lessononline.utils.CommonDialogUtils;
import com.talbefen.lessononline.utils.PopupWindowUtils;
import com.talbefen.lessononline.utils.ToastUtils;
import com.talbefen.lessononline.view.NormalDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens. It holds the shared helpers, keeps the screen in AppActivityManager
 * while it exists, and subscribes it to EventBus from onCreate to onDestroy: subclasses receive
 * events by overriding onMessageEvent (main thread).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext = this;
    protected ToastUtils mToast = ToastUtils.getInstance();
    protected CommonDialogUtils mDialog = CommonDialogUtils.getInstance();
    protected PopupWindowUtils mPopupWindowUtils = PopupWindowUtils.getInstance();
    protected Https https = new Https();
    protected Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Every posted MessageEvent arrives here on the main thread. Subclasses override it and branch
     * on event.what; the base ignores all events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    /**
     * Title-bar back button: closes the screen.
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Reminder shown the first time a lesson is created: new lessons are listed only after review.
     */
    protected void createAlarmDialog() {
        new NormalDialog(this)
                .setContent("创建的课程需经平台审核，审核通过后才会上架")
                .addOk()
                .show();
    }

    /**
     * Shows a spinner in the middle of the content area through mPopupWindowUtils; closed with
     * mPopupWindowUtils.exit().
     */
    protected void startLoading() {
        View root = findViewById(android.R.id.content);
        ProgressBar progressBar = new ProgressBar(this);
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        mPopupWindowUtils.createScalePopupWindow(this, progressBar, 0, 0);
        // The popup hangs below root; moving it up by half of root's height plus half of its own
        // size puts it in the middle.
        mPopupWindowUtils.setDropDown(root, (root.getWidth() - size) / 2, -(root.getHeight() + size) / 2);
    }
}
