/*
 * Connects OrderConfirmActivity's annotated view fields and click handlers to views found under a
 * root view, and releases them again in unbind. The one-argument constructor uses the window's
 * decor view as the root, so it only works after setContentView has run. Every lookup is required,
 * so a missing id or a view of the wrong type throws at bind time, naming the field or method in
 * the message. The three clickable views are kept in fields so unbind can detach their listeners.
 */
package com.talbefen.lessononline.core.order.activity;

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

public class OrderConfirmActivity_ViewBinding implements Unbinder {
  private OrderConfirmActivity target;

  /**
   * These hold the views that received click listeners, which unbind needs in order to clear them.
   */
  private View view2131297151;
  private View view2131297150;
  private View view2131297149;

  @UiThread
  public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.demandNumTextView = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_demand_num_textView, "field 'demandNumTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_title_textView, "field 'titleTextView'", TextView.class);
    target.moneyTextView = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_money_textView, "field 'moneyTextView'", TextView.class);
    target.demandLayout = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_demand_layout, "field 'demandLayout'", LinearLayout.class);
    target.courseNumTextView = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_course_num_textView, "field 'courseNumTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_imageView, "field 'imageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_name_textView, "field 'nameTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_price_textView, "field 'priceTextView'", TextView.class);
    target.courseLayout = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_course_layout, "field 'courseLayout'", LinearLayout.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_value_textView, "field 'valueTextView'", TextView.class);
    target.payValueTextView = Utils.findRequiredViewAsType(source, R.id.include_pay_value_textView, "field 'payValueTextView'", TextView.class);
    // The confirm view is both a bound field and a click target, so it is looked up once, cast for
    // the field, and then given a listener. The chat and call views only get listeners.
    view = Utils.findRequiredView(source, R.id.include_pay_confirm_textView, "field 'confirmTextView' and method 'onConfirmTextViewClicked'");
    target.confirmTextView = Utils.castView(view, R.id.include_pay_confirm_textView, "field 'confirmTextView'", TextView.class);
    view2131297151 = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession, so a
    // double tap cannot start the pay flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmTextViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.include_pay_chat_textView, "method 'onIncludePayChatTextViewClicked'");
    view2131297150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncludePayChatTextViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.include_pay_call_textView, "method 'onIncludePayCallTextViewClicked'");
    view2131297149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncludePayCallTextViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderConfirmActivity target = this.target;
    // unbind can run only once; clearing target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references held by the activity.
    target.titleName = null;
    target.demandNumTextView = null;
    target.titleTextView = null;
    target.moneyTextView = null;
    target.demandLayout = null;
    target.courseNumTextView = null;
    target.imageView = null;
    target.nameTextView = null;
    target.priceTextView = null;
    target.courseLayout = null;
    target.valueTextView = null;
    target.payValueTextView = null;
    target.confirmTextView = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    view2131297151.setOnClickListener(null);
    view2131297151 = null;
    view2131297150.setOnClickListener(null);
    view2131297150 = null;
    view2131297149.setOnClickListener(null);
    view2131297149 = null;
  }
}
