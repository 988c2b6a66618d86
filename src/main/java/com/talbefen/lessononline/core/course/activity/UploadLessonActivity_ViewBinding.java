/*
 * Connects UploadLessonActivity's annotated fields and its clickButton handler to the views in its
 * layout, and releases them on unbind. The constructor finds each required view from the root,
 * writes the activity's view fields, and sets debouncing click listeners on the back icon, the
 * video icon and the submit button. It keeps those three views so that unbind, allowed only once,
 * can remove their listeners after clearing the fields.
 */
package com.talbefen.lessononline.core.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class UploadLessonActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which makes a repeated unbind throw.
   */
  private UploadLessonActivity target;

  private View backView;
  private View iconView;
  private View submitView;

  @UiThread
  public UploadLessonActivity_ViewBinding(UploadLessonActivity target) {
    // Searches the window's decor view when no other root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadLessonActivity_ViewBinding(final UploadLessonActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw with this description. The same view also receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "field 'mIv_common_left' and method 'clickButton'");
    target.mIv_common_left = Utils.castView(view, R.id.iv_common_left, "field 'mIv_common_left'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    // The title and the three inputs are fields only, with no click handling.
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    target.mEt_lesson_upload_class = Utils.findRequiredViewAsType(source, R.id.et_lesson_upload_class, "field 'mEt_lesson_upload_class'", EditText.class);
    target.mEt_lesson_upload_title = Utils.findRequiredViewAsType(source, R.id.et_lesson_upload_title, "field 'mEt_lesson_upload_title'", EditText.class);
    target.mEt_lesson_upload_introduce = Utils.findRequiredViewAsType(source, R.id.et_lesson_upload_introduce, "field 'mEt_lesson_upload_introduce'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_lesson_upload_icon, "field 'mIv_lesson_upload_icon' and method 'clickButton'");
    target.mIv_lesson_upload_icon = Utils.castView(view, R.id.iv_lesson_upload_icon, "field 'mIv_lesson_upload_icon'", ImageView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    // The submit button is bound only for its click and has no activity field.
    view = Utils.findRequiredView(source, R.id.tv_lesson_upload_submit, "method 'clickButton'");
    submitView = view;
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
    UploadLessonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv_common_left = null;
    target.mTv_common_title = null;
    target.mEt_lesson_upload_class = null;
    target.mEt_lesson_upload_title = null;
    target.mEt_lesson_upload_introduce = null;
    target.mIv_lesson_upload_icon = null;

    // Removing the listeners stops the views from calling back into the released activity.
    backView.setOnClickListener(null);
    backView = null;
    iconView.setOnClickListener(null);
    iconView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
