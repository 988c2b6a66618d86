package com.talbefen.lessononline.core.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  private View viewCommonLeft;

  private View viewSignInButton;

  private View viewMall;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    target.sign_in = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'sign_in'", TextView.class);
    target.sign_days = Utils.findRequiredViewAsType(source, R.id.sign_days, "field 'sign_days'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'sign_in_button' and method 'onClick'");
    target.sign_in_button = Utils.castView(view, R.id.sign_in_button, "field 'sign_in_button'", TextView.class);
    viewSignInButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'onClick'");
    viewCommonLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mall, "method 'onClick'");
    viewMall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_common_title = null;
    target.sign_in = null;
    target.sign_days = null;
    target.score = null;
    target.gridView = null;
    target.sign_in_button = null;

    viewSignInButton.setOnClickListener(null);
    viewSignInButton = null;
    viewCommonLeft.setOnClickListener(null);
    viewCommonLeft = null;
    viewMall.setOnClickListener(null);
    viewMall = null;
  }
}
