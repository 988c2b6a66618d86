/*
 * Binds StudentActivity's view fields and click handlers to the views under a given root, and
 * later undoes that binding. The constructor finds each view by resource id and casts it where the
 * field has a concrete type. It stores the view in the activity's field. For tappable views it
 * also attaches a listener that forwards to an activity method, and keeps its own reference to
 * that view. unbind is the teardown: it nulls every activity field the constructor set, removes
 * each listener through the kept references, and works only once per binding.
 */
package com.talbefen.lessononline.core.cctv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.talbefen.lessononline.R;

public class StudentActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views and click callbacks. The constructor sets it and unbind
     * nulls it, and unbind uses that null to detect a second call.
     */
    private StudentActivity target;
    /**
     * These private fields let unbind reach the listener-bearing views after the activity's own
     * fields are cleared. Views bound only to a method (close, undo, chatSend, openImg,
     * sendFlower) have no activity field, so these fields are their only references.
     */
    private View classMsgView;
    private View videoControllerView;
    private View lianmaiStyleView;
    private View clickDismissChatView;
    private View chatBtnView;
    private View chatImageLayoutView;
    private View drawPaintView;
    private View drawClearView;
    private View drawTbcView;
    private View handupView;
    private View shareScreenExitView;
    private View remoteVideoExitView;
    private View docBackView;
    private View docForwardView;
    private View closeView;
    private View undoView;
    private View chatSendView;
    private View openImgView;
    private View sendFlowerView;

    /**
     * Binds against the activity's window decor view, so every id below must be found somewhere in
     * the activity's whole window hierarchy. Call it only after the content view is set; otherwise
     * the required lookups fail.
     */
    @UiThread
    public StudentActivity_ViewBinding(StudentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binding against an explicit root lets the same lookups run on any view tree that holds these
     * ids. Every lookup is required: a missing id makes Utils throw an exception naming the field
     * or method from the description string. So a layout change that drops or renames one of these
     * ids breaks construction, not a later click.
     */
    @UiThread
    public StudentActivity_ViewBinding(final StudentActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts. A view whose class does not match the
        // requested type, such as a TextView where RelativeLayout is asked for, fails here rather
        // than on first use.
        target.mOtherScenes = Utils.findRequiredViewAsType(source, R.id.id_student_other_layout, "field 'mOtherScenes'", RelativeLayout.class);
        target.mNoClassLayout = Utils.findRequiredViewAsType(source, R.id.id_student_noclass_layout, "field 'mNoClassLayout'", LinearLayout.class);
        target.mTeacherGoneLayout = Utils.findRequiredViewAsType(source, R.id.id_student_teacher_gone_layout, "field 'mTeacherGoneLayout'", RelativeLayout.class);
        // mClassMsg is kept as a plain View, so no cast is done and any view type under this id is
        // accepted.
        View view = Utils.findRequiredView(source, R.id.id_student_class_user_list, "field 'mClassMsg' and method 'classUserList'");
        target.mClassMsg = view;
        classMsgView = view;
        // Every handler goes through DebouncingOnClickListener, whose enabled flag is shared by
        // all its instances. After one click, further clicks on any bound view are dropped until a
        // message posted to the main thread resets the flag, so a fast double tap runs only one
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.classUserList();
            }
        });
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.id_student_top_layout, "field 'mTopLayout'", RelativeLayout.class);
        // Listener-bearing views are looked up untyped first and cast separately. That way the
        // same View object can be kept in videoControllerView for unbind while the activity gets
        // the typed ImageButton.
        view = Utils.findRequiredView(source, R.id.id_student_video_controller, "field 'mVideoController' and method 'showOrDismissVideos'");
        target.mVideoController = Utils.castView(view, R.id.id_student_video_controller, "field 'mVideoController'", ImageButton.class);
        videoControllerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showOrDismissVideos();
            }
        });
        target.mRoomTimerLayout = Utils.findRequiredViewAsType(source, R.id.id_student_timer, "field 'mRoomTimerLayout'", RelativeLayout.class);
        target.mTimerValue = Utils.findRequiredViewAsType(source, R.id.id_student_timer_value, "field 'mTimerValue'", TextView.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_student_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.id_student_lianmaistyle, "field 'mLianmaiStyle' and method 'requestMai'");
        target.mLianmaiStyle = Utils.castView(view, R.id.id_student_lianmaistyle, "field 'mLianmaiStyle'", Button.class);
        lianmaiStyleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.requestMai();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_student_click_dismiss_chat, "field 'mClickDismissChatLayout' and method 'clickDismissChatLayout'");
        target.mClickDismissChatLayout = Utils.castView(view, R.id.id_student_click_dismiss_chat, "field 'mClickDismissChatLayout'", FrameLayout.class);
        clickDismissChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDismissChatLayout();
            }
        });
        target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_student_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
        // mChatList is only located here; this binding sets no adapter or layout manager on it.
        target.mChatList = Utils.findRequiredViewAsType(source, R.id.id_student_chat_list, "field 'mChatList'", RecyclerView.class);
        target.mChatInput = Utils.findRequiredViewAsType(source, R.id.id_student_chat_input, "field 'mChatInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.id_student_chat, "field 'mChatBtn' and method 'chat'");
        target.mChatBtn = Utils.castView(view, R.id.id_student_chat, "field 'mChatBtn'", Button.class);
        chatBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chat();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_student_chat_img_fullscreen_layout, "field 'mChatImageLayout' and method 'dismissChatImage'");
        target.mChatImageLayout = Utils.castView(view, R.id.id_student_chat_img_fullscreen_layout, "field 'mChatImageLayout'", RelativeLayout.class);
        chatImageLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismissChatImage();
            }
        });
        target.mChatImage = Utils.findRequiredViewAsType(source, R.id.id_student_chat_img, "field 'mChatImage'", ImageView.class);
        target.mDrawLayout = Utils.findRequiredViewAsType(source, R.id.id_student_drag_child, "field 'mDrawLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.id_student_draw_paint, "field 'mDrawPaint' and method 'showDrawStyle'");
        target.mDrawPaint = Utils.castView(view, R.id.id_student_draw_paint, "field 'mDrawPaint'", ImageButton.class);
        drawPaintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDrawStyle();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_student_draw_clear, "field 'mDrawClear' and method 'drawClear'");
        target.mDrawClear = Utils.castView(view, R.id.id_student_draw_clear, "field 'mDrawClear'", ImageButton.class);
        drawClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drawClear();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_student_draw_tbc, "field 'mDrawTBC' and method 'toggleDrawLayout'");
        target.mDrawTBC = Utils.castView(view, R.id.id_student_draw_tbc, "field 'mDrawTBC'", ImageButton.class);
        drawTbcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleDrawLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_student_handup, "field 'mHandup' and method 'autoHandup'");
        target.mHandup = Utils.castView(view, R.id.id_student_handup, "field 'mHandup'", Button.class);
        handupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.autoHandup();
            }
        });
        target.mShareScreenContainer = Utils.findRequiredViewAsType(source, R.id.id_student_share_screen_container, "field 'mShareScreenContainer'", FrameLayout.class);
        // The layout must hold an instance of the imported CCSurfaceRenderer class under this id,
        // because the cast is to that class and a plain SurfaceView would fail. mRemoteVideo
        // below, by contrast, accepts any SurfaceView.
        target.mShareScreen = Utils.findRequiredViewAsType(source, R.id.id_student_share_screen, "field 'mShareScreen'", CCSurfaceRenderer.class);
        view = Utils.findRequiredView(source, R.id.id_student_share_screen_exit, "field 'mShareScreenExit' and method 'exitShareScreen'");
        target.mShareScreenExit = Utils.castView(view, R.id.id_student_share_screen_exit, "field 'mShareScreenExit'", ImageView.class);
        shareScreenExitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exitShareScreen();
            }
        });
        target.mRemoteVideoContainer = Utils.findRequiredViewAsType(source, R.id.id_student_remote_video_container, "field 'mRemoteVideoContainer'", FrameLayout.class);
        target.mRemoteVideo = Utils.findRequiredViewAsType(source, R.id.id_student_remote_video, "field 'mRemoteVideo'", SurfaceView.class);
        view = Utils.findRequiredView(source, R.id.id_student_remote_video_exit, "field 'mRemoteVideoExit' and method 'exitRemoteVideo'");
        target.mRemoteVideoExit = Utils.castView(view, R.id.id_student_remote_video_exit, "field 'mRemoteVideoExit'", ImageView.class);
        remoteVideoExitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exitRemoteVideo();
            }
        });
        target.mPageChangeLayout = Utils.findRequiredViewAsType(source, R.id.id_student_page_change_layout, "field 'mPageChangeLayout'", LinearLayout.class);
        target.mDocIndex = Utils.findRequiredViewAsType(source, R.id.id_student_doc_index, "field 'mDocIndex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_student_doc_back, "field 'mDocBack' and method 'docBack'");
        target.mDocBack = Utils.castView(view, R.id.id_student_doc_back, "field 'mDocBack'", ImageButton.class);
        docBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.docBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_student_doc_forward, "field 'mDocForward' and method 'docForward'");
        target.mDocForward = Utils.castView(view, R.id.id_student_doc_forward, "field 'mDocForward'", ImageButton.class);
        docForwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.docForward();
            }
        });

        // The warm-up video, buffering indicator and reward animation views have no click handler,
        // so they are only assigned here and only nulled in unbind.
        target.mWarmUpVideo = Utils.findRequiredViewAsType(source, R.id.id_student_tv_warm_up_video, "field 'mWarmUpVideo'", SurfaceView.class);
        target.bufferProgressBar = Utils.findRequiredViewAsType(source, R.id.bufferProgressBar, "field 'bufferProgressBar'", ProgressBar.class);
        target.mWarmUpVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_student_warm_up_video_layout, "field 'mWarmUpVideoLayout'", RelativeLayout.class);
        target.mAnimaReward = Utils.findRequiredViewAsType(source, R.id.id_student_reward, "field 'mAnimaReward'", RelativeLayout.class);
        target.mAnimaImage = Utils.findRequiredViewAsType(source, R.id.id_student_animation_image, "field 'mAnimaImage'", ImageView.class);
        target.mAnimaFlowerImage = Utils.findRequiredViewAsType(source, R.id.id_student_flower_animation_image, "field 'mAnimaFlowerImage'", ImageView.class);
        target.mAnimaText = Utils.findRequiredViewAsType(source, R.id.id_student_reward_text, "field 'mAnimaText'", TextView.class);

        // From here on, views are bound only to a method. The activity gets no field for them, and
        // the local view is stored solely so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.id_student_close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_student_draw_undo, "method 'undo'");
        undoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.undo();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_student_chat_send, "method 'chatSend'");
        chatSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chatSend();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_student_chat_open_img, "method 'openImg'");
        openImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openImg();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_student_send_flower, "method 'sendFlower'");
        sendFlowerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendFlower();
            }
        });
    }

    /**
     * CallSuper means an override must call this method so that these bindings are still cleared.
     * It first nulls the activity's view fields, so the activity stops holding views from the
     * torn-down hierarchy. It then removes every listener, so the views no longer reach the
     * activity through the forwarding listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        StudentActivity target = this.target;
        // A second call finds target null and throws, so callers must unbind exactly once. The
        // local copy lets the rest of the method keep using the activity after the field is
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each assignment only drops the activity's reference to a view and leaves the view itself
        // untouched, so the order of these lines does not matter.
        target.mOtherScenes = null;
        target.mNoClassLayout = null;
        target.mTeacherGoneLayout = null;
        target.mClassMsg = null;
        target.mTopLayout = null;
        target.mVideoController = null;
        target.mRoomTimerLayout = null;
        target.mTimerValue = null;
        target.mBottomLayout = null;
        target.mLianmaiStyle = null;
        target.mClickDismissChatLayout = null;
        target.mChatLayout = null;
        target.mChatList = null;
        target.mChatInput = null;
        target.mChatBtn = null;
        target.mChatImageLayout = null;
        target.mChatImage = null;
        target.mDrawLayout = null;
        target.mDrawPaint = null;
        target.mDrawClear = null;
        target.mDrawTBC = null;
        target.mHandup = null;
        target.mShareScreenContainer = null;
        target.mShareScreen = null;
        target.mShareScreenExit = null;
        target.mRemoteVideoContainer = null;
        target.mRemoteVideo = null;
        target.mRemoteVideoExit = null;
        target.mPageChangeLayout = null;
        target.mDocIndex = null;
        target.mDocBack = null;
        target.mDocForward = null;

        target.mWarmUpVideo = null;
        target.bufferProgressBar = null;
        target.mWarmUpVideoLayout = null;

        target.mAnimaReward = null;
        target.mAnimaImage = null;
        target.mAnimaFlowerImage = null;
        target.mAnimaText = null;

        // Each listener is an anonymous class that captures target, so setting it to null is what
        // breaks the view-to-activity reference. Nulling the kept field afterward releases the
        // binding's own hold on the view.
        classMsgView.setOnClickListener(null);
        classMsgView = null;
        videoControllerView.setOnClickListener(null);
        videoControllerView = null;
        lianmaiStyleView.setOnClickListener(null);
        lianmaiStyleView = null;
        clickDismissChatView.setOnClickListener(null);
        clickDismissChatView = null;
        chatBtnView.setOnClickListener(null);
        chatBtnView = null;
        chatImageLayoutView.setOnClickListener(null);
        chatImageLayoutView = null;
        drawPaintView.setOnClickListener(null);
        drawPaintView = null;
        drawClearView.setOnClickListener(null);
        drawClearView = null;
        drawTbcView.setOnClickListener(null);
        drawTbcView = null;
        handupView.setOnClickListener(null);
        handupView = null;
        shareScreenExitView.setOnClickListener(null);
        shareScreenExitView = null;
        remoteVideoExitView.setOnClickListener(null);
        remoteVideoExitView = null;
        docBackView.setOnClickListener(null);
        docBackView = null;
        docForwardView.setOnClickListener(null);
        docForwardView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        undoView.setOnClickListener(null);
        undoView = null;
        chatSendView.setOnClickListener(null);
        chatSendView = null;
        openImgView.setOnClickListener(null);
        openImgView = null;
        // sendFlowerView is the last kept view. A click binding added to the constructor needs a
        // matching pair of lines here, or its listener keeps the activity reachable from the view.
        sendFlowerView.setOnClickListener(null);
        sendFlowerView = null;
    }
}
