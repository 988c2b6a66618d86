/*
 * Connects EnsureOrderActivity's views and click handling to the layout and undoes that connection
 * on unbind. The constructor looks up each required view by id and assigns it to the matching
 * activity field. For the four clickable views it attaches a debouncing listener that forwards to
 * clickBtn and keeps each view in a field. unbind clears the activity fields, removes those
 * listeners and works once per binding.
 */
package com.talbefen.lessononline.core.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class EnsureOrderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind throws.
   */
  private EnsureOrderActivity target;

  /**
   * These four fields each hold one clickable view so unbind can remove its listener later.
   */
  private View view2131297254;

  private View view2131297443;

  private View view2131297444;

  private View view2131298370;

  @UiThread
  public EnsureOrderActivity_ViewBinding(EnsureOrderActivity target) {
    // Searches the activity's decor view, so every id is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnsureOrderActivity_ViewBinding(final EnsureOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, so every bound id must
    // stay in the layout.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "field 'mIv_common_left' and method 'clickBtn'");
    target.mIv_common_left = Utils.castView(view, R.id.iv_common_left, "field 'mIv_common_left'", ImageView.class);
    view2131297254 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after an accepted one, so a quick
    // double tap reaches clickBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
    // Views without a click handler only get a lookup and a type check against the given class.
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    target.mIv_order_img = Utils.findRequiredViewAsType(source, R.id.iv_order_img, "field 'mIv_order_img'", ImageView.class);
    target.mTv_order_num = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTv_order_num'", TextView.class);
    target.mTv_order_title = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'mTv_order_title'", TextView.class);
    target.mTv_order_info = Utils.findRequiredViewAsType(source, R.id.tv_order_info, "field 'mTv_order_info'", TextView.class);
    target.mTv_order_price = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'mTv_order_price'", TextView.class);
    target.mTv_order_real_price = Utils.findRequiredViewAsType(source, R.id.tv_order_real_price, "field 'mTv_order_real_price'", TextView.class);
    target.mTv_order_ykb = Utils.findRequiredViewAsType(source, R.id.tv_order_ykb, "field 'mTv_order_ykb'", TextView.class);
    target.mLl_pay_pwd = Utils.findRequiredViewAsType(source, R.id.ll_pay_pwd, "field 'mLl_pay_pwd'", LinearLayout.class);
    target.mPet_pay_pwd = Utils.findRequiredViewAsType(source, R.id.pet_pay_pwd, "field 'mPet_pay_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_order_message, "method 'clickBtn'");
    view2131297443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_service, "method 'clickBtn'");
    view2131297444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_buy, "method 'clickBtn'");
    view2131298370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnsureOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the check above.
    this.target = null;

    target.mIv_common_left = null;
    target.mTv_common_title = null;
    target.mIv_order_img = null;
    target.mTv_order_num = null;
    target.mTv_order_title = null;
    target.mTv_order_info = null;
    target.mTv_order_price = null;
    target.mTv_order_real_price = null;
    target.mTv_order_ykb = null;
    target.mLl_pay_pwd = null;
    target.mPet_pay_pwd = null;

    // Listeners are removed so the views no longer call into the released activity.
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
    view2131297443.setOnClickListener(null);
    view2131297443 = null;
    view2131297444.setOnClickListener(null);
    view2131297444 = null;
    view2131298370.setOnClickListener(null);
    view2131298370 = null;
  }
}
