/*
 * Runs the student side of a live class. After joining, it registers session listeners and
 * switches between the waiting view and the running view, which has a per-second timer. Its own
 * lianmai status and hand-up flag are refreshed from user-list updates, and they drive the button
 * labels. Tapping the lianmai button passes a camera and microphone permission check and then acts
 * according to the current status. The teacher's up-mai and down-mai notifications start or stop
 * the local camera and publishing, and invites and roll calls open dialogs. Session callbacks are
 * moved onto the UI thread before they touch any views.
 */
package com.talbefen.lessononline.core.cctv.activity;

import android.support.annotation.NonNull;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.bean.User;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.util.TimeUtil;
import com.talbefen.lessononline.view.NormalDialog;

import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

/**
 * 学生端课堂：等待上课、上课计时、聊天、在线成员、举手、申请连麦（上麦后推自己的音视频）、送花
 */
public class StudentActivity extends ClassActivity {

    RelativeLayout mOtherScenes;
    LinearLayout mNoClassLayout;
    RelativeLayout mTeacherGoneLayout;
    RelativeLayout mRoomTimerLayout;
    TextView mTimerValue;
    RelativeLayout mBottomLayout;
    Button mLianmaiStyle;
    Button mChatBtn;
    ImageButton mDrawClear;
    Button mHandup;
    FrameLayout mShareScreenContainer;
    CCSurfaceRenderer mShareScreen;
    ImageView mShareScreenExit;
    FrameLayout mRemoteVideoContainer;
    SurfaceView mRemoteVideo;
    ImageView mRemoteVideoExit;
    SurfaceView mWarmUpVideo;
    ProgressBar bufferProgressBar;
    RelativeLayout mWarmUpVideoLayout;

    /**
     * 自己的连麦状态，CCInteractSession.LIANMAI_STATUS_*
     */
    private int mMaiStatus = CCInteractSession.LIANMAI_STATUS_IDLE;
    /**
     * Mirrors the server-side hand-up flag; it is set from user-list updates, set after a
     * successful handup call, and cleared when the class stops.
     */
    private boolean mHandupState;
    /**
     * Local clock time captured when onClassStart runs, so the timer shows time since this client
     * saw the class start, not the room's actual start.
     */
    private long mClassStartTime;
    /**
     * Kept so that a cancel notification can close it and showInviteDialog can avoid opening a
     * second one.
     */
    private NormalDialog mInviteDialog;

    /**
     * Reschedules itself every 1000 ms until onClassStop removes it; 125000 ms after the start it
     * passes 125 seconds to the formatter.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mTimerValue.setText(TimeUtil.formatNamed99((System.currentTimeMillis() - mClassStartTime) / 1000));
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student;
    }

    @Override
    protected int getContentId() {
        return R.id.id_student_content;
    }

    @Override
    protected View getBottomLayout() {
        return mBottomLayout;
    }

    @Override
    protected int getRole() {
        // Joins as TALKER, the student role.
        return CCInteractSession.TALKER;
    }

    @Override
    protected void onJoined() {
        // Listeners are registered before the initial state is chosen, so notifications that
        // arrive after joining are handled.
        initMaiListeners();
        // The room's live flag decides whether the student starts in the running view or the
        // waiting view.
        if (mInteractSession.isRoomLive()) {
            onClassStart();
        } else {
            onClassStop();
        }
    }

    private void initMaiListeners() {
        mInteractSession.setOnNotifyMaiStatusLisnter(new CCInteractSession.OnNotifyMaiStatusLisnter() {
            @Override
            public void onDownMai() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downMai();
                    }
                });
            }

            @Override
            public void onUpMai(int mode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upMai();
                    }
                });
            }
        });
        mInteractSession.setOnNotifyInviteListener(new CCInteractSession.OnNotifyInviteListener() {
            @Override
            public void onInvite() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInviteDialog();
                    }
                });
            }

            @Override
            public void onCancel() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The invite may already have been answered or closed, so the dialog is
                        // only dismissed if it is still showing.
                        if (mInviteDialog != null && mInviteDialog.isShowing()) {
                            mInviteDialog.dismiss();
                        }
                        mToast.showShortToast("老师取消了连麦邀请");
                    }
                });
            }
        });
        mInteractSession.setOnReceiveNamedListener(new CCInteractSession.OnReceiveNamedListener() {
            @Override
            public void onReceived(final int duration) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNamed(duration);
                    }
                });
            }
        });
        mInteractSession.setOnTeacherDownListener(new CCInteractSession.OnTeacherDownListener() {
            @Override
            public void onTeacherDown() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only shows the teacher-gone overlay; the next onClassStart hides it
                        // again.
                        mTeacherGoneLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    protected void onClassStart() {
        mNoClassLayout.setVisibility(View.GONE);
        mTeacherGoneLayout.setVisibility(View.GONE);
        mClassStartTime = System.currentTimeMillis();
        mRoomTimerLayout.setVisibility(View.VISIBLE);
        // Removing the pending tick first keeps a repeated onClassStart from running two timer
        // chains that would both update the label.
        mHandler.removeCallbacks(mTimerRunnable);
        mHandler.post(mTimerRunnable);
    }

    @Override
    protected void onClassStop() {
        mNoClassLayout.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(mTimerRunnable);
        mRoomTimerLayout.setVisibility(View.GONE);
        // Stopping the class also drops any local camera and resets the status to idle and the
        // hand-up flag to false, then refreshes the labels.
        stopLocalVideo();
        mMaiStatus = CCInteractSession.LIANMAI_STATUS_IDLE;
        mHandupState = false;
        updateMaiViews();
    }

    @Override
    protected void onUserListChanged(ArrayList<User> users) {
        // Only the entry whose id equals this client's pusher id is used; if it is not in the
        // list, the status and hand-up flag stay as they were.
        String selfId = mInteractSession.getUserIdInPusher();
        for (User user : users) {
            if (user.getUserId().equals(selfId)) {
                mMaiStatus = user.getLianmaiStatus();
                // A user with no setting object counts as not having raised a hand.
                mHandupState = user.getUserSetting() != null && user.getUserSetting().isHandUp();
                updateMaiViews();
                return;
            }
        }
    }

    private void updateMaiViews() {
        // The label follows the status; any status other than idle, in-mai and invite falls to the
        // default down-mai label.
        switch (mMaiStatus) {
            case CCInteractSession.LIANMAI_STATUS_IDLE:
                mLianmaiStyle.setText("申请连麦");
                break;
            case CCInteractSession.LIANMAI_STATUS_IN_MAI:
                mLianmaiStyle.setText("取消连麦");
                break;
            case CCInteractSession.LIANMAI_STATUS_INVITE_MAI:
                mLianmaiStyle.setText("老师邀请连麦");
                break;
            default:
                mLianmaiStyle.setText("下麦");
                break;
        }
        mHandup.setText(mHandupState ? "取消举手" : "举手");
    }

    // region 连麦

    void requestMai() {
        // Until the base class marks the join as done, the action is refused with a toast.
        if (!mJoined) {
            mToast.showShortToast("正在进入课堂，请稍候");
            return;
        }
        // The generated permissions dispatcher calls doRequestMai only once the permissions are
        // granted, and otherwise requests them.
        StudentActivityPermissionsDispatcher.doRequestMaiWithCheck(this);
    }

    void doRequestMai() {
        // The same button does different things by status: request from idle, cancel from in-mai,
        // reopen the invite dialog when invited, and stop for any other status.
        switch (mMaiStatus) {
            case CCInteractSession.LIANMAI_STATUS_IDLE:
                mInteractSession.requestLianMai(new MaiCallBack("已申请连麦，请等待老师同意"));
                break;
            case CCInteractSession.LIANMAI_STATUS_IN_MAI:
                mInteractSession.cancleLianMai(new MaiCallBack("已取消连麦申请"));
                break;
            case CCInteractSession.LIANMAI_STATUS_INVITE_MAI:
                showInviteDialog();
                break;
            default:
                mInteractSession.stopLianMai(new MaiCallBack(null));
                break;
        }
    }

    void showRationale(PermissionRequest request) {
        // Gives the base rationale dialog the reason shown to the user: camera and microphone are
        // needed for lianmai.
        showRationale(request, "连麦需要使用摄像头和麦克风");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher run doRequestMai after the user grants the
        // permissions.
        StudentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void showInviteDialog() {
        // Repeated invite notifications, or a tap on the button while invited, do not stack a
        // second dialog.
        if (mInviteDialog != null && mInviteDialog.isShowing()) {
            return;
        }
        mInviteDialog = new NormalDialog(this);
        mInviteDialog.setContent("老师邀请您连麦")
                .addButton("拒绝", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInviteDialog.dismiss();
                        // A null tip means a successful refusal stays silent, and only a failure
                        // is toasted.
                        mInteractSession.refuseTeacherInvite(new MaiCallBack(null));
                    }
                })
                .addButton("接受", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInviteDialog.dismiss();
                        mInteractSession.acceptTeacherInvite(new MaiCallBack(null));
                    }
                });
        mInviteDialog.show();
    }

    /**
     * 老师点名：在点名时长内签到
     */
    private void showNamed(int duration) {
        // A new dialog for each roll call; it is final so the delayed runnable below can close
        // this exact one.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setContent("老师正在点名，请在 " + duration + " 秒内签到")
                .addButton("签到", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // studentNamed returns its result synchronously, so the toast reports
                        // success or failure at once.
                        mToast.showShortToast(mInteractSession.studentNamed() ? "已签到" : "签到失败");
                    }
                })
                .show();
        // Closes the dialog when the roll-call window ends; a duration of 30 gives 30000 ms, and
        // the 1000L literal makes the multiplication use long.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, duration * 1000L);
    }

    /**
     * 老师同意后上麦：打开摄像头并推流
     */
    private void upMai() {
        // If the camera cannot start, publishing is skipped and the reason is toasted.
        try {
            startLocalVideo();
        } catch (StreamException e) {
            mToast.showShortToast("摄像头打开失败：" + e.getMessage());
            return;
        }
        // Publishing begins only after the local camera is running; if it fails, the camera is
        // stopped again on the UI thread.
        mInteractSession.publish(new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                showToast("您已上麦");
            }

            @Override
            public void onFailure(String err) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLocalVideo();
                    }
                });
                showToast("上麦失败：" + err);
            }
        });
    }

    private void downMai() {
        // Without a local video the student is not on mai, so a down-mai notification does nothing
        // and shows no toast.
        if (mLocalVideo == null) {
            return;
        }
        // Unpublishes with no callback, so the result of stopping the stream is not observed.
        mInteractSession.unpublish(null);
        stopLocalVideo();
        mToast.showShortToast("您已下麦");
    }

    void autoHandup() {
        if (!mJoined) {
            mToast.showShortToast("正在进入课堂，请稍候");
            return;
        }
        // The target state is the opposite of the current flag, but it is only stored on success:
        // from false, it sends true and then changes the label to cancel hand-up.
        final boolean handup = !mHandupState;
        mInteractSession.handup(handup, new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandupState = handup;
                        updateMaiViews();
                        mToast.showShortToast(handup ? "已举手" : "已取消举手");
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                showToast(err);
            }
        });
    }

    private class MaiCallBack implements CCInteractSession.AtlasCallBack<Void> {
        /**
         * A null tip makes success silent; failures always show the session's error text.
         */
        private String mSuccessTip;

        MaiCallBack(String successTip) {
            mSuccessTip = successTip;
        }

        @Override
        public void onSuccess(Void aVoid) {
            if (mSuccessTip != null) {
                showToast(mSuccessTip);
            }
        }

        @Override
        public void onFailure(String err) {
            showToast(err);
        }
    }

    // endregion

    void sendFlower() {
        // Short-circuit evaluation means no flower is sent before joining; a false return from the
        // send gets the same message as not having joined.
        if (mJoined && mInteractSession.CCsendFlowerData()) {
            mToast.showShortToast("已给老师送花");
        } else {
            mToast.showShortToast("上课后才能送花");
        }
    }

    void undo() {
        // Undo applies only when a lecture view is present.
        if (lecture() != null) {
            lecture().doUndo();
        }
    }

    void exitShareScreen() {
        // Only hides the container; the shared-screen renderer itself is not released here.
        mShareScreenContainer.setVisibility(View.GONE);
    }

    void exitRemoteVideo() {
        // Only hides the remote video container.
        mRemoteVideoContainer.setVisibility(View.GONE);
    }

    @Override
    void close() {
        // Asks for confirmation first; the base leave() runs only after the OK button is tapped.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setContent("确定退出课堂吗？")
                .addCancel()
                .addOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        leave();
                    }
                })
                .show();
    }
}
