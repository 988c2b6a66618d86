/*
 * Connects a TilingFragment to its layout. It binds the RecyclerView and a FrameLayout, and makes
 * taps on the FrameLayout call animateTopAndBottom through a debounced listener. unbind nulls both
 * fragment fields and detaches the listener. Calling it twice throws IllegalStateException.
 */
package com.talbefen.lessononline.core.cctv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class TilingFragment_ViewBinding implements Unbinder {
  private TilingFragment target;

  /**
   * Keeps the click-receiving view so unbind can remove its listener.
   */
  private View view2131297074;

  @UiThread
  public TilingFragment_ViewBinding(final TilingFragment target, View source) {
    this.target = target;

    View view;
    target.mVideos = Utils.findRequiredViewAsType(source, R.id.id_tiling_videos, "field 'mVideos'", RecyclerView.class);
    // A missing id or a view that is not a FrameLayout makes the constructor throw.
    view = Utils.findRequiredView(source, R.id.id_tiling_receive_click, "field 'mReceiveClick' and method 'animateTopAndBottom'");
    target.mReceiveClick = Utils.castView(view, R.id.id_tiling_receive_click, "field 'mReceiveClick'", FrameLayout.class);
    view2131297074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.animateTopAndBottom();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target, rejects a second call, then clears this.target before touching the fragment.
    TilingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideos = null;
    target.mReceiveClick = null;

    // Removing the listener drops the closure that held the fragment.
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
  }
}
