/*
 * Connects TeachersActivity's annotated view fields and click handler to its layout for
 * ButterKnife. The constructor looks up each view in the given root and assigns it to the
 * activity. It also hooks both title-bar icons to clickButton through debounced listeners. unbind
 * reverses this by nulling the fields and detaching those listeners, and it may be called only
 * once.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class TeachersActivity_ViewBinding implements Unbinder {
  private TeachersActivity target;

  private View view2131297254;

  private View view2131297255;

  @UiThread
  public TeachersActivity_ViewBinding(TeachersActivity target) {
    // When no root is given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeachersActivity_ViewBinding(final TeachersActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type; the quoted string
    // names the field in that error.
    target.mIv_teacher_avatar = Utils.findRequiredViewAsType(source, R.id.iv_teacher_avatar, "field 'mIv_teacher_avatar'", ImageView.class);
    target.mTv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTv_teacher_name'", TextView.class);
    target.mIv_teacher_org = Utils.findRequiredViewAsType(source, R.id.iv_teacher_org, "field 'mIv_teacher_org'", ImageView.class);
    target.mTv_teacher_address = Utils.findRequiredViewAsType(source, R.id.tv_teacher_address, "field 'mTv_teacher_address'", TextView.class);
    target.mTv_teacher_introduce = Utils.findRequiredViewAsType(source, R.id.tv_teacher_introduce, "field 'mTv_teacher_introduce'", TextView.class);
    target.mLl_teacher_location = Utils.findRequiredViewAsType(source, R.id.ll_teacher_location, "field 'mLl_teacher_location'", LinearLayout.class);
    // The clicked views are kept in fields only so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    view2131297254 = view;
    // DebouncingOnClickListener collapses rapid repeated taps into a single clickButton call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_common_right, "method 'clickButton'");
    view2131297255 = view;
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
    TeachersActivity target = this.target;
    // Clearing target first makes a second unbind fail here, before it can touch fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv_teacher_avatar = null;
    target.mTv_teacher_name = null;
    target.mIv_teacher_org = null;
    target.mTv_teacher_address = null;
    target.mTv_teacher_introduce = null;
    target.mLl_teacher_location = null;

    view2131297254.setOnClickListener(null);
    view2131297254 = null;
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
  }
}
