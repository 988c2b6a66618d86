/*
 * Connects AdvisoryDetailActivity's annotated fields and click method to its views. The left and
 * right header images are each stored both as a field and as a listener view, and both send clicks
 * to clickBtn, which gets the clicked view to tell them apart. The title texts and the WebView are
 * looked up by id and assigned directly. unbind nulls every field and detaches both listeners, and
 * a second call throws.
 */
package com.talbefen.lessononline.core.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class AdvisoryDetailActivity_ViewBinding implements Unbinder {
  private AdvisoryDetailActivity target;

  private View view2131297254;

  private View view2131297255;

  @UiThread
  public AdvisoryDetailActivity_ViewBinding(AdvisoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvisoryDetailActivity_ViewBinding(final AdvisoryDetailActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; castView then checks that it is an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "field 'mIv_common_left' and method 'clickBtn'");
    target.mIv_common_left = Utils.castView(view, R.id.iv_common_left, "field 'mIv_common_left'", ImageView.class);
    view2131297254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
    // The right header image routes to the same clickBtn as the left one.
    view = Utils.findRequiredView(source, R.id.iv_common_right, "field 'mIv_common_right' and method 'clickBtn'");
    target.mIv_common_right = Utils.castView(view, R.id.iv_common_right, "field 'mIv_common_right'", ImageView.class);
    view2131297255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    target.mTv_advisory_detail_title = Utils.findRequiredViewAsType(source, R.id.tv_advisory_detail_title, "field 'mTv_advisory_detail_title'", TextView.class);
    // The WebView is only assigned here; nothing in this binding loads content into it.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvisoryDetailActivity target = this.target;
    // Clearing target first makes any repeated unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv_common_left = null;
    target.mIv_common_right = null;
    target.mTv_common_title = null;
    target.mTv_advisory_detail_title = null;
    target.webView = null;

    // Both stored views are set by the constructor, so both listeners can be detached here without
    // null checks.
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
  }
}
