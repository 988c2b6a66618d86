/*
 * Wires MyAccountActivity to its layout. The constructor finds five text views by id and stores
 * them in the activity's fields. It also attaches debouncing click listeners to four views, each
 * calling the matching click method on the activity. Each clicked view is kept in its own field so
 * unbind can remove its listener; unbind may run once and clears both the activity's fields and
 * these views.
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

public class MyAccountActivity_ViewBinding implements Unbinder {
  private MyAccountActivity target;

  /**
   * Held only so unbind can detach the listener set on the title_text view.
   */
  private View view2131298161;

  private View view2131296318;

  private View view2131296315;

  private View view2131296312;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    // The same found view both fills titleText and receives the click listener, so one lookup
    // serves the field and the method.
    view = Utils.findRequiredView(source, R.id.title_text, "field 'titleText' and method 'onTitleTextClicked'");
    target.titleText = Utils.castView(view, R.id.title_text, "field 'titleText'", TextView.class);
    view2131298161 = view;
    // The debouncing listener ignores further clicks until the main thread has run a posted reset,
    // so a quick double tap calls onTitleTextClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleTextClicked();
      }
    });
    target.valueYKBTextView = Utils.findRequiredViewAsType(source, R.id.activity_account_ykb_value_textView, "field 'valueYKBTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_account_yuekebi_pwd_textView, "field 'pwdTextView' and method 'onPwdTextViewClicked'");
    target.pwdTextView = Utils.castView(view, R.id.activity_account_yuekebi_pwd_textView, "field 'pwdTextView'", TextView.class);
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPwdTextViewClicked();
      }
    });
    target.valueBalanceTextView = Utils.findRequiredViewAsType(source, R.id.activity_account_balance_value_textView, "field 'valueBalanceTextView'", TextView.class);
    // The charge and cash views have no activity field, so they are looked up only for their click
    // methods.
    view = Utils.findRequiredView(source, R.id.activity_account_ykb_charge_textView, "method 'onActivityAccountYkbChargeTextViewClicked'");
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityAccountYkbChargeTextViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_account_balance_cash_textView, "method 'onActivityAccountBalanceCashTextViewClicked'");
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityAccountBalanceCashTextViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountActivity target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.titleText = null;
    target.valueYKBTextView = null;
    target.pwdTextView = null;
    target.valueBalanceTextView = null;

    view2131298161.setOnClickListener(null);
    view2131298161 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
    view2131296315.setOnClickListener(null);
    view2131296315 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
  }
}
