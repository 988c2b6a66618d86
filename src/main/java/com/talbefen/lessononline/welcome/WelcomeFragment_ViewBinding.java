/*
 * Binds WelcomeFragment's image field from a root view through Butter Knife and clears that field
 * on unbind. A second unbind call throws IllegalStateException.
 */
package com.talbefen.lessononline.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class WelcomeFragment_ViewBinding implements Unbinder{
  private WelcomeFragment target;

  @UiThread
  public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an ImageView. The quoted field name is used
    // in that error message.
    target.mIv_welcome_show = Utils.findRequiredViewAsType(source, R.id.iv_welcome_show, "field 'mIv_welcome_show'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv_welcome_show = null;
  }
}
