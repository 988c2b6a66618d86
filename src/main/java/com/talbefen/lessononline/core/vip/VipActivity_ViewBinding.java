/*
 * Connects VipActivity's eight view fields to a root view and hooks two of them, the title text
 * and the buy view, to their click methods; unbind clears the fields and detaches both listeners.
 * A view that is both a field and a click target is looked up once, then cast for the field and
 * reused for the listener. Lookups throw when an id is absent, so the layout must contain every
 * bound id.
 */
package com.talbefen.lessononline.core.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.rong.server.widget.CircleImageView;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  /**
   * Kept only so unbind can remove the listener; it refers to the same view object as
   * target.titleText.
   */
  private View titleTextView;

  private View buyTextView;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_text, "field 'titleText' and method 'onTitleTextClicked'");
    // castView checks the type after the lookup, so a title_text that is not a TextView fails
    // here, naming the field.
    target.titleText = Utils.castView(view, R.id.title_text, "field 'titleText'", TextView.class);
    titleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleTextClicked();
      }
    });
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.activity_vip_avatar_imageView, "field 'avatarImageView'", CircleImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.activity_vip_name_textView, "field 'nameTextView'", TextView.class);
    target.daysTextView = Utils.findRequiredViewAsType(source, R.id.activity_vip_days_textView, "field 'daysTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.activity_vip_date_textView, "field 'dateTextView'", TextView.class);
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.activity_vip_card_layout, "field 'cardLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_vip_buy_textView, "field 'buyLayout' and method 'onActivityVipBuyTextViewClicked'");
    // buyLayout is declared as View, so no cast is needed and any view type with this id is
    // accepted.
    target.buyLayout = view;
    buyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityVipBuyTextViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    VipActivity target = this.target;
    // target is nulled just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.titleText = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.daysTextView = null;
    target.dateTextView = null;
    target.cardLayout = null;
    target.buyLayout = null;

    // Listeners are detached through the saved views, because the activity's fields were nulled
    // above.
    titleTextView.setOnClickListener(null);
    titleTextView = null;
    buyTextView.setOnClickListener(null);
    buyTextView = null;
  }
}
