package com.talbefen.lessononline.core.cctv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.bean.User;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.view.NormalDialog;

import java.util.ArrayList;

import eightbitlab.com.blurview.BlurView;
import permissions.dispatcher.PermissionRequest;

/**
 * 老师端课堂：预览摄像头、上课/下课、摄像头和麦克风开关、聊天、在线成员（举手、连麦）、课堂布局、房间设置
 */
public class TeacherActivity extends ClassActivity {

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

    private boolean mCameraOn = true;
    private boolean mMicOn = true;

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
        TeacherActivityPermissionsDispatcher.startPreviewWithCheck(this);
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
    }

    @Override
    protected void onClassStop() {
        mStopLayout.setVisibility(View.GONE);
        mStartLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onHandup(String userId, boolean handup) {
        if (!handup) {
            return;
        }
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
        if (user.getUserRole() != CCInteractSession.TALKER) {
            return;
        }
        String content;
        if (user.getLianmaiStatus() == CCInteractSession.LIANMAI_STATUS_MAI_ING) {
            content = "让 " + user.getUserName() + " 下麦？";
        } else if (user.getUserSetting() != null && user.getUserSetting().isHandUp()) {
            content = "同意 " + user.getUserName() + " 上麦？";
        } else {
            content = "邀请 " + user.getUserName() + " 连麦？";
        }
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setContent(content)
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
        try {
            startLocalVideo();
        } catch (StreamException e) {
            mToast.showShortToast("摄像头打开失败：" + e.getMessage());
        }
    }

    void showRationale(PermissionRequest request) {
        showRationale(request, "上课需要使用摄像头和麦克风");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TeacherActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // endregion

    // region 上课、下课、退出

    void start() {
        if (!mJoined) {
            mToast.showShortToast("正在进入课堂，请稍候");
            return;
        }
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
        final boolean live = mJoined && mInteractSession.isRoomLive();
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setContent(live ? "正在上课，确定下课并退出吗？" : "确定退出课堂吗？")
                .addCancel()
                .addOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (live) {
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
        if (mLocalVideo == null) {
            mToast.showShortToast("摄像头未打开");
            return;
        }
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
        if (!mJoined) {
            return;
        }
        mInteractSession.changeRoomTemplateMode(template, new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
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
        if (!mJoined || !mInteractSession.isRoomLive()) {
            mToast.showShortToast("直播未开始");
            return;
        }
        if (mInteractSession.getInteractBean().getAssistantSwitch() != 1) {
            mToast.showShortToast("本课堂未开启助教，无法切换主讲");
            return;
        }
        mInteractSession.switchSpeak();
    }

    void follow() {
        mToast.showShortToast("暂不支持该功能");
    }

    void updateImg() {
        dismissBlur();
        mToast.showShortToast("暂不支持该功能");
    }

    void goRoll() {
        dismissBlur();
        mToast.showShortToast("暂不支持该功能");
    }

    void recordVideo() {
        mToast.showShortToast("暂不支持该功能");
    }

    void drawUndo() {
        mToast.showShortToast("暂不支持画笔");
    }

    // endregion
}
