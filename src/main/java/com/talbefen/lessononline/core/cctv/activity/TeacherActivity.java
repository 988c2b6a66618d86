/*
 * Runs the teacher's side of a live class on top of ClassActivity, driving the shared
 * CCInteractSession (mInteractSession) and showing results through the views held here. When the
 * session reports joined, onJoined starts the camera preview behind a runtime-permission check,
 * registers the roll-call listeners, and switches the layout to match whether the room is already
 * live. Button handlers then publish or unpublish the class, toggle camera and microphone, and
 * open the "more" overlay for layout, follow, image upload, roll call and recording. Most actions
 * first check mJoined. Session callbacks move view updates onto the UI thread with runOnUiThread
 * before touching views.
 */
package com.talbefen.lessononline.core.cctv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.bean.User;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.fragment.LectureFragment;
import com.talbefen.lessononline.core.cctv.fragment.MainVideoFragment;
import com.talbefen.lessononline.core.home.activity.PhotoPickerActivity;
import com.talbefen.lessononline.https.HttpTransport;
import com.talbefen.lessononline.view.NormalDialog;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import eightbitlab.com.blurview.BlurView;
import permissions.dispatcher.PermissionRequest;

/**
 * 老师端课堂：预览摄像头、上课/下课、摄像头和麦克风开关、聊天、在线成员（举手、连麦）、课堂布局、房间设置
 */
public class TeacherActivity extends ClassActivity {

    /**
     * Views used by the handlers below; the base class receives mBottomLayout through
     * getBottomLayout, and mFollow, mCamera and mMic use alpha 1 for on and 0.4 for off.
     */
    LinearLayout mBottomLayout;
    ImageButton mFollow;
    ImageButton mCamera;
    ImageButton mMic;
    RelativeLayout mStartLayout;
    LinearLayout mStopLayout;
    BlurView mBlurView;
    RelativeLayout mBlurRoot;
    ImageButton mBlurDoc;
    ImageButton mBlurUpdateImg;
    ImageButton mBlurNamed;
    ImageButton mBlurLayout;
    ImageButton mBlurSetting;
    ImageButton mSwitchSpeak;
    ImageButton mMoreBtn;
    FrameLayout mFrameRecorderImage;
    ImageButton mRecorderImage;
    ImageButton mTeacherChatButton;

    /**
     * Request code for the photo picker started by updateImg; onActivityResult ignores results
     * with any other code after passing them to super.
     */
    private static final int REQUEST_BOARD_IMG = 21;

    /**
     * Local mirrors of the publish state, starting as on; only camera() and toggleMic() flip them,
     * and they are never read back from the session.
     */
    private boolean mCameraOn = true;
    private boolean mMicOn = true;
    /** 点名：点到的学生人数和结果框 */
    private int mNamedCount;
    /**
     * Created once by showNamed and reused for every later roll call, so its title and message are
     * overwritten instead of stacking new dialogs.
     */
    private AlertDialog mNamedDialog;
    /**
     * Posted by goRoll to fire when the chosen roll-call duration runs out, showing the final list
     * the session reports.
     */
    private final Runnable mNamedEnd = new Runnable() {
        @Override
        public void run() {
            showNamed("点名结束", mInteractSession.getStudentNamedList());
        }
    };
    /** 录制按钮按 getRecorderStatus()（0 未录制，1 录制中，2 已暂停）显示的图标和说明 */
    private static final int[] RECORD_ICONS = {android.R.drawable.ic_menu_recent_history,
            android.R.drawable.presence_video_online, android.R.drawable.ic_media_pause};
    /**
     * Both arrays are indexed directly by the recorder status, so a status outside 0..2 would
     * throw ArrayIndexOutOfBoundsException in showRecordStatus or recordVideo.
     */
    private static final String[] RECORD_STATES = {"开始录制", "录制中", "录制已暂停"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher;
    }

    @Override
    protected int getContentId() {
        return R.id.id_teacher_content;
    }

    @Override
    protected View getBottomLayout() {
        return mBottomLayout;
    }

    @Override
    protected int getRole() {
        return CCInteractSession.PRESENTER;
    }

    @Override
    protected void onJoined() {
        // The preview only starts once camera and microphone permissions are granted; if they are
        // denied, mLocalVideo stays unset and camera() and toggleMic() refuse to act.
        TeacherActivityPermissionsDispatcher.startPreviewWithCheck(this);
        initNamedListeners();
        // A non-empty follow user ID means students are already following, so the button starts at
        // full opacity; follow() uses the same convention.
        mFollow.setAlpha(TextUtils.isEmpty(mInteractSession.teacherFollowUserID()) ? 0.4f : 1f);
        // Someone may join a room that is already live, so the start or stop layout is chosen from
        // the session state rather than assumed.
        if (mInteractSession.isRoomLive()) {
            onClassStart();
        } else {
            onClassStop();
        }
    }

    @Override
    protected void onClassStart() {
        mStartLayout.setVisibility(View.GONE);
        mStopLayout.setVisibility(View.VISIBLE);
        mFrameRecorderImage.setVisibility(View.VISIBLE);
        // The recording icon is refreshed on every class start because the recording may still be
        // running from an earlier session.
        showRecordStatus();
    }

    @Override
    protected void onClassStop() {
        mStopLayout.setVisibility(View.GONE);
        mStartLayout.setVisibility(View.VISIBLE);
        mFrameRecorderImage.setVisibility(View.GONE);
    }

    @Override
    protected void onHandup(String userId, boolean handup) {
        // Only raising a hand produces a toast; lowering it is ignored.
        if (!handup) {
            return;
        }
        // Finds the user's name by linear search; an ID not in the list, or a null list, produces
        // no toast.
        ArrayList<User> users = mInteractSession.getUserList();
        if (users != null) {
            for (User user : users) {
                if (userId.equals(user.getUserId())) {
                    mToast.showShortToast(user.getUserName() + " 举手了");
                    return;
                }
            }
        }
    }

    /**
     * 举手的学生：同意上麦；连麦中的学生：让其下麦；其他学生：邀请连麦
     */
    @Override
    protected void onUserClick(final User user) {
        // Only students (TALKER) get the dialog; taps on any other role do nothing.
        if (user.getUserRole() != CCInteractSession.TALKER) {
            return;
        }
        String content;
        // The checks run in a fixed priority: a student already connected gets "leave the mic"
        // even if their hand is up, then a raised hand gets "approve", and anyone else gets
        // "invite".
        if (user.getLianmaiStatus() == CCInteractSession.LIANMAI_STATUS_MAI_ING) {
            content = "让 " + user.getUserName() + " 下麦？";
        } else if (user.getUserSetting() != null && user.getUserSetting().isHandUp()) {
            content = "同意 " + user.getUserName() + " 上麦？";
        } else {
            content = "邀请 " + user.getUserName() + " 连麦？";
        }
        // The drawing permission is captured once, so the button label and the action it runs both
        // use the state at the moment the dialog opened.
        final boolean draw = user.getUserSetting() != null && user.getUserSetting().isAllowDraw();
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setContent(content)
                .addButton(draw ? "取消画笔" : "授权画笔", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (draw) {
                            mInteractSession.cancleAuthUserDraw(user.getUserId());
                        } else {
                            mInteractSession.authUserDraw(user.getUserId());
                        }
                    }
                })
                .addCancel()
                .addOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        CCInteractSession.AtlasCallBack<Void> callBack = new CCInteractSession.AtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                            }

                            @Override
                            public void onFailure(String err) {
                                showToast(err);
                            }
                        };
                        // The status is read again when OK is tapped, so the action follows the
                        // student's state at that moment, using the same priority as the dialog
                        // text.
                        if (user.getLianmaiStatus() == CCInteractSession.LIANMAI_STATUS_MAI_ING) {
                            mInteractSession.kickUserFromLianmai(user.getUserId(), callBack);
                        } else if (user.getUserSetting() != null && user.getUserSetting().isHandUp()) {
                            mInteractSession.certainHandup(user.getUserId(), callBack);
                        } else {
                            mInteractSession.inviteUserLianMai(user.getUserId(), callBack);
                        }
                    }
                })
                .show();
    }

    // region 权限

    void startPreview() {
        // A StreamException from startLocalVideo becomes a toast with its message, and the preview
        // is not retried.
        try {
            startLocalVideo();
        } catch (StreamException e) {
            mToast.showShortToast("摄像头打开失败：" + e.getMessage());
        }
    }

    /**
     * Called by the permissions dispatcher to explain the request before the system prompt
     * appears.
     */
    void showRationale(PermissionRequest request) {
        showRationale(request, "上课需要使用摄像头和麦克风");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to the dispatcher, which calls startPreview once the
        // permissions are granted.
        TeacherActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // endregion

    // region 上课、下课、退出

    void start() {
        // The class cannot be published before the room is joined, so this only shows a toast.
        if (!mJoined) {
            mToast.showShortToast("正在进入课堂，请稍候");
            return;
        }
        // Success does nothing here; this method never switches the layout itself or calls
        // onClassStart.
        mInteractSession.publish(new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailure(String err) {
                showToast("上课失败：" + err);
            }
        });
    }

    void stop() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setContent("确定要下课吗？")
                .addCancel()
                .addOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mInteractSession.unpublish(new CCInteractSession.AtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The layout switch is posted with runOnUiThread so the view
                                // changes happen on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onClassStop();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String err) {
                                showToast("下课失败：" + err);
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    void close() {
        // Whether the class is live is fixed when the dialog opens, and both the message and the
        // choice to unpublish use that snapshot.
        final boolean live = mJoined && mInteractSession.isRoomLive();
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setContent(live ? "正在上课，确定下课并退出吗？" : "确定退出课堂吗？")
                .addCancel()
                .addOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (live) {
                            // Unpublish runs with a null callback, so its result is ignored and
                            // leave() follows at once without waiting for it.
                            mInteractSession.unpublish(null);
                        }
                        leave();
                    }
                })
                .show();
    }

    // endregion

    // region 摄像头、麦克风

    void camera() {
        // mLocalVideo is still null when the preview never started, for example after denied
        // permissions or a StreamException in startPreview.
        if (mLocalVideo == null) {
            mToast.showShortToast("摄像头未打开");
            return;
        }
        // The flag flips before the session call and nothing reverts it, because enableVideo and
        // disableVideo report no result here.
        mCameraOn = !mCameraOn;
        if (mCameraOn) {
            mInteractSession.enableVideo(true);
        } else {
            mInteractSession.disableVideo(true);
        }
        mCamera.setAlpha(mCameraOn ? 1f : 0.4f);
        mToast.showShortToast(mCameraOn ? "摄像头已打开" : "摄像头已关闭");
    }

    void toggleMic() {
        if (mLocalVideo == null) {
            mToast.showShortToast("麦克风未打开");
            return;
        }
        // Same pattern as camera(): it is guarded on the local preview, the flag flips first, and
        // alpha and toast follow it.
        mMicOn = !mMicOn;
        if (mMicOn) {
            mInteractSession.enableAudio(true);
        } else {
            mInteractSession.disableAudio(true);
        }
        mMic.setAlpha(mMicOn ? 1f : 0.4f);
        mToast.showShortToast(mMicOn ? "麦克风已打开" : "麦克风已关闭");
    }

    // endregion

    // region 更多

    void more() {
        // Shows the blurred "more" panel; every go* action hides it again through dismissBlur.
        mBlurRoot.setVisibility(View.VISIBLE);
    }

    void dismissBlur() {
        mBlurRoot.setVisibility(View.GONE);
    }

    /**
     * 切到讲课布局，显示文档区
     */
    void goDoc() {
        dismissBlur();
        changeTemplate(CCInteractSession.TEMPLATE_SPEAK);
    }

    void goLayout() {
        dismissBlur();
        // This order must match the labels below, because the picked index selects the template: 0
        // lecture, 1 main view, 2 tile.
        final int[] templates = {CCInteractSession.TEMPLATE_SPEAK, CCInteractSession.TEMPLATE_SINGLE, CCInteractSession.TEMPLATE_TILE};
        new AlertDialog.Builder(this)
                .setTitle("课堂布局")
                .setItems(new String[]{"讲课模式", "主视角模式", "平铺模式"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeTemplate(templates[which]);
                    }
                })
                .show();
    }

    private void changeTemplate(final int template) {
        // Unlike the other actions, this returns silently when the room is not joined.
        if (!mJoined) {
            return;
        }
        mInteractSession.changeRoomTemplateMode(template, new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The template is shown only after the session confirms the switch, so a failed
                // switch leaves the current layout and shows a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTemplate(template);
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                showToast("切换布局失败：" + err);
            }
        });
    }

    void goSetting() {
        dismissBlur();
        if (!mJoined) {
            mToast.showShortToast("正在进入课堂，请稍候");
            return;
        }
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * 老师和助教切换主讲
     */
    void goSwitchSpeak() {
        // Switching the speaker needs both a joined room and a live class.
        if (!mJoined || !mInteractSession.isRoomLive()) {
            mToast.showShortToast("直播未开始");
            return;
        }
        // Switching is blocked unless the session's assistant switch equals 1.
        if (mInteractSession.getInteractBean().getAssistantSwitch() != 1) {
            mToast.showShortToast("本课堂未开启助教，无法切换主讲");
            return;
        }
        mInteractSession.switchSpeak();
    }

    /**
     * 开启跟随：学生的主画面跟着老师的主画面；再点取消
     */
    void follow() {
        if (!mJoined) {
            mToast.showShortToast("正在进入课堂，请稍候");
            return;
        }
        // An empty follow ID means nobody is followed; this value decides whether the tap turns
        // following on or off.
        final boolean following = !TextUtils.isEmpty(mInteractSession.teacherFollowUserID());
        // Follows the main user of a MainVideoFragment if there is one, otherwise this device's
        // own pusher user ID.
        String userId = mVideoFragment instanceof MainVideoFragment ? ((MainVideoFragment) mVideoFragment).getMainUserId() : null;
        if (userId == null) {
            userId = mInteractSession.getUserIdInPusher();
        }
        // An empty string clears following; for example, with following off and main user "u1",
        // "u1" is sent and the button turns fully opaque on success.
        mInteractSession.changeMainStreamInSigleTemplate(following ? "" : userId,
                new CCInteractSession.AtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        mFollow.setAlpha(following ? 0.4f : 1f);
                        mToast.showShortToast(following ? "已取消跟随" : "学生已跟随您的画面");
                    }

                    @Override
                    public void onFailure(String err) {
                        showToast("设置跟随失败：" + err);
                    }
                });
    }

    /**
     * 选一张图片上传，作为文档区的页面
     */
    void updateImg() {
        dismissBlur();
        if (!mJoined) {
            mToast.showShortToast("正在进入课堂，请稍候");
            return;
        }
        // Images can only go into the document area, so the lecture layout is requested first; the
        // switch is asynchronous, so the picker may open before it completes.
        if (!(mVideoFragment instanceof LectureFragment)) {
            goDoc();
        }
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, 0);
        startActivityForResult(intent, REQUEST_BOARD_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data, and results for other request codes land here as
        // well; both end here.
        if (requestCode != REQUEST_BOARD_IMG || data == null) {
            return;
        }
        ArrayList<String> pictures = data.getStringArrayListExtra(PhotoPickerActivity.KEY_RESULT);
        if (pictures == null || pictures.isEmpty()) {
            return;
        }
        // Only the first selected picture is uploaded.
        final File file = new File(pictures.get(0));
        // Two-step upload: first get an upload URL for the file's name and size, then send the
        // bytes with HttpTransport.put on a new thread to keep network I/O off the main thread.
        mInteractSession.getUpLoadImageUrl(file.getName(), file.length(), new CCInteractSession.AtlasCallBack<String>() {
            @Override
            public void onSuccess(final String url) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The PUT response must be JSON with a "data" object holding "docid"
                            // and "url"; these become page 1 of a document through docPageChange.
                            JSONObject doc = new JSONObject(HttpTransport.put(url, file)).getJSONObject("data");
                            mInteractSession.docPageChange(doc.getString("docid"), file.getName(), 1, doc.getString("url"),
                                    false, 0, 0, 0, 0);
                        } catch (Exception e) {
                            // Any failure lands here, including I/O errors, a malformed response
                            // or missing JSON keys.
                            showToast("图片上传失败：" + e.getMessage());
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(String err) {
                showToast("图片上传失败：" + err);
            }
        });
    }

    void goRoll() {
        dismissBlur();
        if (!mJoined || !mInteractSession.isRoomLive()) {
            mToast.showShortToast("上课后才能点名");
            return;
        }
        // Durations line up with the labels by index: 10 s, 30 s, 60 s.
        final int[] seconds = {10, 30, 60};
        new AlertDialog.Builder(this)
                .setTitle("点名时长")
                .setItems(new String[]{"10秒", "30秒", "1分钟"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If startNamed returns false, no end timer is scheduled.
                        if (!mInteractSession.startNamed(seconds[which])) {
                            mToast.showShortToast("点名失败");
                            return;
                        }
                        // Any pending end timer is removed first, so starting a second roll call
                        // restarts the countdown instead of firing two "ended" dialogs.
                        mHandler.removeCallbacks(mNamedEnd);
                        // The chosen seconds become milliseconds, for example 30 becomes 30000 ms.
                        mHandler.postDelayed(mNamedEnd, seconds[which] * 1000L);
                    }
                })
                .show();
    }

    private void initNamedListeners() {
        mInteractSession.setOnStartNamedListener(new CCInteractSession.OnStartNamedListener() {
            @Override
            public void onStartNamedResult(final boolean result, final ArrayList<String> userIds) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!result) {
                            // A failed roll call also cancels the end timer goRoll scheduled, so
                            // no "ended" dialog appears.
                            mHandler.removeCallbacks(mNamedEnd);
                            mToast.showShortToast("点名失败");
                            return;
                        }
                        // The number of students called becomes the denominator for every later
                        // progress line, and the list starts empty.
                        mNamedCount = userIds.size();
                        showNamed("点名中", new ArrayList<String>());
                    }
                });
            }
        });
        mInteractSession.setOnAnswerNamedListener(new CCInteractSession.OnAnswerNamedListener() {
            @Override
            public void onAnswered(String userId, ArrayList<String> userIds) {
                // userIds 是此前已签到的学生，不含这一位
                final ArrayList<String> answered = new ArrayList<>(userIds);
                // Works on a copy so that adding the new student never changes the session's list.
                answered.add(userId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNamed(null, answered);
                    }
                });
            }
        });
    }

    /**
     * 显示点名结果：已签到人数和名字；title 为 null 时标题不变
     */
    private void showNamed(String title, ArrayList<String> answered) {
        StringBuilder names = new StringBuilder();
        for (String userId : answered) {
            // Names follow a colon, then a Chinese comma between names; for IDs a and b with names
            // A and B the text becomes "：A、B".
            names.append(names.length() == 0 ? "：" : "、").append(userName(userId));
        }
        // With 2 of 5 students signed in, the message reads "已签到 2/5：A、B".
        String content = "已签到 " + answered.size() + "/" + mNamedCount + names;
        // The title is only set at creation, and later calls change it only when given one.
        if (mNamedDialog == null) {
            mNamedDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(content)
                    .setPositiveButton("关闭", null).create();
        }
        if (title != null) {
            mNamedDialog.setTitle(title);
        }
        mNamedDialog.setMessage(content);
        mNamedDialog.show();
    }

    void recordVideo() {
        final CCInteractSession.AtlasCallBack<Void> callBack = new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRecordStatus();
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                showToast("录制失败：" + err);
            }
        };
        // Status 0 (not recording) starts recording at once; 1 and 2 open a menu instead.
        final int status = mInteractSession.getRecorderStatus();
        if (status == 0) {
            mInteractSession.recordStart(callBack);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(RECORD_STATES[status])
                .setItems(new String[]{status == 1 ? "暂停录制" : "继续录制", "结束录制"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            mInteractSession.recordEnd(callBack);
                        } else if (status == 1) {
                            mInteractSession.recordPause(callBack);
                        } else {
                            mInteractSession.recordResume(callBack);
                        }
                    }
                })
                .show();
    }

    private void showRecordStatus() {
        int status = mInteractSession.getRecorderStatus();
        // The status is read fresh from the session, so the icon and its content description
        // always show the current state.
        mRecorderImage.setImageResource(RECORD_ICONS[status]);
        mRecorderImage.setContentDescription(RECORD_STATES[status]);
    }

    void drawUndo() {
        // Undo only works while lecture() returns a fragment, so it does nothing in the other
        // layouts.
        if (lecture() != null) {
            lecture().doUndo();
        }
    }

    // endregion
}
