/*
 * Wires AssureActivity's views and click handlers from a root view, and undoes that wiring in
 * unbind. The constructor fills the five view fields and attaches one debounced listener to each
 * of four clickable views. It keeps those views in the view… fields so that unbind can detach the
 * listeners and clear every reference. Because unbind sets the activity's view fields to null, it
 * must only run once the screen no longer touches them.
 */
package com.talbefen.lessononline.core.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class AssureActivity_ViewBinding implements Unbinder {
  private AssureActivity target;

  /**
   * Each of these four fields holds one clickable view so that unbind can remove its listener.
   */
  private View view2131297151;

  private View view2131296322;

  private View view2131297150;

  private View view2131297149;

  @UiThread
  public AssureActivity_ViewBinding(AssureActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssureActivity_ViewBinding(final AssureActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from the layout, and names the field or
    // method in the message.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.activity_assure_pay_radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.activity_assure_apply_checkbox, "field 'checkbox'", CheckBox.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.include_pay_value_textView, "field 'valueTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.include_pay_confirm_textView, "field 'confirmTextView' and method 'onConfirmTextViewClicked'");
    target.confirmTextView = Utils.castView(view, R.id.include_pay_confirm_textView, "field 'confirmTextView'", TextView.class);
    view2131297151 = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the next frame after one
    // is handled, so a quick double tap on confirm does not start two payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmTextViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_assure_apply_deal_textView, "method 'onActivityAssureApplyDealTextViewClicked'");
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityAssureApplyDealTextViewClicked();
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
    AssureActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.radioGroup = null;
    target.checkbox = null;
    target.valueTextView = null;
    target.confirmTextView = null;

    view2131297151.setOnClickListener(null);
    view2131297151 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
    view2131297150.setOnClickListener(null);
    view2131297150 = null;
    view2131297149.setOnClickListener(null);
    view2131297149 = null;
  }
}
