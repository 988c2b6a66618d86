/*
 * Connects SingleLessonActivity's annotated fields and its clickButton handler to the views in its
 * layout, and releases them again on unbind. Each required view is looked up from the source root.
 * Clickable views are kept in private fields so that unbind can detach their listeners, and the
 * activity's view fields are written directly. unbind may run only once and clears both the
 * activity's fields and the listeners.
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

public class SingleLessonActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SingleLessonActivity target;

  /**
   * Each view with a click listener is kept here only so unbind can remove that listener.
   */
  private View createView;
  private View editView;
  private View completeView;
  private View lessonUpView;
  private View lessonDownView;
  private View backView;

  @UiThread
  public SingleLessonActivity_ViewBinding(SingleLessonActivity target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleLessonActivity_ViewBinding(final SingleLessonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this field and method if the layout lacks
    // the id. castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_common_create, "field 'mTv_common_create' and method 'clickButton'");
    target.mTv_common_create = Utils.castView(view, R.id.tv_common_create, "field 'mTv_common_create'", TextView.class);
    createView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being handled, so rapid taps call clickButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_edit, "field 'mTv_common_edit' and method 'clickButton'");
    target.mTv_common_edit = Utils.castView(view, R.id.tv_common_edit, "field 'mTv_common_edit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_complete, "field 'mTv_common_complete' and method 'clickButton'");
    target.mTv_common_complete = Utils.castView(view, R.id.tv_common_complete, "field 'mTv_common_complete'", TextView.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lesson_up, "field 'mTv_lesson_up' and method 'clickButton'");
    target.mTv_lesson_up = Utils.castView(view, R.id.tv_lesson_up, "field 'mTv_lesson_up'", TextView.class);
    lessonUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lesson_down, "field 'mTv_lesson_down' and method 'clickButton'");
    target.mTv_lesson_down = Utils.castView(view, R.id.tv_lesson_down, "field 'mTv_lesson_down'", TextView.class);
    lessonDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    // These four views are only assigned to fields and get no click handling.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sfl_lesson, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mNsv_lesson = Utils.findRequiredViewAsType(source, R.id.nsv_lesson, "field 'mNsv_lesson'", NestedScrollView.class);
    target.mSdrv_lesson = Utils.findRequiredViewAsType(source, R.id.sdrv_lesson, "field 'mSdrv_lesson'", RecyclerView.class);
    target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
    // The back icon is bound only for its click and is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    backView = view;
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
    SingleLessonActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_common_create = null;
    target.mTv_common_edit = null;
    target.mTv_common_complete = null;
    target.mTv_lesson_up = null;
    target.mTv_lesson_down = null;
    target.mSwipeRefreshLayout = null;
    target.mNsv_lesson = null;
    target.mSdrv_lesson = null;
    target.mLl_empty_data = null;

    // Detaching the listeners stops them from holding the activity through the views after unbind.
    createView.setOnClickListener(null);
    createView = null;
    editView.setOnClickListener(null);
    editView = null;
    completeView.setOnClickListener(null);
    completeView = null;
    lessonUpView.setOnClickListener(null);
    lessonUpView = null;
    lessonDownView.setOnClickListener(null);
    lessonDownView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
