/*
 * Wires MyBankCardActivity's layout to its fields and click handler. The constructor looks up four
 * TextViews by id and assigns them into the activity, then attaches debouncing click listeners to
 * the back arrow and the unbind button, and both of them forward to clickButton. unbind reverses
 * this by nulling the activity's fields, detaching the listeners and dropping the held views, and
 * it may run only once per binding.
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

public class MyBankCardActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; once it is null, the binding counts as cleared.
   */
  private MyBankCardActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners later.
   */
  private View ivCommonLeftView;
  private View tvMyBankUnbindView;

  @UiThread
  public MyBankCardActivity_ViewBinding(MyBankCardActivity target) {
    // The activity form binds against the window's decor view, so each id is searched across the
    // whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBankCardActivity_ViewBinding(final MyBankCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted description names the field in that error.
    target.mTv_my_bank_card_name = Utils.findRequiredViewAsType(source, R.id.tv_my_bank_card_name, "field 'mTv_my_bank_card_name'", TextView.class);
    target.mTv_my_bank_card_num = Utils.findRequiredViewAsType(source, R.id.tv_my_bank_card_num, "field 'mTv_my_bank_card_num'", TextView.class);
    target.mTv_my_bank_card_username = Utils.findRequiredViewAsType(source, R.id.tv_my_bank_card_username, "field 'mTv_my_bank_card_username'", TextView.class);
    target.mTv_my_bank_card_phone = Utils.findRequiredViewAsType(source, R.id.tv_my_bank_card_phone, "field 'mTv_my_bank_card_phone'", TextView.class);
    // Both clickable views share clickButton, which has to tell them apart by the View passed in.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    ivCommonLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_bank_unbind, "method 'clickButton'");
    tvMyBankUnbindView = view;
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
    MyBankCardActivity target = this.target;
    // A second unbind throws instead of nulling an activity that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the check above catches any later call.
    this.target = null;

    target.mTv_my_bank_card_name = null;
    target.mTv_my_bank_card_num = null;
    target.mTv_my_bank_card_username = null;
    target.mTv_my_bank_card_phone = null;

    // Each listener is removed before its view is dropped, because the anonymous listeners capture
    // target and would otherwise keep reaching the activity.
    ivCommonLeftView.setOnClickListener(null);
    ivCommonLeftView = null;
    tvMyBankUnbindView.setOnClickListener(null);
    tvMyBankUnbindView = null;
  }
}
