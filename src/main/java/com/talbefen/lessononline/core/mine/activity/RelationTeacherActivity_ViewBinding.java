/*
 * Wires RelationTeacherActivity's views to its fields and its click handler. The constructor finds
 * each required view under the source root, assigns the activity's fields, and attaches debouncing
 * listeners that forward to clickButton. The views that carry listeners are kept in fields so that
 * unbind can detach them again. unbind can run only once, and a second call throws.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

/**
 * ButterKnife.bind(this) in the activity locates this class by its name suffix and constructs it.
 */
public class RelationTeacherActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also makes it the marker that the bindings were already
     * cleared.
     */
    private RelationTeacherActivity target;

    private View viewCreate;
    private View viewEdit;
    private View viewComplete;
    private View viewLeft;

    @UiThread
    public RelationTeacherActivity_ViewBinding(RelationTeacherActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RelationTeacherActivity_ViewBinding(final RelationTeacherActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is missing, so a field is
        // never silently left null.
        view = Utils.findRequiredView(source, R.id.tv_common_right_create, "field 'mTv_common_right_create' and method 'clickButton'");
        target.mTv_common_right_create = Utils.castView(view, R.id.tv_common_right_create, "field 'mTv_common_right_create'", TextView.class);
        viewCreate = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a rapid double tap calls clickButton once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickButton(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_common_right_edit, "field 'mTv_common_right_edit' and method 'clickButton'");
        target.mTv_common_right_edit = Utils.castView(view, R.id.tv_common_right_edit, "field 'mTv_common_right_edit'", TextView.class);
        viewEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickButton(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_common_right_complete, "field 'mTv_common_right_complete' and method 'clickButton'");
        target.mTv_common_right_complete = Utils.castView(view, R.id.tv_common_right_complete, "field 'mTv_common_right_complete'", TextView.class);
        viewComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickButton(p0);
            }
        });
        // The RecyclerView gets no listener, so no view reference is kept for it.
        target.mSdrv_teacher = Utils.findRequiredViewAsType(source, R.id.sdrv_teacher, "field 'mSdrv_teacher'", RecyclerView.class);
        // The back arrow has no field in the activity, only this click binding.
        view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
        this.viewLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickButton(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RelationTeacherActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and detaching every listener drops the links between the views and
        // the activity once unbound.
        target.mTv_common_right_create = null;
        target.mTv_common_right_edit = null;
        target.mTv_common_right_complete = null;
        target.mSdrv_teacher = null;

        viewCreate.setOnClickListener(null);
        this.viewCreate = null;
        viewEdit.setOnClickListener(null);
        this.viewEdit = null;
        viewComplete.setOnClickListener(null);
        this.viewComplete = null;
        viewLeft.setOnClickListener(null);
        this.viewLeft = null;
    }
}
