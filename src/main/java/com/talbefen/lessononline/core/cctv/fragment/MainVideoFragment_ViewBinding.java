/*
 * Connects a MainVideoFragment to its layout. The constructor binds eleven required views into
 * fragment fields. It attaches debounced click listeners to two of them, the main video layout and
 * its top content, and keeps those two views so unbind can detach them. unbind must be called once
 * after construction: it nulls every bound fragment field and removes both listeners, and it
 * throws if called again.
 */
package com.talbefen.lessononline.core.cctv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class MainVideoFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and that null is how a repeated call is detected.
   */
  private MainVideoFragment target;

  /**
   * The main video layout, kept so unbind can remove the showPopup listener.
   */
  private View view2131296932;

  /**
   * The top content view, kept so unbind can remove the animateTopAndBottom listener.
   */
  private View view2131296939;

  /**
   * Throws IllegalStateException if source lacks any of these ids or a view has the wrong type.
   */
  @UiThread
  public MainVideoFragment_ViewBinding(final MainVideoFragment target, View source) {
    this.target = target;

    View view;
    // The RecyclerView is only bound here; any adapter or layout manager has to be attached by the
    // fragment.
    target.mVideos = Utils.findRequiredViewAsType(source, R.id.id_main_video_little_videos, "field 'mVideos'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_main_video_layout, "field 'mMainVideoLayout' and method 'showPopup'");
    target.mMainVideoLayout = Utils.castView(view, R.id.id_main_video_layout, "field 'mMainVideoLayout'", RelativeLayout.class);
    view2131296932 = view;
    // The debounced listener ignores repeat taps until it re-enables, so a quick double tap opens
    // the popup only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_main_video_top_content, "field 'mMainVideoTop' and method 'animateTopAndBottom'");
    target.mMainVideoTop = Utils.castView(view, R.id.id_main_video_top_content, "field 'mMainVideoTop'", RelativeLayout.class);
    view2131296939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.animateTopAndBottom();
      }
    });
    // The remaining views are display-only: the name, the video container, the camera-closed
    // overlay and four status icons.
    target.mTopUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.id_main_video_user_info, "field 'mTopUserInfoLayout'", LinearLayout.class);
    target.mMainVideoName = Utils.findRequiredViewAsType(source, R.id.id_main_video_name, "field 'mMainVideoName'", TextView.class);
    target.mSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.id_main_video_container, "field 'mSurfaceContainer'", RelativeLayout.class);
    target.mOtherLayout = Utils.findRequiredViewAsType(source, R.id.id_main_video_layout_camera_close, "field 'mOtherLayout'", RelativeLayout.class);
    target.mMicClose = Utils.findRequiredViewAsType(source, R.id.id_main_video_mic_close, "field 'mMicClose'", ImageView.class);
    target.mDrawIcon = Utils.findRequiredViewAsType(source, R.id.id_main_video_draw, "field 'mDrawIcon'", ImageView.class);
    target.mLockIcon = Utils.findRequiredViewAsType(source, R.id.id_main_video_lock, "field 'mLockIcon'", ImageView.class);
    target.mSetUpTeacherIcon = Utils.findRequiredViewAsType(source, R.id.id_main_video_setup_theacher, "field 'mSetUpTeacherIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainVideoFragment target = this.target;
    // Nulls this.target before clearing the fields, so a second call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideos = null;
    target.mMainVideoLayout = null;
    target.mMainVideoTop = null;
    target.mTopUserInfoLayout = null;
    target.mMainVideoName = null;
    target.mSurfaceContainer = null;
    target.mOtherLayout = null;
    target.mMicClose = null;
    target.mDrawIcon = null;
    target.mLockIcon = null;
    target.mSetUpTeacherIcon = null;

    // Detaching both listeners drops the closures that hold the fragment.
    view2131296932.setOnClickListener(null);
    view2131296932 = null;
    view2131296939.setOnClickListener(null);
    view2131296939 = null;
  }
}
