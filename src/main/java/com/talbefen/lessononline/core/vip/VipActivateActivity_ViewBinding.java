/*
 * Connects VipActivateActivity's five view fields to a root view and routes confirm-button taps to
 * onViewClicked; unbind undoes both. The one-argument constructor uses the window's decor view as
 * root, so setContentView must already have run. Each lookup throws if its id is missing or has
 * the wrong type, naming the field in the message.
 */
package com.talbefen.lessononline.core.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class VipActivateActivity_ViewBinding implements Unbinder {
  private VipActivateActivity target;

  /**
   * Kept only so unbind can detach the click listener; the button is not a field on the activity.
   */
  private View confirmButtonView;

  @UiThread
  public VipActivateActivity_ViewBinding(VipActivateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivateActivity_ViewBinding(final VipActivateActivity target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleBackground = Utils.findRequiredViewAsType(source, R.id.title_background, "field 'titleBackground'", RelativeLayout.class);
    target.accountEditText = Utils.findRequiredViewAsType(source, R.id.activity_vip_account_editText, "field 'accountEditText'", EditText.class);
    target.pwdEditText = Utils.findRequiredViewAsType(source, R.id.activity_vip_pwd_editText, "field 'pwdEditText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_vip_activate_recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_vip_confirm_button, "method 'onViewClicked'");
    confirmButtonView = view;
    // DebouncingOnClickListener ignores taps that follow an accepted one until it re-enables on
    // the main thread, so a quick double tap sends one activation request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    VipActivateActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.titleBackground = null;
    target.accountEditText = null;
    target.pwdEditText = null;
    target.recyclerView = null;

    // Removing the listener drops the anonymous listener that holds the activity.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
