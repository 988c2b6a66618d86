package com.bokecc.sskt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bokecc.sskt.base.CCAtlasCallBack;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.CCStream;
import com.bokecc.sskt.base.ConnectionStatsWrapper;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.bean.Announcement;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.exception.InitializeException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Room session for interactive live classes. Media work goes through CCAtlasClient, server
 * requests go through MainHandler, and results reach callers through AtlasCallBack. publish,
 * unpublish and the external-output calls throw InitializeException while interactBean is null.
 */
public class CCInteractSession extends SocketEvent {

    /**
     * One pending callback of each kind is kept. A second call before the handler runs replaces
     * the first callback, and the first is never notified.
     */
    private AtlasCallBack<Void> publishCallBack;
    private AtlasCallBack<Void> addOutputCallBack;
    private AtlasCallBack<Void> mixCallBack;

    private Context mContext;
    private CCAtlasClient atlasClient;


    private String roomId, roomId2;
    private RoomContext roomContext;

    private CCInteractBean interactBean;

    /**
     * 本地流
     */
    private CCStream localStream;
    /**
     * 当前用户角色
     */
    private int userRole;

    private DocInfo docInfo;


    /**
     * Work is posted here as Messages keyed by what; msg.obj carries a callback or a URL depending
     * on the code.
     */
    private RoomHandler mainHandler;

    private OnChatListener chatListener;
    private OnAnnouncementListener announcementListener;
    private OnUserCountUpdateListener userCountListener;
    private OnGagOneListener gagOneListener;
    private int liveStatus;//0:未开始 1:直播中
    private long lastSyncTime;//上次收到sync时间
    /**
     * 0:无连麦 1:连麦中  2:正在下麦
     */
    private int mainMaiState = 0;
    /**
     * Set to 1 while assistantDownSpeakStatus is in flight and reset to 0 only if that request
     * fails.
     */
    private int subMaiState = 0;

    public interface OnUserCountUpdateListener {
        void onUpdate(int current, int total);
    }

    public interface OnAnnouncementListener extends ErrorListener {
        void onAnnouncement(Announcement announcement);
    }

    public interface OnChatListener extends ErrorListener {
        void onReceived(User user, ChatMsg message, boolean isAll);
    }


    /**
     * 事件回调函数，返回错误原因
     *
     * @param <Result> 操作结果类型，有Void和其他类型
     */
    public interface AtlasCallBack<Result> {

        void onSuccess(Result result);

        /**
         * 失败错误信息
         *
         * @param error
         */
        void onFailure(String error);

    }


    /**
     * Draws on the looper it was built with. Only JSONObject and JSONArray payloads are drawn;
     * other payloads, or a null docView, are dropped.
     */
    private final class DrawHandler extends Handler {

        DrawHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (docView != null) {
                if (msg.obj instanceof JSONObject) {
                    docView.drawContent((JSONObject) msg.obj);
                } else if (msg.obj instanceof JSONArray) {
                    docView.drawContent((JSONArray) msg.obj);
                }
            }
        }
    }

    /**
     * Adapts the client callback to AtlasCallBack. The numeric error code is dropped and only the
     * description is passed on.
     */
    private final class ConnectionStatsCallBack implements CCAtlasCallBack<ConnectionStatsWrapper> {

        private AtlasCallBack<ConnectionStatsWrapper> callBack;

        ConnectionStatsCallBack(AtlasCallBack<ConnectionStatsWrapper> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(ConnectionStatsWrapper connectionStatsWrapper) {
            notifySuccess(connectionStatsWrapper);
        }

        public void notifySuccess(ConnectionStatsWrapper connectionStatsWrapper) {
            if (callBack != null) {
                callBack.onSuccess(connectionStatsWrapper);
            }
        }

        @Override
        public void onFailure(int err, String des) {
            if (callBack != null) {
                callBack.onFailure(des);
            }
        }

    }

    /**
     * On success, the stream moves from subscribedStreams into unsubscribedStreams, wrapped in
     * SubscribeRemoteStream, before the caller is told. A failure leaves both lists unchanged.
     */
    private final class UnsubscribeCallBack implements CCAtlasCallBack<Void> {

        private CCStream unsubStream;
        private AtlasCallBack<Void> callBack;

        UnsubscribeCallBack(CCStream unsubStream, AtlasCallBack<Void> callBack) {
            this.unsubStream = unsubStream;
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(final Void aVoid) {
            onUnsubscribed(aVoid);
        }

        public void onUnsubscribed(final Void aVoid) {
            subscribedStreams.remove(unsubStream);
            SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
            subscribeRemoteStream.setRemoteStream(unsubStream);
            unsubscribedStreams.add(subscribeRemoteStream);
            if (callBack != null) {
                callBack.onSuccess(aVoid);
            }
        }

        @Override
        public void onFailure(int err, final String des) {
            if (callBack != null) {
                callBack.onFailure(des);
            }
        }
    }

    /**
     * 发布本地的音视频流
     */
    public synchronized void publish(final AtlasCallBack<Void> callBack) {
        checkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        if (userRole == 0 || userRole == 4) {
            atlasClient.startLive(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    onLiveStarted(aVoid);
                }

                public void onLiveStarted(Void aVoid) {
                    publishCallBack = callBack;
                    final Message msg = new Message();
                    msg.what = 4097;
                    mainHandler.sendMessage(msg);

                }

                @Override
                public void onFailure(int err, String des) {
                    if (callBack != null) {
                        callBack.onFailure(des);
                    }
                }
            });
        } else {
            publishCallBack = callBack;
            final Message msg = new Message();
            msg.what = 4097;
            mainHandler.sendMessage(msg);
        }


    }

    /**
     * serverUrl must be non-empty, start with "rtmp" and equal the push URL in interactBean;
     * anything else fails with "serverUrl is wrong". When cdnSwitch is not 1, success is reported
     * and nothing is sent. The handler receives serverUrl + "/" + roomId2; for example "rtmp-x"
     * and "r1" give "rtmp-x/r1".
     */
    public void addExternalOutput(final String serverUrl, final AtlasCallBack<Void> callBack) {
        checkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }

        if (!TextUtils.isEmpty(serverUrl) && serverUrl.startsWith("rtmp") && serverUrl.equals(interactBean.getPushUrl())) {
            if (interactBean.getCdnSwitch() == 1) {//外部推流
                addOutputCallBack = callBack;
                final Message msg = new Message();
                msg.obj = serverUrl + "/" + roomId2;
                msg.what = 4101;
                mainHandler.sendMessage(msg);
            } else {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        } else {
            if (callBack != null) {
                callBack.onFailure("serverUrl is wrong");
            }
        }
    }

    /**
     * Unlike addExternalOutput, this does not compare serverUrl with the push URL or check
     * cdnSwitch. The pending callback is kept in mixCallBack.
     */
    public void removeExternalOutput(final String serverUrl, final AtlasCallBack<Void> callBack) {
        checkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }

        if (!TextUtils.isEmpty(serverUrl) && serverUrl.startsWith("rtmp")) {
            mixCallBack = callBack;
            final Message msg = new Message();
            msg.obj = serverUrl + "/" + roomId2;
            msg.what = 4102;
            mainHandler.sendMessage(msg);
        } else {
            if (callBack != null) {
                callBack.onFailure("serverUrl is wrong");
            }
        }
    }

    /**
     * Requires interactBean to be set. liveStatus returns to 0 only when the server confirms the
     * stop.
     */
    public void sendStopCommand(final AtlasCallBack<Void> callBack) {
        MainHandler.stopLive(mContext, roomId2, roomId, interactBean.getUserId(), new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                liveStatus = 0;
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 取消发布本地的音视频流
     */
    public void unpublish(final AtlasCallBack callBack) {
        checkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        if (userRole == 0) {
            mainMaiState = 2;
            if (liveStatus == 0) {
                final Message msg = new Message();
                msg.what = 4098;
                msg.obj = callBack;
                mainHandler.sendMessage(msg);
            } else {
                sendStopCommand(new AtlasCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        onStopCommandSent(o);
                    }

                    public void onStopCommandSent(Object o) {
                        final Message msg = new Message();
                        msg.what = 4098;
                        msg.obj = callBack;
                        mainHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String err) {
                        if (callBack != null) {
                            callBack.onFailure(err);
                        }
                    }
                });
            }

        } else if (userRole == 4) {
            mainMaiState = 2;
            if (isRoomLive()) {
                sendStopCommand(new AtlasCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        onStopCommandSent(o);
                    }

                    public void onStopCommandSent(Object o) {
                        final Message msg = new Message();
                        msg.what = 4098;
                        msg.obj = callBack;
                        mainHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String err) {
                        if (callBack != null) {
                            callBack.onFailure(err);
                        }
                    }
                });
            } else {
                final Message msg = new Message();
                msg.what = 4098;
                msg.obj = callBack;
                mainHandler.sendMessage(msg);
            }
        } else {
            final Message msg = new Message();
            msg.what = 4098;
            msg.obj = callBack;
            mainHandler.sendMessage(msg);
        }
    }


    /**
     * publishResult is a string here: "1" reports a successful publish and "0" a failed one. If
     * the report to the server fails after a successful publish, the local stream is unpublished
     * so it does not stay live unreported. If the report succeeds with "0", errMsg goes to
     * onFailure, so the caller still sees the original publish error. Any other value notifies
     * nothing on success.
     */
    void reportPublishResult(final String publishResult, String streamId, final AtlasCallBack<Void> callBack, final String errMsg) {
        MainHandler.updatePublishResult(mContext, roomId2, interactBean.getUserId(), publishResult, streamId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
                if ("1".equals(publishResult)) {
                    if (localStream != null) {
                        atlasClient.unpublish(null);
                    }
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if ("1".equals(publishResult)) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }
                if ("0".equals(publishResult)) {
                    if (callBack != null) {
                        callBack.onFailure(errMsg);
                    }
                }
            }
        });
    }

    /**
     * Same rules as reportPublishResult, with an int status. updatePublishStatus takes userId
     * before roomId2, the reverse of updatePublishResult.
     */
    void reportPublishStatus(final int publishResult, String streamId, final AtlasCallBack<Void> callBack, final String errMsg) {
        MainHandler.updatePublishStatus(mContext, interactBean.getUserId(), roomId2, publishResult, streamId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
                if (publishResult == 1) {
                    if (localStream != null) {
                        atlasClient.unpublish(null);
                    }
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (publishResult == 1) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }
                if (publishResult == 0) {
                    if (callBack != null) {
                        callBack.onFailure(errMsg);
                    }
                }
            }
        });
    }

    /**
     * 助教下麦
     */
    public void assistantDownSpeakStatus(String userId, final AtlasCallBack<Void> callBack) {
        // A null userId means the current user.
        subMaiState = 1;
        MainHandler.kickOutAssistant(mContext, userId == null ? interactBean.getUserId() : userId, roomId2, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                subMaiState = 0;
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                    atlasClient.unpublish(null);
                }
            }
        });
    }

    /**
     * 老师踢下助教
     */
    public void teacherKickOutAssist(String userId, final AtlasCallBack<Void> callBack) {
        MainHandler.kickOutAssistant(mContext, userId, roomId2, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * Returns "" rather than null when there is no local stream.
     */
    public String getLocalStreamId() {
        return localStream == null ? "" : localStream.getStreamId();
    }


    /**
     * The checks run in order: lianmai mode 0 is rejected, then role 1, then a room that is not
     * live. The first failing check reports and returns, so no request is sent.
     */
    public void inviteUserLianMai(String userId, final AtlasCallBack<Void> callBack) {
        if (interactBean.getLianmaiMode() == 0) {
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }
        if (userRole == 1) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        MainHandler.inviteLianMai(mContext, roomId2, interactBean.getUserId(), userId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * Same guards as inviteUserLianMai, then cancels the invited user's lianmai.
     */
    public void cancleInviteUserLianMai(String userId, final AtlasCallBack<Void> callBack) {
        if (interactBean.getLianmaiMode() == 0) {
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }
        if (userRole == 1) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        cancelUserLianMai(userId, callBack);
    }

    /**
     * The reverse role rule applies here: role 0 is rejected, and only lianmai mode 3 allows
     * raising a hand. onSuccess fires as soon as switchHandUp returns, without waiting for any
     * server reply. A JSONException goes to onFailure with its message.
     */
    public void handup(boolean flag, final AtlasCallBack<Void> callBack) {
        if (userRole == 0) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (interactBean.getLianmaiMode() != 3) {
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }

        try {
            switchHandUp(flag, interactBean.getUserId());
            if (callBack != null) {
                callBack.onSuccess(null);
            }
        } catch (JSONException e) {
            if (callBack != null) {
                callBack.onFailure(e.getMessage());
            }
        }
    }


    /**
     * Same guards as inviteUserLianMai.
     */
    public void certainHandup(String userId, final AtlasCallBack<Void> callBack) {
        if (interactBean.getLianmaiMode() == 0) {
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }
        if (userRole == 1) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        MainHandler.certainHandup(mContext, roomId2, interactBean.getUserId(), userId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 拒绝老师邀请连麦
     */
    public void refuseTeacherInvite(final AtlasCallBack<Void> callBack) {
        if (interactBean.getLianmaiMode() == 0) {
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }
        if (userRole == 0) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        cancelUserLianMai(interactBean.getUserId(), callBack);
    }

    /**
     * 接受老师邀请连麦
     */
    public void acceptTeacherInvite(final AtlasCallBack<Void> callBack) {
        if (interactBean.getLianmaiMode() == 0) {
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }
        if (userRole == 0) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        MainHandler.acceptInvite(mContext, roomId2, interactBean.getUserId(), new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 申请连麦
     */
    public void requestLianMai(final AtlasCallBack<Void> callBack) {
        if (userRole != 1) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        if (interactBean.getRoomMaxMaiCount() <= 1) {//- 老师设置了不接受连麦
            if (callBack != null) {
                callBack.onFailure("老师已关闭连麦功能");
            }
            return;
        }
        MainHandler.requestLianMai(mContext, roomId2, interactBean.getUserId(), new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
                MainHandler.cancelLianMai(mContext, roomId2, interactBean.getUserId(), null);
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 取消连麦
     */
    public void cancleLianMai(final AtlasCallBack<Void> callBack) {
        if (roomContext == null || roomContext.getOnLineUsers() == null) {
            return;
        }
        for (User user : roomContext.getOnLineUsers()) {
            if (user.getUserId().equals(getUserIdInPusher())) {
                if (user.getLianmaiStatus() == 2) {
                    if (callBack != null) {
                        callBack.onFailure("正在上麦");
                    }
                    return;
                } else if (user.getLianmaiStatus() == 3) {
                    if (callBack != null) {
                        callBack.onFailure("已经上麦成功");
                    }
                    return;
                }
            }
        }
        cancelUserLianMai(interactBean.getUserId(), callBack);
    }

    private void cancelUserLianMai(String userId, final AtlasCallBack<Void> callBack) {
        MainHandler.cancelLianMai(mContext, roomId2, userId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * Only roles 0 and 4 may remove another user from lianmai.
     */
    public void kickUserFromLianmai(@NonNull String userId, final AtlasCallBack<Void> callBack) {
        if (userRole != 0 && userRole != 4) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        stopUserLianMai(userId, callBack);
    }

    /**
     * 停止连麦
     */
    public void stopLianMai(final AtlasCallBack<Void> callBack) {
        if (userRole != 4) {
            stopUserLianMai(interactBean.getUserId(), callBack);
        }
    }

    private void stopUserLianMai(String userId, final AtlasCallBack<Void> callBack) {
        MainHandler.kickFromLianMai(mContext, roomId2, userId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 发布公告
     *
     * @param announcement
     * @param callBack
     */
    public void releaseAnnouncement(@NonNull String announcement, final AtlasCallBack<Void> callBack) {
        if (userRole != 0) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        MainHandler.releaseAnnouncement(mContext, roomId2, roomId, announcement, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 清理公告
     *
     * @param callBack
     */
    public void removeAnnouncement(final AtlasCallBack<Void> callBack) {

        if (userRole != 0) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        MainHandler.removeAnnouncement(mContext, roomId2, roomId, new MainHandler.ResultCallback<Void>() {
            @Override
            public void onFailed(String err) {
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    // After 3 s, re-fetch the room state if no sync has arrived since the given time
    private void scheduleSyncCheck(final long time) {
        // Each call creates its own Timer, and the task runs on that timer's thread, not the main
        // thread.
        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // For example, with time 1000: a sync at 1500 sets lastSyncTime to 1500, so
                // nothing is fetched. If no sync came and lastSyncTime is still 800, room info is
                // fetched.
                if (lastSyncTime < time) {
                    MainHandler.syncRoomInfo(mContext, roomId2, roomId, new MainHandler.ResultCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            onSuccessed(s);
                        }

                        // Failed fetches are ignored and not retried.
                        @Override
                        public void onFailed(String err) {
                        }

                        public void onSuccessed(String result) {
                            try {
                                // Only the "data" object is passed on. A parse error is printed
                                // and the online users stay unchanged.
                                JSONObject dataJson = new JSONObject(result).getJSONObject("data");
                                updateOnlineUsers(dataJson.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }, 3000L);
    }

    public void setOnChatListener(OnChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public void setOnAnnouncementListener(OnAnnouncementListener announcementListener) {
        this.announcementListener = announcementListener;
    }

    public void setOnUserCountUpdateListener(OnUserCountUpdateListener onUserCountUpdateListener) {
        this.userCountListener = onUserCountUpdateListener;
    }

}
