package com.bokecc.sskt;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.CCStream;
import com.bokecc.sskt.base.ConnectionStatsWrapper;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.PicToken;
import com.bokecc.sskt.bean.Room;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.SpeakRotate;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.bean.Vote;
import com.bokecc.sskt.bean.VoteResult;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.LinePoint;
import com.bokecc.sskt.exception.ChatMsgIllegalException;
import com.bokecc.sskt.exception.InitializeException;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session for one interactive room. Listeners are held one per event type, and a later setter
 * replaces the earlier listener. Most getters need a prior successful join because they read the
 * joined-room state.
 */
public class CCInteractSession extends SocketEvent {
    private OnMediaModeUpdateListener mediaModeListener;
    private OnLianmaiModeUpdateListener lianmaiModeListener;
    private OnFollowUpdateListener followListener;
    private OnTemplateTypeUpdateListener templateTypeListener;
    private OnQueueMaiUpdateListener queueMaiListener;
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    private OnNotifyStreamListener notifyStreamListener;
    private OnClassStatusListener classStatusListener;
    private OnNotifyInviteListener notifyInviteListener;
    private OnStartNamedListener startNamedListener;
    private OnReceiveNamedListener receiveNamedListener;
    private OnAnswerNamedListener answerNamedListener;
    private OnTeacherDownListener teacherDownListener;
    private OnRoomTimerListener roomTimerListener;
    private OnRollCallListener rollCallListener;
    private OnRecivePublishError recivePublishErrorListener;
    private OnInterludeMediaListener interludeMediaListener;
    private OnServerListener serverListener;
    private OnVideoControlListener videoControlListener;
    private OnPublishBeakOffListener publishBeakOffListener;
    private CCInteractBean interactBean;
    private RoomContext roomContext;                        //当前房间在线用户列表
    private OnChatListener chatListener;
    private OnAnnouncementListener announcementListener;
    private OnUserListUpdateListener userListListener;
    private OnGagOneListener gagOneListener;
    private OnHandupListener handupListener;
    private OnLockListener lockListener;
    private OnAuthDrawListener authDrawListener;
    private OnSetupTeacherListener setupTeacherListener;
    private OnTeacherSetupTeacherListener teacherSetupTeacherListener;
    private OnAudioListener audioListener;
    private OnVideoListener videoListener;
    private OnGagAllListener gagAllListener;
    private OnKickOutListener kickOutListener;
    private String roomId;
    private String roomId2;
    private int userRole;                                    //用户的角色
    private ArrayList<String> gagAuditorIds;                //被禁言的人员列表
    private CCStream localStream;                            // 本地流，用于预览
    private int liveStatus;                                    //房间是否开播，1 = 直播中
    /**
     * Defaults to the front camera. Local preview is mirrored only while this stays FRONT.
     */
    private LocalCameraStreamParameters.CameraType cameraType = LocalCameraStreamParameters.CameraType.FRONT;                    //摄像头选择
    private CCAtlasClient atlasClient;
    private Context mContext;

    public void setOnUserListUpdateListener(OnUserListUpdateListener listener) {
        userListListener = listener;
    }

    public interface OnUserListUpdateListener {
        void onUpdate(ArrayList<User> list);
    }

    public void setOnGagOneListener(OnGagOneListener l) {
        gagOneListener = l;
    }

    public interface OnGagOneListener {
        void onGagOne(String userId, boolean all);
    }

    public void setOnHandupListener(OnHandupListener l) {
        handupListener = l;
    }

    public interface OnHandupListener {
        void onHandup(String api, boolean status);
    }

    public void setOnLockListener(OnLockListener l) {
        lockListener = l;
    }

    public interface OnLockListener {
        void onLock(String api, boolean status);
    }

    public void setOnAuthDrawListener(OnAuthDrawListener l) {
        authDrawListener = l;
    }

    public interface OnAuthDrawListener {
        void onAuth(String api, boolean status);
    }

    public void setOnTeacherSetupPageListener(OnTeacherSetupTeacherListener l) {
        teacherSetupTeacherListener = l;
    }

    public interface OnTeacherSetupTeacherListener {
        void onTeacherSetupTeacher(int type);
    }

    public void setOnSetupTeacher(OnSetupTeacherListener l) {
        setupTeacherListener = l;
    }

    public interface OnSetupTeacherListener {
        void onSetupTeacher(String api, boolean status);

        void onDocChange(DocInfo docInfo, int src);

        void onChangePage(DocInfo docInfo, int curPage);
    }

    public void setOnAudioListener(OnAudioListener l) {
        audioListener = l;
    }

    public interface OnAudioListener {
        void onAudio(String api, boolean status, boolean b);
    }

    public void setOnVideoListener(OnVideoListener l) {
        videoListener = l;
    }

    public interface OnVideoListener {
        void onVideo(String api, boolean status, boolean b);
    }

    public void setOnGagAllListener(OnGagAllListener l) {
        gagAllListener = l;
    }

    public interface OnGagAllListener {
        void onGag(boolean status);
    }

    public void setOnKickOutListener(OnKickOutListener l) {
        kickOutListener = l;
    }

    public interface OnKickOutListener {
        void onKickOut();
    }

    public void setOnQueueMaiUpdateListener(OnQueueMaiUpdateListener listener) {
        queueMaiListener = listener;
    }

    public interface OnQueueMaiUpdateListener {
        void onUpdate(ArrayList<User> list);
    }


    public void setOnNotifyMaiStatusLisnter(OnNotifyMaiStatusLisnter listener) {
        notifyMaiStatusListener = listener;
    }

    public interface OnNotifyMaiStatusLisnter {
        void onUpMai(int type);

        void onDownMai();
    }

    public void setOnNotifyStreamListener(OnNotifyStreamListener listener) {
        notifyStreamListener = listener;
    }

    public interface OnNotifyStreamListener {
        void onStreamAdded(SubscribeRemoteStream remoteStream);

        void onStreamRemoved(SubscribeRemoteStream remoteStream);

        void onStreamError();
    }

    public void setOnClassStatusListener(OnClassStatusListener listener) {
        classStatusListener = listener;
    }

    public interface OnClassStatusListener {
        void onStart();

        void onStop();
    }

    public void setOnNotifyInviteListener(OnNotifyInviteListener listener) {
        notifyInviteListener = listener;
    }

    public interface OnNotifyInviteListener {
        void onInvite();

        void onCancel();
    }

    public void setOnMediaModeUpdateListener(OnMediaModeUpdateListener listener) {
        mediaModeListener = listener;
    }

    public interface OnMediaModeUpdateListener {
        void onUpdate(int mediaMode);
    }

    public void setOnLianmaiModeUpdateListener(OnLianmaiModeUpdateListener listener) {
        lianmaiModeListener = listener;
    }

    public interface OnLianmaiModeUpdateListener {
        void onUpdate(int lianmaiMode);
    }

    public void setOnFollowUpdateListener(OnFollowUpdateListener listener) {
        followListener = listener;
    }

    public interface OnFollowUpdateListener {
        void onFollow(String userId);
    }

    public void setOnTemplateTypeUpdateListener(OnTemplateTypeUpdateListener listener) {
        templateTypeListener = listener;
    }

    public interface OnTemplateTypeUpdateListener {
        void onTemplateUpdate(int templateType);
    }

    public void setOnAnswerNamedListener(OnAnswerNamedListener listener) {
        answerNamedListener = listener;
    }

    public interface OnAnswerNamedListener {
        void onAnswered(String userId, ArrayList<String> userIds);
    }

    public void setOnTeacherDownListener(OnTeacherDownListener listener) {
        teacherDownListener = listener;
    }

    public interface OnTeacherDownListener {
        void onTeacherDown();
    }

    //计时器回调
    public void setOnRoomTimerListener(OnRoomTimerListener listener) {
        roomTimerListener = listener;
    }

    //计时器
    public interface OnRoomTimerListener {
        void onTimer(long currentTime, long allTime);

        void onStop();
    }

    public void setOnRollCallListener(OnRollCallListener listener) {
        rollCallListener = listener;
    }

    public interface OnRollCallListener {
        void onStart(Vote vote);

        void onStop(String voteId);

        void onResult(VoteResult result);
    }

    //设置点名确认监听器
    public void setOnReceiveNamedListener(OnReceiveNamedListener listener) {
        receiveNamedListener = listener;
    }

    //点名确认
    public interface OnReceiveNamedListener {
        void onReceived(int nameStatus);
    }

    //设置点名监听器
    public void setOnStartNamedListener(OnStartNamedListener listener) {
        startNamedListener = listener;
    }

    public interface OnStartNamedListener {
        void onStartNamedResult(boolean isSuccess, ArrayList<String> strings);
    }

    public void setOnVideoControlListener(OnVideoControlListener listener) {
        videoControlListener = listener;
    }

    public interface OnVideoControlListener {
        void OnVideoControl(String api, String status);
    }

    public void setOnServerListener(OnServerListener listener) {
        serverListener = listener;
    }

    public interface OnPublishBeakOffListener {
        void onPublishBeakOff(JSONObject obj);

        void onNotifyPublish(String apiCmd, String roomId);
    }

    public void setOnInterruptPublishListener(OnPublishBeakOffListener listener) {
        publishBeakOffListener = listener;
    }

    public interface OnServerListener {
        void onConnect();

        void onDisconnect(int code);

        void onReconnect();

        void onReconnecting();
    }

    public void setOnRecivePublishError(OnRecivePublishError listener) {
        recivePublishErrorListener = listener;
    }

    public interface OnRecivePublishError {
        void onError(String roomId, String err);
    }

    public void setOnInterludeMediaListener(OnInterludeMediaListener listener) {
        interludeMediaListener = listener;
    }

    public interface OnInterludeMediaListener {
        /**
         * 插播变化回调
         */
        void onInterlude(JSONObject object);
    }

    /**
     * 互动直播相关信息
     */
    public CCInteractBean getInteractBean() {
        // Every joined-room getter runs two checks in order. checkInitialized runs first, then a
        // null interactBean throws InitializeException telling the caller to join the room. A
        // getter called before joining therefore throws instead of returning a default.
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean;
    }

    /**
     * 房间信息
     */
    public Room getRoom() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getRoom();
    }

    /**
     * @return 推流地址
     */
    public String getPushUrl() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getPushUrl();
    }

    /**
     * 用户名称
     */
    public String getUserName() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getUserName();
    }

    /**
     * 推流使用的UserId
     */
    public String getUserIdInPusher() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getUserId();
    }

    public long getInitStartTime() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getStartTime();
    }

    public long getInitLastTime() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getLastTime();
    }

    /**
     * @return 区域代码
     */
    public String isAreaCode() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getAreaCode();
    }

    /**
     * @return 当前用户是否允许音频
     */
    public boolean isAllowAudio() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getUserSetting().isAllowAudio();
    }

    /**
     * @return 当前用户是否允许视频
     */
    public boolean isAllowVideo() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getUserSetting().isAllowVideo();
    }

    /**
     * @return 当前用户是否允许画笔
     */
    public boolean isAllowDraw() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getUserSetting().isAllowDraw();
    }

    public boolean isSetupTeacher() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getUserSetting().isSetupTeacher();
    }

    public boolean isLock() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.isLock();
    }

    public boolean isRoomGag() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        // The room-wide gag is the inverse of the room's allow-chat flag.
        return !interactBean.isAollowChat();
    }

    public SpeakRotate getSpeakRotate() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getSpeakRotate();
    }

    public boolean isAllAllowAudio() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.isAllAllowAudio();
    }

    /**
     * @return 当前用户被禁言情况
     */
    public boolean isGag() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        // A role of 0 never counts as individually gagged, whatever the per-user chat setting
        // says. Any other role is gagged exactly when its setting forbids chat.
        return this.userRole != 0
                && !(interactBean.getUserSetting().isAllowChat());
    }

    /**
     * @param auditorId 用户id
     * @return 是否被禁言
     */
    public boolean isAuditorGag(String auditorId) {
        // The list must already be set, or this throws NullPointerException. A null auditorId is
        // looked up like any other value.
        return gagAuditorIds.contains(auditorId);
    }

    /**
     * @return 直播间的直播状态
     */
    public boolean isRoomLive() {
        // Only a status of exactly 1 counts as live. Every other value, including the initial 0,
        // reads as not live.
        return liveStatus == 1;
    }

    /**
     * 将本地摄像头流从视频控件上detach掉
     */
    public void detachLocalCameraStram(CCSurfaceRenderer localRenderer) throws StreamException {
        // With no local stream, for example after closeLocalCameraStream, detaching does nothing.
        if (localStream != null)
            localStream.detach(localRenderer);
    }

    /**
     * 获取连接状态
     *
     * @param remoteStream  订阅的远程流
     * @param atlasCallBack 结果回调
     */
    public void getConnectionStats(SubscribeRemoteStream remoteStream, final AtlasCallBack<ConnectionStatsWrapper> atlasCallBack) {
        // If the stream or the client is missing, nothing is requested and atlasCallBack is never
        // called. A caller waiting on the callback must not rely on it firing here.
        if (remoteStream != null && atlasClient != null) {
            atlasClient.getConnectionStats(remoteStream.getRemoteStream(), new ConnectionStatsCallBack(atlasCallBack));
        }
    }

    /**
     * 将本地摄像头流attach到视频控件上
     */
    public void attachLocalCameraStram(CCSurfaceRenderer localRenderer) throws StreamException {
        if (localStream != null) {
            // Mirroring is set before attaching so the first rendered frame already has the right
            // orientation. Only the front camera is mirrored, so the preview looks like a mirror
            // image to the user.
            localRenderer.setMirror(cameraType == LocalCameraStreamParameters.CameraType.FRONT);
            localStream.attach(localRenderer);
        }
    }

    /**
     * close预览
     */
    public void closeLocalCameraStream() {
        // Both the stream and the client must exist. Clearing localStream after destroying it
        // turns later attach and detach calls into no-ops.
        if (localStream != null && atlasClient != null) {
            atlasClient.destoryLocalStream();
            localStream = null;
        }
    }

    /**
     * 互动直播房间模板
     */
    public int getTemplate() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getTemplate();
    }

    /**
     * @return 互动直播房间最大上麦数
     */
    public int getRoomMaxStreams() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getRoomMaxMaiCount();
    }

    public int getRoomMaxMemberCount() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getVunionCount();
    }

    public int getTalkerBitrate() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getTalkerBitrate();
    }

    public int getPresenterBitrate() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getPresenterBitrate();
    }

    public int getMediaMode() {
        checkInitialized();
        // Unlike the other getters, this one falls back to media mode 1 when no room has been
        // joined instead of throwing.
        return interactBean == null ? 1 : interactBean.getMediaMode();
    }

    /**
     * 获取互动直播房间连麦模式
     */
    public int getLianmaiMode() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return interactBean.getLianmaiMode();
    }

    /**
     * 发送预检查，角色为1时直播间禁言或单独禁言都不允许发送消息
     */
    private void checkChatAllowed() throws ChatMsgIllegalException {
        // The gag check applies only to role 1. Other roles pass even when the room or the user is
        // gagged. Because isRoomGag and isGag throw before join, this check can throw
        // InitializeException too.
        if (userRole == 1 && (isRoomGag() || isGag())) {
            throw new ChatMsgIllegalException("当前用户被禁言或者直播间处于禁言状态");
        }
    }

    /**
     * 主动获取用户数
     */
    public void getUserCount() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        requestUserCount();
    }

    /**
     * 在线用户列表
     */
    @Nullable
    public ArrayList<User> getUserList() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        // Returns null while no room context has been set, even after a successful join.
        return roomContext == null ? null : this.roomContext.getOnLineUsers();
    }

    /**
     * 获取视频流列表
     */
    public CopyOnWriteArrayList<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        // Returns the session's own list, not a snapshot. The list is a CopyOnWriteArrayList, so
        // callers can iterate while the session adds or removes streams.
        return this.unsubscribedStreams;
    }

    /**
     * 获取其他视频流列表
     */
    public CopyOnWriteArrayList<SubscribeRemoteStream> getOtherSubscribeRemoteStreams() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        return this.extraStreams;
    }

    /**
     * 文档翻页
     *
     * @return 发送失败时返回false
     */
    public boolean docPageChange(String docid, String fileName, int totalPage, String url, boolean usesdk,
                                           int curPage, int mode, int width, int heigth) {

        // A null docid or url, or a negative totalPage, skips the send and still returns true.
        // False means only that building the JSON payload failed.
        if (docid != null && totalPage >= 0 && url != null) {
            try {
                sendPageChange(docid, fileName, totalPage, url, usesdk, curPage, mode, width, heigth);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * ppt动画切换
     *
     * @param docid   文档id
     * @param step    动画步骤
     * @param curPage 当前页
     */
    public boolean pptAnimationChange(String docid, int step, int curPage) {
        // No arguments are checked here. The result turns false only when the JSON payload cannot
        // be built.
        boolean success = true;
        try {
            sendAnimationChange(docid, step, curPage);
        } catch (JSONException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * 获取跟随的userid
     */
    public String teacherFollowUserID() {
        checkInitialized();
        if (interactBean == null)
            throw new InitializeException("please call CCInteractSession.joinRoom()");

        return interactBean.getFollowId();
    }

    /**
     * 切换主画面
     */
    public void changeMainStreamInSigleTemplate(String userId, final AtlasCallBack<Void> callBack) {
        // Only role 0, or any role in template 2, may switch the main stream. Otherwise the call
        // does nothing and callBack is never invoked.
        if (userRole == 0 ||
                interactBean.getTemplate() == 2) {
            // A null or empty userId is sent as an empty string.
            MainHandler.changeMainStream(mContext, roomId, roomId2,
                    TextUtils.isEmpty(userId)?"":userId, new MainHandler.ResultCallback<Void>() {
                        @Override
                        public void onFailed(String errMsg) {
                            // A null callBack is allowed. The result is then dropped.
                            if (callBack != null) {
                                callBack.onFailure(errMsg);
                            }
                        }

                        @Override
                        public void onSuccess(Void v) {
                            if (callBack != null) {
                                callBack.onSuccess(v);
                            }
                        }
                    });
        }
    }

    /**
     * 设置流的可见区域
     *
     * @param streamId 流id
     */
    public void setRegion(final String streamId) {
        // Role 1 may not set regions. The first stream whose id matches is used, and the loop
        // stops there. An unknown streamId changes nothing. The region argument is always null
        // here.
        if (userRole != 1) {
            for(SubscribeRemoteStream unsubscribedStream : unsubscribedStreams){
                // A stream with a null id throws here before any later match is reached.
                if(unsubscribedStream.getRemoteStream().getStreamId().equals(streamId)) {
                    atlasClient.setRegion(unsubscribedStream.getRemoteStream(), null);
                    return;
                }
            }
        }
    }

    /**
     * 获取上传图片token
     *
     * @param callBack 结果回调
     */
    public void getPicUploadToken(final AtlasCallBack<PicToken> callBack) {
        // The token request goes out under the joined user's id and roomId2, so interactBean must
        // already be set.
        MainHandler.getPicUploadToken(mContext, interactBean.getUserId(), roomId2,
                new MainHandler.ResultCallback<PicToken>() {
                    @Override
                    public void onFailed(String errMsg) {
                        if (callBack != null) {
                            callBack.onFailure(errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(PicToken v) {
                        if (callBack != null) {
                            callBack.onSuccess(v);
                        }
                    }
                });
    }

    /**
     * 发送图片消息
     *
     * @param picUrl 图片Url
     */
    public void sendPic(String picUrl) {
        try {
            // Chat exceptions go to chatListener as an error message instead of reaching the
            // caller. Without a listener they are dropped.
            sendChatMessage(transformPicMsg(picUrl));
        } catch (ChatMsgIllegalException e) {
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    public void sendMsg(String msg) {
        try {
            // The gag check runs before sending, so a gagged role 1 user's message is never sent
            // and only the listener hears about it.
            checkChatAllowed();
            sendChatMessage(msg);
        } catch (ChatMsgIllegalException e) {
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 绘画
     */
    public synchronized void sendLine(String fileName, int page, String docId, int width,
                                             int height, String color, float size, CopyOnWriteArrayList<LinePoint> points,
                                             String drawId) {
        // The method is synchronized on the session, so two strokes cannot be sent at the same
        // time. Each stroke carries the sender's name and id and the room's live time. A JSON
        // failure is printed and the stroke is dropped without telling the caller.
        try {
            sendDrawStroke(interactBean.getUserName(),interactBean.getUserId(), fileName, page, docId,
                    width, height, color, size, points, drawId,interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤销
     */
    public void undo(String fileName, int page, String docId,
                             String drawId) {
        try {
            // Undo is tagged with the user id and live time like strokes, but it is not
            // synchronized with sendLine.
            sendUndo(interactBean.getUserId(), fileName, page, docId, drawId,interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空
     */
    public void clear(String fileName, int page, String docId,
                              String drawId) {
        try {
            // Clear uses the same identifiers as undo. A JSON failure here is printed and
            // otherwise ignored.
            sendClear(interactBean.getUserId(), fileName, page, docId, drawId,interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复投票
     * @param voteId
     * @param publisherId
     * @param isSingle
     * @param voteOption
     */
    public void sendVoteSelected(String voteId, String publisherId, boolean isSingle, ArrayList<Integer> voteOption) {
        // A null or empty voteId or publisherId, or a null or empty option list, throws
        // NullPointerException before anything is sent.
        if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(publisherId) || voteOption == null || voteOption.size() == 0) {
            throw new NullPointerException("请检查参数");
        }
        // A single-choice vote needs exactly one option. For example, options [0, 2] with isSingle
        // true throw IllegalArgumentException. A multi-choice vote accepts one or more.
        if (isSingle && voteOption.size() != 1) {
            throw new IllegalArgumentException("单选不允许提交多个答案");
        }
        try {
            // The reply carries the user name and the chosen options. A JSON failure is printed
            // and the vote is not sent.
            replyVote(voteId, publisherId, interactBean.getUserName(), isSingle, voteOption);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param brainId
     * @param content
     * @param title
     */
    public void sendBrainStomData(String brainId, String content, String title) {
        // Only brainId and content are required. The title may be null or empty.
        if (TextUtils.isEmpty(brainId) || TextUtils.isEmpty(content)) {
            throw new NullPointerException("请检查参数");
        }
        try {
            replyBrainStom(brainId, interactBean.getUserId(), content, interactBean.getUserName(), title,interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param ballotId
     * @param content
     * @param title
     */
    public void sendBallotData(String ballotId, ArrayList<Integer> content, String title) {
        // Only ballotId is checked. A null or empty content list is passed on as is.
        if (TextUtils.isEmpty(ballotId)) {
            throw new NullPointerException("请检查参数");
        }
        try {
            replyBallot(ballotId, interactBean.getUserId(), content, interactBean.getUserName(), title,interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回数据给回调
     *
     * @param <Result> 返回的数据类型
     */
    public interface AtlasCallBack<Result> {
        /**
         * 操作成功时返回
         */
        void onSuccess(Result result);

        /**
         * 操作失败时返回
         *
         * @param err 失败信息
         */
        void onFailure(String err);
    }
}
