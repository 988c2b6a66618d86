/*
 * Binds AllLessonActivity's views to its fields and click handler. Each required view is looked up
 * under the source view, and the ten annotated fields are assigned. Clicks on seven views are
 * routed to clickButton through debouncing listeners. Those seven views are kept in this object so
 * unbind can detach their listeners. unbind then clears the activity's fields, and calling it a
 * second time throws.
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

public class AllLessonActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind. Null marks the binding as already cleared.
   */
  private AllLessonActivity target;

  /**
   * Each clickable view is stored here only so unbind can remove its click listener later.
   */
  private View viewTvCommonCreate;

  private View viewTvCommonEdit;

  private View viewTvCommonComplete;

  private View viewTvLessonsWait;

  private View viewTvLessonsUp;

  private View viewTvLessonsDown;

  private View viewIvCommonLeft;

  /**
   * Searches from the window's decor view, so the layout must already be set. AllLessonActivity
   * calls setContentView before binding.
   */
  @UiThread
  public AllLessonActivity_ViewBinding(AllLessonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: findRequiredView throws if an ID is missing, naming the field and
   * method from the description string.
   */
  @UiThread
  public AllLessonActivity_ViewBinding(final AllLessonActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_common_create, "field 'mTv_common_create' and method 'clickButton'");
    // castView also checks the found view is a TextView, so a layout type mismatch fails here
    // instead of later.
    target.mTv_common_create = Utils.castView(view, R.id.tv_common_create, "field 'mTv_common_create'", TextView.class);
    viewTvCommonCreate = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before its re-enable step runs
    // on the main thread, so a fast double tap calls clickButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_edit, "field 'mTv_common_edit' and method 'clickButton'");
    target.mTv_common_edit = Utils.castView(view, R.id.tv_common_edit, "field 'mTv_common_edit'", TextView.class);
    viewTvCommonEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_complete, "field 'mTv_common_complete' and method 'clickButton'");
    target.mTv_common_complete = Utils.castView(view, R.id.tv_common_complete, "field 'mTv_common_complete'", TextView.class);
    viewTvCommonComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lessons_wait, "field 'mTv_lessons_wait' and method 'clickButton'");
    target.mTv_lessons_wait = Utils.castView(view, R.id.tv_lessons_wait, "field 'mTv_lessons_wait'", TextView.class);
    viewTvLessonsWait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lessons_up, "field 'mTv_lessons_up' and method 'clickButton'");
    target.mTv_lessons_up = Utils.castView(view, R.id.tv_lessons_up, "field 'mTv_lessons_up'", TextView.class);
    viewTvLessonsUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lessons_down, "field 'mTv_lessons_down' and method 'clickButton'");
    target.mTv_lessons_down = Utils.castView(view, R.id.tv_lessons_down, "field 'mTv_lessons_down'", TextView.class);
    viewTvLessonsDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    // These four views have no click handler, so each is found and cast in one call and needs no
    // listener cleanup.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sfl_lessons, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mNsv_lessons = Utils.findRequiredViewAsType(source, R.id.nsv_lessons, "field 'mNsv_lessons'", NestedScrollView.class);
    target.mSdrv_lessons = Utils.findRequiredViewAsType(source, R.id.sdrv_lessons, "field 'mSdrv_lessons'", RecyclerView.class);
    target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
    // iv_common_left backs no field, only the click method, so this stored reference is the only
    // handle unbind has for it.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    viewIvCommonLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
  }

  /**
   * CallSuper requires any overriding binder to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    AllLessonActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views. Activity code that touches
    // them after unbind would get null.
    target.mTv_common_create = null;
    target.mTv_common_edit = null;
    target.mTv_common_complete = null;
    target.mTv_lessons_wait = null;
    target.mTv_lessons_up = null;
    target.mTv_lessons_down = null;
    target.mSwipeRefreshLayout = null;
    target.mNsv_lessons = null;
    target.mSdrv_lessons = null;
    target.mLl_empty_data = null;

    // The listeners are removed from the stored views, because the activity's fields no longer
    // point to them and clickButton must not be reached after unbind.
    viewTvCommonCreate.setOnClickListener(null);
    viewTvCommonCreate = null;
    viewTvCommonEdit.setOnClickListener(null);
    viewTvCommonEdit = null;
    viewTvCommonComplete.setOnClickListener(null);
    viewTvCommonComplete = null;
    viewTvLessonsWait.setOnClickListener(null);
    viewTvLessonsWait = null;
    viewTvLessonsUp.setOnClickListener(null);
    viewTvLessonsUp = null;
    viewTvLessonsDown.setOnClickListener(null);
    viewTvLessonsDown = null;
    viewIvCommonLeft.setOnClickListener(null);
    viewIvCommonLeft = null;
  }
}
