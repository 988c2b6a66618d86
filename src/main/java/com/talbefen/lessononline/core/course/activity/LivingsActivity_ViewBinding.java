/*
 * Connects LivingsActivity to its layout. The constructor looks up each view by id, casts it to
 * the field's type and stores it in the activity, and for the seven clickable ids it routes clicks
 * to clickButton. The clickable views are also kept here so that unbind can detach their listeners
 * and drop every reference, after which the binder cannot be used again.
 */
package com.talbefen.lessononline.core.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class LivingsActivity_ViewBinding implements Unbinder {
  private LivingsActivity target;

  private View liveWaitView;
  private View liveEndView;
  private View liveExamineView;
  private View commonCreateView;
  private View commonEditView;
  private View commonCompleteView;
  private View commonLeftView;

  @UiThread
  public LivingsActivity_ViewBinding(LivingsActivity target) {
    // With only the activity given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivingsActivity_ViewBinding(final LivingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout mismatch shows up at binding time rather than later.
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sfl_living, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mNsv_living = Utils.findRequiredViewAsType(source, R.id.nsv_living, "field 'mNsv_living'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_live_wait, "field 'mTv_live_wait' and method 'clickButton'");
    target.mTv_live_wait = Utils.castView(view, R.id.tv_live_wait, "field 'mTv_live_wait'", TextView.class);
    liveWaitView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has posted back after
    // the first one, so a quick double tap yields one clickButton call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickButton(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_live_end, "field 'mTv_live_end' and method 'clickButton'");
    target.mTv_live_end = Utils.castView(view, R.id.tv_live_end, "field 'mTv_live_end'", TextView.class);
    liveEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickButton(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_live_examine, "field 'mTv_live_examine' and method 'clickButton'");
    target.mTv_live_examine = Utils.castView(view, R.id.tv_live_examine, "field 'mTv_live_examine'", TextView.class);
    liveExamineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickButton(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_create, "field 'mTv_common_create' and method 'clickButton'");
    target.mTv_common_create = Utils.castView(view, R.id.tv_common_create, "field 'mTv_common_create'", TextView.class);
    commonCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickButton(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_edit, "field 'mTv_common_edit' and method 'clickButton'");
    target.mTv_common_edit = Utils.castView(view, R.id.tv_common_edit, "field 'mTv_common_edit'", TextView.class);
    commonEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickButton(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_complete, "field 'mTv_common_complete' and method 'clickButton'");
    target.mTv_common_complete = Utils.castView(view, R.id.tv_common_complete, "field 'mTv_common_complete'", TextView.class);
    commonCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickButton(clicked);
      }
    });
    target.mSdrv_living = Utils.findRequiredViewAsType(source, R.id.sdrv_living, "field 'mSdrv_living'", RecyclerView.class);
    target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
    // This id has a click handler but no field, so only the listener and the view reference are
    // kept.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    commonLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickButton(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingsActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be freed; the activity must not touch them
    // after unbind.
    target.mTv_common_title = null;
    target.mSwipeRefreshLayout = null;
    target.mNsv_living = null;
    target.mTv_live_wait = null;
    target.mTv_live_end = null;
    target.mTv_live_examine = null;
    target.mTv_common_create = null;
    target.mTv_common_edit = null;
    target.mTv_common_complete = null;
    target.mSdrv_living = null;
    target.mLl_empty_data = null;

    // Each listener holds the activity through target, so it is removed. The saved view references
    // are needed here because the activity fields were already nulled above.
    liveWaitView.setOnClickListener(null);
    liveWaitView = null;
    liveEndView.setOnClickListener(null);
    liveEndView = null;
    liveExamineView.setOnClickListener(null);
    liveExamineView = null;
    commonCreateView.setOnClickListener(null);
    commonCreateView = null;
    commonEditView.setOnClickListener(null);
    commonEditView = null;
    commonCompleteView.setOnClickListener(null);
    commonCompleteView = null;
    commonLeftView.setOnClickListener(null);
    commonLeftView = null;
  }
}
