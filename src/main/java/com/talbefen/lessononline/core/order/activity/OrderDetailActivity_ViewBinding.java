/*
 * Connects OrderDetailActivity's annotated fields and click methods to a view tree, and
 * disconnects them again in unbind. The constructor looks up each id in source and fails on any
 * missing view. It assigns the fields, and for every click target it keeps the view so that unbind
 * can remove the listener later. unbind clears the fields and listeners and throws if it is called
 * a second time.
 */
package com.talbefen.lessononline.core.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener from each of these views.
   */
  private View complainView;

  private View cancelView;

  private View payView;

  private View deleteView;

  private View hintView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the root, so this constructor must run after setContentView
    // or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_order_detail_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.paymentLayout = Utils.findRequiredViewAsType(source, R.id.activity_order_detail_payment_layout, "field 'paymentLayout'", LinearLayout.class);
    target.completeLayout = Utils.findRequiredViewAsType(source, R.id.activity_order_detail_complete_layout, "field 'completeLayout'", LinearLayout.class);
    // The complain view is both a bound field and a click target, so a single lookup serves both
    // and castView checks its type.
    view = Utils.findRequiredView(source, R.id.activity_order_detail_complain_textView, "field 'complainTextView' and method 'onActivityOrderDetailComplainTextViewClicked'");
    target.complainTextView = Utils.castView(view, R.id.activity_order_detail_complain_textView, "field 'complainTextView'", TextView.class);
    complainView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a double tap cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityOrderDetailComplainTextViewClicked();
      }
    });
    target.groupTextView = Utils.findRequiredViewAsType(source, R.id.activity_order_detail_group_hint_textView, "field 'groupTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_order_detail_cancel_textView, "method 'onActivityOrderDetailCancelTextViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityOrderDetailCancelTextViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_order_detail_pay_textView, "method 'onActivityOrderDetailPayTextViewClicked'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityOrderDetailPayTextViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_order_detail_delete_textView, "method 'onActivityOrderDetailDeleteTextViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityOrderDetailDeleteTextViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_order_detail_hint_imageView, "method 'onViewClicked'");
    hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before clearing anything makes a second call hit the null check and throw
    // instead of working on views that have already been released.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.recyclerView = null;
    target.paymentLayout = null;
    target.completeLayout = null;
    target.complainTextView = null;
    target.groupTextView = null;

    // Removing the listeners stops these views from calling back into the activity after it has
    // been unbound.
    complainView.setOnClickListener(null);
    complainView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    payView.setOnClickListener(null);
    payView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    hintView.setOnClickListener(null);
    hintView = null;
  }
}
