/*
 * Connects a ChooseVideosActivity to its layout. The constructor looks up four views by id and
 * stores them in the activity's fields. It also attaches a click handler to three further views,
 * and each of these handlers forwards to the activity's clickButton. unbind undoes both steps and
 * may be called only once per binding; a second call throws.
 */
package com.talbefen.lessononline.core.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class ChooseVideosActivity_ViewBinding implements Unbinder {

    private ChooseVideosActivity target;

    /**
     * Kept so that unbind can detach the click listeners that the constructor attached to these
     * views.
     */
    private View ivCommonLeftView;
    private View ivCommonRightView;
    private View tvUploadVideoView;

    @UiThread
    public ChooseVideosActivity_ViewBinding(ChooseVideosActivity target) {
        // Uses the window's decor view as the search root, so every id lookup covers the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseVideosActivity_ViewBinding(ChooseVideosActivity target, View source) {
        this.target = target;

        // If the id is missing or has the wrong type, the lookup fails, and the quoted description
        // names the field in the resulting error.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sfl_upload_video , "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mNsv_upload_video = Utils.findRequiredViewAsType(source, R.id.nsv_upload_video, "field 'mNsv_upload_video'", NestedScrollView.class);
        target.mSdrv_videos = Utils.findRequiredViewAsType(source, R.id.sdrv_videos, "field 'mSdrv_videos'", RecyclerView.class);
        target.mLl_video_empty = Utils.findRequiredViewAsType(source, R.id.ll_video_empty, "field 'mLl_video_empty'", LinearLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
        ivCommonLeftView = view;
        // The debouncing listener ignores a repeated click that arrives before the previous one is
        // handled. Clicks that get through all go to the same clickButton, which can tell the
        // three sources apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickButton(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_common_right, "method 'clickButton'");
        ivCommonRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickButton(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_upload_video, "method 'clickButton'");
        tvUploadVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickButton(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseVideosActivity target = this.target;
        // A null target means unbind has already run, so a second call fails here instead of
        // touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target first marks this binding as spent before the activity's fields are
        // released.
        this.target = null;
        target.mSwipeRefreshLayout = null;
        target.mNsv_upload_video = null;
        target.mSdrv_videos = null;
        target.mLl_video_empty = null;

        ivCommonLeftView.setOnClickListener(null);
        ivCommonLeftView = null;
        ivCommonRightView.setOnClickListener(null);
        ivCommonRightView = null;
        tvUploadVideoView.setOnClickListener(null);
        tvUploadVideoView = null;
    }
}
