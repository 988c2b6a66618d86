/*
 * Binds the views of a VipCenterActivity layout to the activity's fields and wires three click
 * handlers, then undoes all of it in unbind. The constructor looks each view up by id in a source
 * view and stores it in the target. Clickable views get a listener that forwards to a target
 * method. Those three views are also kept in this object's own fields so that unbind can detach
 * their listeners after it clears the target's fields. unbind works once; a second call throws.
 */
package com.talbefen.lessononline.core.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;
import com.zhouwei.mzbanner.MZBannerView;

public class VipCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses the null as its "already cleared" check.
   */
  private VipCenterActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View titleTextView;
  private View shareLayoutView;
  private View payTextView;

  @UiThread
  public VipCenterActivity_ViewBinding(VipCenterActivity target) {
    // Uses the window's decor view as the source, so the activity's layout must already be set for
    // the required lookups to find their ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCenterActivity_ViewBinding(final VipCenterActivity target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    // One lookup serves both the field and the click handler; the description names both so a
    // missing-view error points at either use.
    view = Utils.findRequiredView(source, R.id.title_text, "field 'titleText' and method 'onTitleTextClicked'");
    target.titleText = Utils.castView(view, R.id.title_text, "field 'titleText'", TextView.class);
    titleTextView = view;
    // The anonymous listener captures the target activity, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleTextClicked();
      }
    });
    target.mMZBanner = Utils.findRequiredViewAsType(source, R.id.activity_vip_center_banner, "field 'mMZBanner'", MZBannerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_vip_recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.activity_vip_share_layout, "field 'shareView' and method 'onActivityVipShareLayoutClicked'");
    target.shareView = view;
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityVipShareLayoutClicked();
      }
    });
    // The pay view is looked up only for its click handler and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.activity_vip_pay_textView, "method 'onActivityVipPayTextViewClicked'");
    payTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityVipPayTextViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterActivity target = this.target;
    // Reading into a local first lets the null check and the clearing below act on the same
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.titleText = null;
    target.mMZBanner = null;
    target.recyclerView = null;
    target.shareView = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous classes.
    titleTextView.setOnClickListener(null);
    titleTextView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    payTextView.setOnClickListener(null);
    payTextView = null;
  }
}
