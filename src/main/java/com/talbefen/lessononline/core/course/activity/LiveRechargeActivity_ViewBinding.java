/*
 * Butter Knife binding for LiveRechargeActivity. It finds the required views under the given root,
 * fills the activity's fields, and routes clicks on the pay text, apply button and checkbox to
 * their handlers. The clickable views are kept so unbind can remove their listeners after it
 * clears the fields and the target.
 */
package com.talbefen.lessononline.core.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class LiveRechargeActivity_ViewBinding implements Unbinder {
  private LiveRechargeActivity target;

  private View rechargeView;
  private View applyButtonView;
  private View checkboxView;

  @UiThread
  public LiveRechargeActivity_ViewBinding(LiveRechargeActivity aty) {
    // Uses the window's decor view as root, so binding must follow setContentView.
    this(aty, aty.getWindow().getDecorView());
  }

  @UiThread
  public LiveRechargeActivity_ViewBinding(final LiveRechargeActivity target, View view) {
    this.target = target;

    // These lookups throw if an id is missing or has the wrong type; the string labels the field
    // in that error.
    target.titleName = Utils.findRequiredViewAsType(view, R.id.title_name, "field 'titleName'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(view, R.id.activity_live_recharge_value_textView, "field 'valueTextView'", TextView.class);
    // The pay text is both a field and clickable, so one lookup is reused for both and castView
    // checks that it is a TextView.
    View rechargeView = Utils.findRequiredView(view, R.id.activity_live_recharge_textView, "field 'rechargeTextView' and method 'onViewClicked'");
    target.rechargeTextView = Utils.castView(rechargeView, R.id.activity_live_recharge_textView, "field 'rechargeTextView'", TextView.class);
    this.rechargeView = rechargeView;
    // The debouncing listener ignores a repeat click that comes before the previous one clears, so
    // one tap opens one order screen.
    rechargeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    View applyButtonView = Utils.findRequiredView(view, R.id.activity_live_recharge_apply_button, "field 'applyButton' and method 'onApplyButtonClicked'");
    target.applyButton = Utils.castView(applyButtonView, R.id.activity_live_recharge_apply_button, "field 'applyButton'", Button.class);
    this.applyButtonView = applyButtonView;
    // The apply button is debounced the same way, so a quick double tap sends the application
    // request once.
    applyButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyButtonClicked();
      }
    });
    View checkboxView = Utils.findRequiredView(view, R.id.activity_live_recharge_checkbox, "field 'checkbox' and method 'onCheckboxClicked'");
    target.checkbox = Utils.castView(checkboxView, R.id.activity_live_recharge_checkbox, "field 'checkbox'", CheckBox.class);
    this.checkboxView = checkboxView;
    // Checkbox clicks only restyle the apply button through onCheckboxClicked.
    checkboxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxClicked();
      }
    });
  }

  /**
   * Detaches everything bound above. Calling it again after the target is cleared throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.valueTextView = null;
    target.rechargeTextView = null;
    target.applyButton = null;
    target.checkbox = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // old activity.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
    checkboxView.setOnClickListener(null);
    checkboxView = null;
  }
}
