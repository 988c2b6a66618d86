/*
 * Wires VideoManageActivity to its layout: it finds each required view by id, stores it in the
 * activity's field, and attaches click listeners that all forward to clickButton. The clickable
 * views are also kept here so unbind can remove their listeners. unbind clears every field and
 * throws if it is called a second time.
 */
package com.talbefen.lessononline.core.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class VideoManageActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private VideoManageActivity target;

    /**
     * These six fields hold the views given click listeners, so unbind can detach them.
     */
    private View view2131298218;
    private View view2131298217;
    private View view2131298215;
    private View view2131297254;
    private View view2131297466;
    private View view2131297467;

    @UiThread
    public VideoManageActivity_ViewBinding(VideoManageActivity target) {
        // Uses the window's decor view as the root, so it has to run after setContentView or the
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoManageActivity_ViewBinding(final VideoManageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_common_right_upload, "field 'mTv_common_right_upload' and method 'clickButton'");
        target.mTv_common_right_upload = Utils.castView(view, R.id.tv_common_right_upload, "field 'mTv_common_right_upload'", TextView.class);
        view2131298218 = view;
        // DebouncingOnClickListener drops clicks that arrive in rapid succession before forwarding
        // to clickButton.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickButton(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_common_right_edit, "field 'mTv_common_right_edit' and method 'clickButton'");
        target.mTv_common_right_edit = Utils.castView(view, R.id.tv_common_right_edit, "field 'mTv_common_right_edit'", TextView.class);
        view2131298217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickButton(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_common_right_complete, "field 'mTv_common_right_complete' and method 'clickButton'");
        target.mTv_common_right_complete = Utils.castView(view, R.id.tv_common_right_complete, "field 'mTv_common_right_complete'", TextView.class);
        view2131298215 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickButton(p0);
            }
        });
        // These views are not clickable, so a combined find-and-cast is enough and no reference is
        // kept.
        target.mTv_videos_avail = Utils.findRequiredViewAsType(source, R.id.tv_videos_avail, "field 'mTv_videos_avail'", TextView.class);
        target.mV_videos_avail = Utils.findRequiredView(source, R.id.v_videos_avail, "field 'mV_videos_avail'");
        target.mTv_videos_invalid = Utils.findRequiredViewAsType(source, R.id.tv_videos_invalid, "field 'mTv_videos_invalid'", TextView.class);
        target.mV_videos_invalid = Utils.findRequiredView(source, R.id.v_videos_invalid, "field 'mV_videos_invalid'");
        target.mVp_videos = Utils.findRequiredViewAsType(source, R.id.vp_videos, "field 'mVp_videos'", ViewPager.class);
        // The back button only gets a click handler; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
        view2131297254 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickButton(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_videos_avail, "method 'clickButton'");
        view2131297466 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickButton(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_videos_invalid, "method 'clickButton'");
        view2131297467 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickButton(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoManageActivity target = this.target;
        // A second unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields releases its references to the views.
        target.mTv_common_right_upload = null;
        target.mTv_common_right_edit = null;
        target.mTv_common_right_complete = null;
        target.mTv_videos_avail = null;
        target.mV_videos_avail = null;
        target.mTv_videos_invalid = null;
        target.mV_videos_invalid = null;
        target.mVp_videos = null;

        // Removing each listener drops the anonymous listener that holds the activity as target.
        view2131298218.setOnClickListener(null);
        view2131298218 = null;
        view2131298217.setOnClickListener(null);
        view2131298217 = null;
        view2131298215.setOnClickListener(null);
        view2131298215 = null;
        view2131297254.setOnClickListener(null);
        view2131297254 = null;
        view2131297466.setOnClickListener(null);
        view2131297466 = null;
        view2131297467.setOnClickListener(null);
        view2131297467 = null;
    }
}
