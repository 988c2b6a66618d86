/*
 * Binds the activity's back icon and title text from a root view into its fields and routes clicks
 * on the icon to clickBtn. unbind clears both fields and the listener, and throws if called twice.
 */
package com.talbefen.lessononline.core.demand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class CustomizeActivity_ViewBinding implements Unbinder {
  private CustomizeActivity target;

  private View viewIvCommonLeft;

  @UiThread
  public CustomizeActivity_ViewBinding(CustomizeActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomizeActivity_ViewBinding(CustomizeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_common_left, "field 'mIv_common_left' and method 'clickBtn'");
    target.mIv_common_left = Utils.castView(view, R.id.iv_common_left, "field 'mIv_common_left'", ImageView.class);
    // The icon is kept so unbind can detach its click listener after the fields are cleared.
    viewIvCommonLeft = view;
    // DebouncingOnClickListener ignores a repeat click posted before the previous one has
    // finished, so a rapid double tap reaches clickBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv_common_left = null;
    target.mTv_common_title = null;

    viewIvCommonLeft.setOnClickListener(null);
    viewIvCommonLeft = null;
  }
}
