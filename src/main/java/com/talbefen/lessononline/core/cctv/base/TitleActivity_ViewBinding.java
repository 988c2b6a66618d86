/*
 * Holds the binding to a TitleActivity without looking up any views; unbind only clears the target
 * and throws if it was already cleared.
 */
package com.talbefen.lessononline.core.cctv.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class TitleActivity_ViewBinding implements Unbinder {
  private TitleActivity target;

  @UiThread
  public TitleActivity_ViewBinding(TitleActivity target) {
    // Uses the window's decor view as the source view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TitleActivity_ViewBinding(TitleActivity target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
