/*
 * Connects a LectureFragment to its inflated layout. The constructor looks up each required view
 * under source and writes it into a fragment field. For twelve of those views it also installs a
 * debounced click listener that calls a fragment method, and it keeps those twelve views in its
 * own fields. The order of calls is: build once on the UI thread, then call unbind exactly once.
 * unbind nulls every view field on the fragment and detaches all twelve listeners. A second unbind
 * throws, and after unbind the fragment must not read its view fields.
 */
package com.talbefen.lessononline.core.cctv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.view.DocView;
import com.talbefen.lessononline.core.cctv.view.DocWebView;

public class LectureFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private LectureFragment target;

  /**
   * Each View field below keeps one view that received a click listener, so unbind can detach that
   * listener later.
   */
  private View view2131296878;

  private View view2131296879;

  private View view2131296883;

  private View view2131296885;

  private View view2131296884;

  private View view2131296882;

  private View view2131296891;

  private View view2131296875;

  private View view2131296876;

  private View view2131296894;

  private View view2131296895;

  private View view2131296903;

  /**
   * source must contain every id looked up below. Utils.findRequiredView and
   * findRequiredViewAsType throw IllegalStateException, naming the field, when an id is missing,
   * and castView throws when the view is of another type. The quoted description strings only feed
   * those error messages.
   */
  @UiThread
  public LectureFragment_ViewBinding(final LectureFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is fetched once, cast into the fragment field, stored for
    // unbind, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_area, "field 'mDocArea' and method 'toggleOperatingArea'");
    target.mDocArea = Utils.castView(view, R.id.id_lecture_doc_area, "field 'mDocArea'", RelativeLayout.class);
    view2131296878 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a fast
    // double tap calls toggleOperatingArea only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final constructor parameter rather than this.target, so the listener still
        // reaches the fragment after this.target is nulled. unbind removes the listener anyway.
        target.toggleOperatingArea();
      }
    });
    // Views without a click handler are fetched and cast in one call and are not kept here. unbind
    // only has to null them on the fragment.
    target.mDocBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_bottom_layout, "field 'mDocBottomLayout'", RelativeLayout.class);
    target.mDocProgress = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_progress, "field 'mDocProgress'", ProgressBar.class);
    target.mDocView = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_display, "field 'mDocView'", DocView.class);
    target.mDocWebView = Utils.findRequiredViewAsType(source, R.id.id_lecture_docppt_display, "field 'mDocWebView'", DocWebView.class);
    // Doc back and forward buttons each get their own view field here, because each one needs its
    // listener removed on unbind.
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_back, "field 'mDocBack' and method 'docBack'");
    target.mDocBack = Utils.castView(view, R.id.id_lecture_doc_back, "field 'mDocBack'", ImageButton.class);
    view2131296879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_forward, "field 'mDocForward' and method 'docForward'");
    target.mDocForward = Utils.castView(view, R.id.id_lecture_doc_forward, "field 'mDocForward'", ImageButton.class);
    view2131296883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docForward();
      }
    });
    // The image-grid button both fills mImgGrid and calls showDocImgGrid on click.
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_img_grid, "field 'mImgGrid' and method 'showDocImgGrid'");
    target.mImgGrid = Utils.castView(view, R.id.id_lecture_doc_img_grid, "field 'mImgGrid'", ImageButton.class);
    view2131296885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDocImgGrid();
      }
    });
    // Entering full screen and leaving it use two separate buttons, each with its own handler and
    // its own stored view.
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_fullscreen, "field 'mFullScreen' and method 'docFullScreen'");
    target.mFullScreen = Utils.castView(view, R.id.id_lecture_doc_fullscreen, "field 'mFullScreen'", ImageButton.class);
    view2131296884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docFullScreen();
      }
    });
    // These preparation and update-tip views are bound for display only, with no click handling.
    target.mPrepareLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_prepare_layout, "field 'mPrepareLayout'", RelativeLayout.class);
    target.mPrepareBar = Utils.findRequiredViewAsType(source, R.id.id_lecture_pb, "field 'mPrepareBar'", ProgressBar.class);
    target.mUpdateTip = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_update_tip, "field 'mUpdateTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_exit_fullscreen, "field 'mExitFullScreen' and method 'docExitFullScreen'");
    target.mExitFullScreen = Utils.castView(view, R.id.id_lecture_doc_exit_fullscreen, "field 'mExitFullScreen'", ImageButton.class);
    view2131296882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docExitFullScreen();
      }
    });
    // These are the vertical and horizontal video layouts, plus the container, overlay and mic
    // icon for the full-screen video state. All of them are bound without listeners.
    target.mVVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_v_video_layout, "field 'mVVideoLayout'", RelativeLayout.class);
    target.mHVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_h_video_layout, "field 'mHVideoLayout'", RelativeLayout.class);
    target.mVideoFullScreenLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_layout, "field 'mVideoFullScreenLayout'", RelativeLayout.class);
    target.mSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_container, "field 'mSurfaceContainer'", RelativeLayout.class);
    target.mOtherLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_other_layout, "field 'mOtherLayout'", RelativeLayout.class);
    target.mMicClose = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_mic_close, "field 'mMicClose'", ImageView.class);
    // RotateLayout comes from the rotate_layout library; findRequiredViewAsType checks that the
    // view really is one.
    target.mDocRotate = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_rotate, "field 'mDocRotate'", RotateLayout.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_layout, "field 'mVideoLayout'", RelativeLayout.class);
    target.mVideoSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_container, "field 'mVideoSurfaceContainer'", RelativeLayout.class);
    target.mDrawLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_drag_child, "field 'mDrawLayout'", LinearLayout.class);
    // The drawing tools (clear, paint, undo) are all clickable and each is tracked for unbind.
    view = Utils.findRequiredView(source, R.id.id_lecture_draw_clear, "field 'mClear' and method 'doClear'");
    target.mClear = Utils.castView(view, R.id.id_lecture_draw_clear, "field 'mClear'", ImageButton.class);
    view2131296891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClear();
      }
    });
    target.mPageChangeLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_page_change_layout, "field 'mPageChangeLayout'", LinearLayout.class);
    // This second back/forward pair is separate from the doc_back/doc_forward pair above and
    // routes to barDocBack and barDocForward.
    view = Utils.findRequiredView(source, R.id.id_lecture_bar_doc_back, "field 'mBarDocBack' and method 'barDocBack'");
    target.mBarDocBack = Utils.castView(view, R.id.id_lecture_bar_doc_back, "field 'mBarDocBack'", ImageButton.class);
    view2131296875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barDocBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_lecture_bar_doc_forward, "field 'mBarDocForward' and method 'barDocForward'");
    target.mBarDocForward = Utils.castView(view, R.id.id_lecture_bar_doc_forward, "field 'mBarDocForward'", ImageButton.class);
    view2131296876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barDocForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_lecture_draw_paint, "field 'mDrawPaint' and method 'showPaint'");
    target.mDrawPaint = Utils.castView(view, R.id.id_lecture_draw_paint, "field 'mDrawPaint'", ImageButton.class);
    view2131296894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPaint();
      }
    });
    // mDocIndex is a plain TextView bound between the paint and undo buttons.
    target.mDocIndex = Utils.findRequiredViewAsType(source, R.id.id_lecture_bar_doc_index, "field 'mDocIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_lecture_draw_undo, "field 'mUndo' and method 'doUndo'");
    target.mUndo = Utils.castView(view, R.id.id_lecture_draw_undo, "field 'mUndo'", ImageButton.class);
    view2131296895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doUndo();
      }
    });
    // This view has a click handler but no fragment field. So it is only kept in view2131296903,
    // and unbind clears no fragment field for it.
    view = Utils.findRequiredView(source, R.id.id_lecture_video_exit, "method 'doExitVideoFullScreen'");
    view2131296903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doExitVideoFullScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all thirty fragment view fields that the constructor set, so the fragment holds no
    // view references once unbound.
    target.mDocArea = null;
    target.mDocBottomLayout = null;
    target.mDocProgress = null;
    target.mDocView = null;
    target.mDocWebView = null;
    target.mDocBack = null;
    target.mDocForward = null;
    target.mImgGrid = null;
    target.mFullScreen = null;
    target.mPrepareLayout = null;
    target.mPrepareBar = null;
    target.mUpdateTip = null;
    target.mExitFullScreen = null;
    target.mVVideoLayout = null;
    target.mHVideoLayout = null;
    target.mVideoFullScreenLayout = null;
    target.mSurfaceContainer = null;
    target.mOtherLayout = null;
    target.mMicClose = null;
    target.mDocRotate = null;
    target.mVideoLayout = null;
    target.mVideoSurfaceContainer = null;
    target.mDrawLayout = null;
    target.mClear = null;
    target.mPageChangeLayout = null;
    target.mBarDocBack = null;
    target.mBarDocForward = null;
    target.mDrawPaint = null;
    target.mDocIndex = null;
    target.mUndo = null;

    // Removing each listener drops the anonymous listener that captured the fragment. The view
    // itself is nulled next so this object no longer holds it either.
    view2131296878.setOnClickListener(null);
    view2131296878 = null;
    view2131296879.setOnClickListener(null);
    view2131296879 = null;
    view2131296883.setOnClickListener(null);
    view2131296883 = null;
    view2131296885.setOnClickListener(null);
    view2131296885 = null;
    view2131296884.setOnClickListener(null);
    view2131296884 = null;
    view2131296882.setOnClickListener(null);
    view2131296882 = null;
    view2131296891.setOnClickListener(null);
    view2131296891 = null;
    view2131296875.setOnClickListener(null);
    view2131296875 = null;
    view2131296876.setOnClickListener(null);
    view2131296876 = null;
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
    view2131296895.setOnClickListener(null);
    view2131296895 = null;
    // The exit-video view is released the same way as the others, even though no fragment field
    // pointed to it.
    view2131296903.setOnClickListener(null);
    view2131296903 = null;
  }
}
