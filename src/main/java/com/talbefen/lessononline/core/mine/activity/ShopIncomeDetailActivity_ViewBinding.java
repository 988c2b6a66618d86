/*
 * Connects the views of ShopIncomeDetailActivity's layout to its fields and sends clicks on two
 * tab labels and the back button to its clickButton method. The constructor looks up each view in
 * a root view and casts it onto the activity's fields. It keeps each clickable view in a private
 * field so that unbind can later remove the listener. unbind clears the fields and listeners and
 * works only once per binding.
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
import com.talbefen.lessononline.view.CustomListView;

public class ShopIncomeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and a null value is how a repeated unbind is
   * detected.
   */
  private ShopIncomeDetailActivity target;

  private View view2131298410;

  private View view2131298411;

  private View view2131297254;

  @UiThread
  public ShopIncomeDetailActivity_ViewBinding(ShopIncomeDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopIncomeDetailActivity_ViewBinding(final ShopIncomeDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, using the description string in
    // the error message.
    view = Utils.findRequiredView(source, R.id.tv_shop_income_detail_tab1, "field 'mTv_shop_income_detail_tab1' and method 'clickButton'");
    target.mTv_shop_income_detail_tab1 = Utils.castView(view, R.id.tv_shop_income_detail_tab1, "field 'mTv_shop_income_detail_tab1'", TextView.class);
    view2131298410 = view;
    // All three listeners call the same clickButton, which has to tell the views apart by the view
    // it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_income_detail_tab2, "field 'mTv_shop_income_detail_tab2' and method 'clickButton'");
    target.mTv_shop_income_detail_tab2 = Utils.castView(view, R.id.tv_shop_income_detail_tab2, "field 'mTv_shop_income_detail_tab2'", TextView.class);
    view2131298411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    // The list view only gets a field and no listener, so no view reference is kept for unbind.
    target.mClv_shop_income_detail = Utils.findRequiredViewAsType(source, R.id.clv_shop_income_detail, "field 'mClv_shop_income_detail'", CustomListView.class);
    // The back button has no field; view2131297254 exists only so that unbind can reach it.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    view2131297254 = view;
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
    ShopIncomeDetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_shop_income_detail_tab1 = null;
    target.mTv_shop_income_detail_tab2 = null;
    target.mClv_shop_income_detail = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
    view2131298410.setOnClickListener(null);
    view2131298410 = null;
    view2131298411.setOnClickListener(null);
    view2131298411 = null;
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
  }
}
