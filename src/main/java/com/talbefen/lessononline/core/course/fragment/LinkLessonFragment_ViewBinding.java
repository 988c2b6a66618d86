/*
 * Binds the five views LinkLessonFragment uses, looked up by id in its root view. The constructor
 * fills the fragment's fields, and unbind sets them back to null.
 */
package com.talbefen.lessononline.core.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class LinkLessonFragment_ViewBinding implements Unbinder {
    private LinkLessonFragment target;

    @UiThread
    public LinkLessonFragment_ViewBinding(LinkLessonFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type raises an exception
        // naming the field, so the layout must contain all five.
        target.mNsv_link_list = Utils.findRequiredViewAsType(source, R.id.nsv_link_list, "field 'mNsv_link_list'", NestedScrollView.class);
        target.mSdrv_link_list = Utils.findRequiredViewAsType(source, R.id.sdrv_link_list, "field 'mSdrv_link_list'", RecyclerView.class);
        target.mLl_refresh_header = Utils.findRequiredViewAsType(source, R.id.ll_refresh_header, "field 'mLl_refresh_header'", LinearLayout.class);
        target.mLl_load_footer = Utils.findRequiredViewAsType(source, R.id.ll_load_footer, "field 'mLl_load_footer'", LinearLayout.class);
        target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
    }

    /**
     * Subclasses that override unbind must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields, so a second unbind call finds null and throws
        // instead of clearing twice.
        LinkLessonFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNsv_link_list = null;
        target.mSdrv_link_list = null;
        target.mLl_refresh_header = null;
        target.mLl_load_footer = null;
        target.mLl_empty_data = null;
    }
}
