/*
 * ButterKnife binding for the bank card form. The constructor assigns the six EditText fields and
 * the verify-code TextView on the activity. It also attaches debounced click listeners to the
 * verify-code text, the back icon and the commit button, each forwarding the clicked view to
 * clickButton, which dispatches on its id. unbind nulls every assigned field and detaches and
 * forgets each listened view. Calling unbind a second time throws.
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

public class AddBankCardActivity_ViewBinding implements Unbinder {
  private AddBankCardActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View verifyCodeView;
  private View commonLeftView;
  private View commitView;

  @UiThread
  public AddBankCardActivity_ViewBinding(AddBankCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankCardActivity_ViewBinding(final AddBankCardActivity target, View source) {
    this.target = target;

    View view;
    target.mEt_add_bank_card = Utils.findRequiredViewAsType(source, R.id.et_add_bank_card, "field 'mEt_add_bank_card'", EditText.class);
    target.mEt_add_bank_name = Utils.findRequiredViewAsType(source, R.id.et_add_bank_name, "field 'mEt_add_bank_name'", EditText.class);
    target.mEt_add_bank_username = Utils.findRequiredViewAsType(source, R.id.et_add_bank_username, "field 'mEt_add_bank_username'", EditText.class);
    target.mEt_add_bank_id_num = Utils.findRequiredViewAsType(source, R.id.et_add_bank_id_num, "field 'mEt_add_bank_id_num'", EditText.class);
    target.mEt_add_bank_phone = Utils.findRequiredViewAsType(source, R.id.et_add_bank_phone, "field 'mEt_add_bank_phone'", EditText.class);
    target.mEt_add_bank_verify_code = Utils.findRequiredViewAsType(source, R.id.et_add_bank_verify_code, "field 'mEt_add_bank_verify_code'", EditText.class);
    // This view is both a field and a click target, so it is looked up once and then cast, and the
    // same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_add_bank_verify_code, "field 'mTv_add_bank_verify_code' and method 'clickButton'");
    target.mTv_add_bank_verify_code = Utils.castView(view, R.id.tv_add_bank_verify_code, "field 'mTv_add_bank_verify_code'", TextView.class);
    verifyCodeView = view;
    // The ButterKnife debouncing listener ignores repeated clicks that arrive before the previous
    // click has finished being posted, so one tap reaches clickButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    // The back icon and the commit button are only click targets, so no activity field is assigned
    // for them.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    commonLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_bank_commit, "method 'clickButton'");
    commitView = view;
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
    AddBankCardActivity target = this.target;
    // target is cleared at the start of the first unbind, so any repeat call fails here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEt_add_bank_card = null;
    target.mEt_add_bank_name = null;
    target.mEt_add_bank_username = null;
    target.mEt_add_bank_id_num = null;
    target.mEt_add_bank_phone = null;
    target.mEt_add_bank_verify_code = null;
    target.mTv_add_bank_verify_code = null;

    // Detaching the listeners first means a late click can no longer reach the activity after its
    // fields are nulled.
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    commonLeftView.setOnClickListener(null);
    commonLeftView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
