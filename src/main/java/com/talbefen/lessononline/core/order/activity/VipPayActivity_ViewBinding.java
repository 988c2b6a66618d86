/*
 * Connects the activity's views to its fields and click methods. The constructor finds each
 * required view in source, assigns it to the matching activity field, and attaches listeners that
 * forward clicks to the activity's handlers. The view fields keep each clicked view so that unbind
 * can detach its listener. unbind then clears the activity fields and every listener.
 */
package com.talbefen.lessononline.core.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class VipPayActivity_ViewBinding implements Unbinder {
  private VipPayActivity target;

  private View viewPayChat;
  private View viewPayCall;
  private View viewPayConfirm;
  private View viewMonthLayout;
  private View viewSeasonLayout;
  private View viewYearLayout;

  /**
   * Binds against the activity window's decor view, so the content view must already be set when
   * this runs.
   */
  @UiThread
  public VipPayActivity_ViewBinding(VipPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipPayActivity_ViewBinding(final VipPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or has the wrong type; the
    // string names the field in that error.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.activity_vip_type_layout, "field 'typeLayout'", LinearLayout.class);
    // Each clickable row is stored on the activity and also kept here, so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.activity_vip_month_layout, "field 'monthLayout' and method 'onViewClicked'");
    target.monthLayout = Utils.castView(view, R.id.activity_vip_month_layout, "field 'monthLayout'", LinearLayout.class);
    viewMonthLayout = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one before
    // forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_vip_season_layout, "field 'seasonLayout' and method 'onViewClicked'");
    target.seasonLayout = Utils.castView(view, R.id.activity_vip_season_layout, "field 'seasonLayout'", LinearLayout.class);
    viewSeasonLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_vip_year_layout, "field 'yearLayout' and method 'onViewClicked'");
    target.yearLayout = Utils.castView(view, R.id.activity_vip_year_layout, "field 'yearLayout'", LinearLayout.class);
    viewYearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No listener is set on the radio group here; the activity attaches itself as the listener in
    // onCreate.
    target.payRadioGroup = Utils.findRequiredViewAsType(source, R.id.activity_vip_pay_radioGroup, "field 'payRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.include_pay_chat_textView, "field 'payChatTextView' and method 'onPayChatTextViewClicked'");
    target.payChatTextView = Utils.castView(view, R.id.include_pay_chat_textView, "field 'payChatTextView'", TextView.class);
    viewPayChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayChatTextViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.include_pay_call_textView, "field 'payCallTextView' and method 'onPayCallTextViewClicked'");
    target.payCallTextView = Utils.castView(view, R.id.include_pay_call_textView, "field 'payCallTextView'", TextView.class);
    viewPayCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayCallTextViewClicked();
      }
    });
    target.payValueTextView = Utils.findRequiredViewAsType(source, R.id.include_pay_value_textView, "field 'payValueTextView'", TextView.class);
    // The confirm view has no activity field; it is only kept here so its listener can be removed
    // later.
    view = Utils.findRequiredView(source, R.id.include_pay_confirm_textView, "method 'onPayConfirmTextViewClicked'");
    viewPayConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayConfirmTextViewClicked();
      }
    });
  }

  /**
   * Can succeed only once: target is cleared first, so a second call throws. Nulling the fields
   * and removing each listener leaves the views with no reference back to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    VipPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.typeLayout = null;
    target.monthLayout = null;
    target.seasonLayout = null;
    target.yearLayout = null;
    target.payRadioGroup = null;
    target.payChatTextView = null;
    target.payCallTextView = null;
    target.payValueTextView = null;

    viewMonthLayout.setOnClickListener(null);
    viewMonthLayout = null;
    viewSeasonLayout.setOnClickListener(null);
    viewSeasonLayout = null;
    viewYearLayout.setOnClickListener(null);
    viewYearLayout = null;
    viewPayChat.setOnClickListener(null);
    viewPayChat = null;
    viewPayCall.setOnClickListener(null);
    viewPayCall = null;
    viewPayConfirm.setOnClickListener(null);
    viewPayConfirm = null;
  }
}
