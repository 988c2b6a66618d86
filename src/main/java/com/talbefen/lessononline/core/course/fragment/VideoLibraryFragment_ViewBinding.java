/*
 * Looks up the fragment's swipe-refresh layout, nested scroll view, list and empty-data layout in
 * a given root view and stores them in the fragment's fields, then clears those fields again on
 * unbind.
 */
package com.talbefen.lessononline.core.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class VideoLibraryFragment_ViewBinding implements Unbinder {
  private VideoLibraryFragment target;

  @UiThread
  public VideoLibraryFragment_ViewBinding(VideoLibraryFragment target, View source) {
    // Kept so unbind knows whose fields to clear; it also serves as the bound flag.
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not of the given class,
    // naming the field in its message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sfl_video_library, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mNsv_video = Utils.findRequiredViewAsType(source, R.id.nsv_video, "field 'mNsv_video'", NestedScrollView.class);
    target.mSdrv_video_library = Utils.findRequiredViewAsType(source, R.id.sdrv_video_library, "field 'mSdrv_video_library'", RecyclerView.class);
    target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoLibraryFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mNsv_video = null;
    target.mSdrv_video_library = null;
    target.mLl_empty_data = null;
  }
}
