/*
 * Connects SettingPayPasswordActivity to its layout. The constructor finds the two tip labels and
 * the password field by id and stores them in the activity's fields, and it routes clicks on the
 * back arrow to clickButton. unbind clears those fields and that listener.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.view.PwdEditText;

public class SettingPayPasswordActivity_ViewBinding implements Unbinder {
  private SettingPayPasswordActivity target;

  private View clickButtonView;

  @UiThread
  public SettingPayPasswordActivity_ViewBinding(SettingPayPasswordActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set by
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPayPasswordActivity_ViewBinding(SettingPayPasswordActivity target, View source) {
    this.target = target;

    target.mTv_pay_pwd_tips1 = Utils.findRequiredViewAsType(source, R.id.tv_pay_pwd_tips1, "field 'mTv_pay_pwd_tips1'", TextView.class);
    target.mTv_pay_pwd_tips2 = Utils.findRequiredViewAsType(source, R.id.tv_pay_pwd_tips2, "field 'mTv_pay_pwd_tips2'", TextView.class);
    target.mPet_pay_pwd = Utils.findRequiredViewAsType(source, R.id.pet_pay_pwd, "field 'mPet_pay_pwd'", PwdEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    clickButtonView = view;
    // doClick passes the clicked view straight to clickButton, whose switch matches it by id.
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
    SettingPayPasswordActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_pay_pwd_tips1 = null;
    target.mTv_pay_pwd_tips2 = null;
    target.mPet_pay_pwd = null;

    clickButtonView.setOnClickListener(null);
    clickButtonView = null;
  }
}
