/*
 * Connects CreateRelationActivity's five annotated view fields to views found by id and routes
 * four clickable views to its clickButton method. Each listener is a DebouncingOnClickListener, so
 * a rapid repeat click is dropped. The clickable views are kept in fields only so that unbind can
 * detach their listeners. unbind also nulls the target's fields and the stored target, so a second
 * call throws IllegalStateException.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class CreateRelationActivity_ViewBinding implements Unbinder {
  private CreateRelationActivity target;

  /**
   * Kept so unbind can remove the listener attached in the constructor.
   */
  private View verifyCodeView;
  private View leftView;
  private View commitView;
  private View protocolView;

  @UiThread
  public CreateRelationActivity_ViewBinding(CreateRelationActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateRelationActivity_ViewBinding(final CreateRelationActivity target, View source) {
    this.target = target;

    target.mEt_create_account_phone = Utils.findRequiredViewAsType(source, R.id.et_create_account_phone, "field 'mEt_create_account_phone'", EditText.class);
    target.mEt_create_account_verify_code = Utils.findRequiredViewAsType(source, R.id.et_create_account_verify_code, "field 'mEt_create_account_verify_code'", EditText.class);
    // This view is both a bound field and a click source. It is found once with findRequiredView
    // and then cast with castView, so both uses share one lookup.
    View view = Utils.findRequiredView(source, R.id.tv_create_account_verify_code, "field 'mTv_create_account_verify_code' and method 'clickButton'");
    target.mTv_create_account_verify_code = Utils.castView(view, R.id.tv_create_account_verify_code, "field 'mTv_create_account_verify_code'", TextView.class);
    verifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    target.mEt_create_account_password = Utils.findRequiredViewAsType(source, R.id.et_create_account_password, "field 'mEt_create_account_password'", EditText.class);
    target.mEt_create_account_password_again = Utils.findRequiredViewAsType(source, R.id.et_create_account_password_again, "field 'mEt_create_account_password_again'", EditText.class);
    // The remaining three views are click targets only; no field on the target receives them.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_relation_commit, "method 'clickButton'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_create_relation_protocol, "method 'clickButton'");
    protocolView = view;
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
    CreateRelationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEt_create_account_phone = null;
    target.mEt_create_account_verify_code = null;
    target.mTv_create_account_verify_code = null;
    target.mEt_create_account_password = null;
    target.mEt_create_account_password_again = null;

    // Listeners are detached before the references are dropped, so the views stop calling into the
    // released activity.
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
