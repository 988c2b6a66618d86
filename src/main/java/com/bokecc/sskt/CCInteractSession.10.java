package com.bokecc.sskt;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntDef;

import com.bokecc.sskt.base.CCAtlasCallBack;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.CCStream;
import com.bokecc.sskt.base.ConnectionStatsWrapper;
import com.bokecc.sskt.base.bean.CCBaseBean;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.bean.Announcement;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.exception.ApiException;
import com.bokecc.sskt.util.JsonUtil;
import com.bokecc.sskt.util.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session for an interactive room. Work is posted as Message codes to SessionHandler, whiteboard
 * data goes to DrawHandler, and results come back through AtlasCallBack, which carries only the
 * error text.
 */
public class CCInteractSession extends SocketEvent {
    private static final String TAG = CCInteractSession.class.getSimpleName();

    /**
     * 当前用户角色
     */
    private int            userRole;
    /**
     * 主讲麦状态
     */
    private int            mainMaiState = 0;
    /**
     * 发布成功时为false，取消发布成功时为true
     */
    private boolean        localMaiAllowed = false;

    /**
     * 本地流
     */
    private CCStream localStream;

    /**
     * 直播状态
     */
    private int liveStatus;

    /**
     * 发布成功后为true
     */
    private boolean isSessionActive;

    private CCAtlasClient atlasClient;
    private CopyOnWriteArrayList<CCStream> subscribedStreams;

    private CopyOnWriteArrayList<CCStream> addedStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;
    private CopyOnWriteArrayList<SubscribeRemoteStream> lianmaiSubscribers;

    private CopyOnWriteArrayList<SubscribeRemoteStream> unsubscribedStreams;
    private CopyOnWriteArrayList<SubscribeRemoteStream> extraStreams;

    private AtlasCallBack<Void> publishCallBack;//添加本地流
    private AtlasCallBack<Void> addOutputCallBack;//设置混流
    private AtlasCallBack<Void> mixCallBack;//移除外部输出

    private IDocView docView;
    private CCInteractBean interactBean;

    private long publishTime;

    /**
     * 重新创建token后置为true
     */
    private boolean allowDuplicateStreams = false;


    private RoomContext roomContext;
    private DocInfo docInfo;
    private String roomId, roomId2;
    private String areaCode;
    private String roomTitle;

    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    private OnKickOutListener kickOutListener;
    private OnGagOneListener gagOneListener;// 禁言回调
    private OnWarmVideoListener warmVideoListener;//热身视频回调
    private doubleTeacherListener onDoubleTeacherListener;
    private OnSetupTeacherListener setupTeacherListener;//设为主讲

    /**
     * 用于标记当前老师是否为双师
     */
    private boolean doubleSwitch = false;


    /**
     * Runs room actions on the looper it is built with. msg.what picks the action: 4096 join, 4097
     * publish, 4098 unpublish, 4101 and 4102 add and remove external output, 4103 leave. Codes not
     * listed here are ignored.
     */
    private final class SessionHandler extends Handler {

        SessionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Join runs in a fixed order: changeServerDomain, then atlasClient.join, then
                // parse the login data. Nothing happens if changeServerDomain fails.
                case 4096: // 进入房间
                    if(atlasClient!=null){
                        final AtlasCallBack<Void> joinCallBack = (AtlasCallBack<Void>) msg.obj;
                        changeServerDomain(getSeverUrl(), areaCode, roomId2, roomId,
                                new AtlasCallBack<String>() {
                                    @Override
                                    public void onSuccess(String response) {
                                        atlasClient.join(roomTitle, roomId,areaCode, new CCAtlasCallBack<CCBaseBean>() {
                                            @Override
                                            public void onSuccess(CCBaseBean ccBaseBean) {
                                                try {
                                                    // interactBean must be parsed before the socket
                                                    // connects, because the chat URL, live status, video
                                                    // id and media type are all read from it.
                                                    interactBean = JsonUtil.parseLogin(ccBaseBean.getBaseJson());
                                                    connectSocket(buildChatUrl());

                                                    // joinCallBack is told about success before the
                                                    // warm-up video URL, the reward history and the
                                                    // double-teacher flag arrive. Callers cannot rely on
                                                    // those being set yet.
                                                    liveStatus = interactBean.getLiveStatus();
                                                    joinCallBack.onSuccess(null);
                                                    String videoId=interactBean.getVideoId();
                                                    int mediaType=interactBean.getMediaType();
                                                    getRewardHistory(null);
                                                    requestMediaUrl(videoId, mediaType + "",
                                                            new AtlasCallBack<String>() {

                                                                @Override
                                                                public void onSuccess(String response) {
                                                                    try {
                                                                        JSONObject obj = new JSONObject(response);
                                                                        JSONObject data = obj.getJSONObject("data");
                                                                        // A URL is sent only when "data" has app_playurl. A
                                                                        // request failure sends an empty string, so the
                                                                        // listener must treat "" as "no video".
                                                                        if (data.has("app_playurl")) {
                                                                            String videoUrl = data.getString("app_playurl");
                                                                            if (warmVideoListener!=null){
                                                                                warmVideoListener.getVideoUrl(videoUrl);
                                                                            }
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(String error) {
                                                                    if (warmVideoListener!=null){
                                                                        warmVideoListener.getVideoUrl("");
                                                                    }
                                                                }
                                                            });
                                                    // The listener is told before doubleSwitch is
                                                    // updated, so reading doubleSwitch inside the
                                                    // callback gives the old value.
                                                    if (onDoubleTeacherListener!=null){
                                                        onDoubleTeacherListener.isDoubleTeahcer(interactBean.getDoubleTechSwitch() == 1);
                                                    }
                                                    doubleSwitch = interactBean.getDoubleTechSwitch() == 1;
                                                } catch (JSONException e) {
                                                } catch (ApiException e) {
                                                }
                                            }

                                            @Override
                                            public void onFailure(int i, String errMsg) {
                                                // The session is released before
                                                // joinCallBack.onFailure runs, so the callback sees
                                                // a session that is already torn down.
                                                releaseSession();
                                                if (joinCallBack != null) {
                                                    joinCallBack.onFailure(errMsg);
                                                }

                                            }
                                        });

                                    }

                                    @Override
                                    public void onFailure(String errMsg) {
                                    }
                                }
                        );
                    }

                    break;
                // The leave callback comes from msg.obj and may be null.
                case 4103: // 离开房间
                    if (atlasClient != null) {
                        final AtlasCallBack<Void> leaveCallBack = (AtlasCallBack<Void>) msg.obj;
                        atlasClient.leave(new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                if (leaveCallBack != null) {
                                    leaveCallBack.onSuccess(aVoid);
                                }
                            }

                            @Override
                            public void onFailure(int i, String errMsg) {
                                if (leaveCallBack != null) {
                                    leaveCallBack.onFailure(errMsg);
                                }

                            }
                        });
                    }
                    break;

                // A successful publish does not call publishCallBack here. Only the failure path
                // uses it. The callback is read from the field, not from msg.obj.
                case 4097: // 发布本地流
                    if (atlasClient != null) {
                        atlasClient.publish(new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // Only roles 0 and 4 track mainMaiState. A publish sets it to 1,
                                // and a failed unpublish sets it to 3.
                                if (userRole == 0 || userRole == 4) {
                                    mainMaiState = 1;
                                }
                                localMaiAllowed = false;
                                isSessionActive = true;
                                publishTime = System.currentTimeMillis();

                            }

                            @Override
                            public void onFailure(int i, String errMsg) {
                                // For role 1, once interactBean exists, failures go through
                                // handlePublishFailure instead of straight to publishCallBack.
                                if (userRole==1&&interactBean!=null) {
                                    handlePublishFailure("0","",publishCallBack,errMsg);
                                }else{
                                    if (publishCallBack != null) {
                                        publishCallBack.onFailure(errMsg);
                                    }
                                }
                            }
                        });
                    }
                    break;
                case 4098: // 取消发布本地流
                    // The callback is taken from msg.obj up front. If localStream or atlasClient
                    // is null, it gets neither success nor failure.
                    final AtlasCallBack<Void> unpublishCallBack = (AtlasCallBack<Void>) msg.obj;
                    if (localStream != null) {
                        if (atlasClient != null) {
                            atlasClient.unpublish(new CCAtlasCallBack<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    // localMaiAllowed goes back to true only on a successful
                                    // unpublish. A successful publish clears it.
                                    localMaiAllowed = true;
                                    if (unpublishCallBack != null) {
                                        unpublishCallBack.onSuccess(aVoid);
                                    }
                                }

                                @Override
                                public void onFailure(int i, String errMsg) {
                                    if (userRole == 0 || userRole == 4) {
                                        mainMaiState = 3;
                                    }

                                    if (unpublishCallBack != null) {
                                        unpublishCallBack.onFailure(errMsg);
                                    }
                                }
                            });
                        }
                    }
                    break;
                // msg.obj must be a String. The result goes to addOutputCallBack as it is when the
                // call completes, so set that field before sending 4101.
                case 4101: // 添加外部输出
                    if (atlasClient!=null){
                        atlasClient.addExternalOutput((String) msg.obj, new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                if (addOutputCallBack != null) {
                                    addOutputCallBack.onSuccess(aVoid);
                                }
                            }

                            @Override
                            public void onFailure(int i, String errMsg) {
                                if (addOutputCallBack != null) {
                                    addOutputCallBack.onFailure(errMsg);
                                }
                            }
                        });
                    }
                    break;
                // This is the removal counterpart of 4101. msg.obj is a String, and the result
                // goes to mixCallBack, not addOutputCallBack.
                case 4102: // 移除外部输出
                    if (atlasClient!=null){
                        atlasClient.removeExternalOutput((String) msg.obj, new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                                if (mixCallBack != null) {
                                    mixCallBack.onSuccess(aVoid);
                                }
                            }

                            @Override
                            public void onFailure(int i, String errMsg) {
                                if (mixCallBack != null) {
                                    mixCallBack.onFailure(errMsg);
                                }

                            }
                        });
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Forwards whiteboard data to docView. Only a JSONObject or a JSONArray in msg.obj is drawn.
     * Other types are ignored, and so is everything while docView is null.
     */
    private final class DrawHandler extends Handler {

        DrawHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (docView != null) {
                if (msg.obj instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    docView.drawContent(jsonObject);
                } else if (msg.obj instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    docView.drawContent(jsonArray);
                }
            }
        }
    }


    /**
     * Adapts a CCAtlasCallBack to AtlasCallBack. The numeric error code is dropped and only errMsg
     * is passed on. A null target callback is allowed.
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
        public void onFailure(int i, String errMsg) {
            if (callBack != null) {
                callBack.onFailure(errMsg);
            }
        }
    }

    /**
     * 取消订阅流的回调
     */
    private final class UnsubscribeCallBack implements CCAtlasCallBack<Void> {
        private AtlasCallBack<Void> callBack;
        private CCStream unsubStream;

        UnsubscribeCallBack(CCStream unsubStream, AtlasCallBack<Void> callBack) {
            this.unsubStream = unsubStream;
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(Void aVoid) {
            onUnsubscribed(aVoid);
        }

        /**
         * Moves the stream out of subscribedStreams and stores a wrapper in unsubscribedStreams. A
         * later subscribe of the same stream hands that same wrapper back (see handleSubscribed).
         */
        public void onUnsubscribed(Void aVoid) {
            CCInteractSession.this.subscribedStreams.remove(unsubStream);

            SubscribeRemoteStream unsubscribeRemoteStream = new SubscribeRemoteStream();
            unsubscribeRemoteStream.setRemoteStream(unsubStream);
            CCInteractSession.this.unsubscribedStreams.add(unsubscribeRemoteStream);
            if (this.callBack != null) {
                this.callBack.onSuccess(aVoid);
            }
        }

        @Override
        public void onFailure(int i, String errMsg) {
            if (callBack != null) {
                callBack.onFailure(errMsg);
            }
        }
    }

    /**
     * 订阅流的回调
     */
    private final class SubscribeCallBack implements CCAtlasCallBack<CCStream> {
        private AtlasCallBack<SubscribeRemoteStream> callBack;

        SubscribeCallBack(AtlasCallBack<SubscribeRemoteStream> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(CCStream stream) {
            handleSubscribed(stream);
        }

        /**
         * Decides what the caller gets for a newly subscribed stream. Template 8 is looked up only
         * in extraStreams. Every other template goes through the online-user and removed-stream
         * checks below.
         */
        public  void handleSubscribed(CCStream stream) {
            LogUtil.i(TAG, "subscribe remotestream success -  | " + stream.getStreamId());
            if (stream.getTemplate()!=8) {
                if (stream.getStreamType() == 3) {
                    // For stream type 3, only a stream unsubscribed earlier (matched by streamId)
                    // is accepted. Its wrapper is removed and returned. With no match, the
                    // callback is never called and the stream is not added to subscribedStreams.
                    for (int i = 0; i < unsubscribedStreams.size(); i++) {
                        if (stream.getStreamId().equals(unsubscribedStreams.get(i).getRemoteStream().getStreamId())) {
                            if (callBack != null) {
                                callBack.onSuccess(unsubscribedStreams.remove(i));
                            }
                            return;
                        }
                    }
                } else {
                    // Unless the stream has getHasImprove set, its owner must be an online user
                    // with a lianmai status of 3. Otherwise the caller gets a failure and the
                    // stream is unsubscribed again.
                    if (!stream.getHasImprove()) {
                        User newUpdateUser = null;
                        for (User user1 : roomContext.getOnLineUsers()) {
                            String streamId = stream.getStreamId();
                            if (streamId.equals(user1.getStreamId())) {
                                newUpdateUser = user1;
                                break;
                            }
                        }

                        if (newUpdateUser == null) {
                            if (callBack != null) {
                                callBack.onFailure("没有找到该用户");
                            }
                            atlasClient.unsubcribe(stream, null);
                            return;
                        } else {

                            if (newUpdateUser.getLianmaiStatus()!=3) {
                                if (callBack != null) {
                                    callBack.onFailure("该用户没有连麦");
                                }
                                atlasClient.unsubcribe(stream, null);
                                return;
                            }
                        }
                    }



                        // A stream whose id is in removedStreams is refused and unsubscribed, even
                        // if the user checks passed.
                        boolean inRemoved = false;
                        for (CCStream removeStrem : removedStreams) {
                            if (removeStrem.getStreamId().equals(stream.getStreamId())) {
                                inRemoved = true;
                                break;
                            }
                        }
                        if (inRemoved) {
                            if (callBack != null) {
                                callBack.onFailure("该用户流已经被移除");
                            }
                            atlasClient.unsubcribe(stream, null);
                            return;
                        }


                    // Matching here is by user id, not stream id, so a user who republishes under
                    // a new stream id gets back their earlier wrapper. With no match, the callback
                    // is not called, but the stream is still added below.
                    for (int i = 0; i < unsubscribedStreams.size(); i++) {
                            if (stream.getUserid().equals(unsubscribedStreams.get(i).getRemoteStream().getUserid())) {
                                if (callBack != null) {
                                    callBack.onSuccess(unsubscribedStreams.remove(i));
                                }
                                break;
                            }
                        }

                    // Every stream that gets this far is recorded as subscribed, whether or not a
                    // wrapper was returned.
                    subscribedStreams.add(stream);
                    }
            }else if (stream.getTemplate()==8){
                // extraStreams entries are read but never removed here, so the same wrapper can be
                // returned on every resubscribe.
                if (stream.getStreamType() == 3) {
                    for (int i = 0; i < extraStreams.size(); i++) {
                        if (stream.getUserid().equals(extraStreams.get(i).getRemoteStream().getUserid())) {
                            if (callBack != null) {
                                callBack.onSuccess(extraStreams.get(i));
                            }
                            return;
                        }
                    }
                } else {
                    // For template 8 streams of any type other than 3, a matching user gets
                    // onSuccess(null). With no match, the callback is not called.
                    for (int i = 0; i < extraStreams.size(); i++) {
                        if (stream.getUserid().equals(extraStreams.get(i).getRemoteStream().getUserid())) {
                            if (callBack != null) {
                                callBack.onSuccess(null);
                            }
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int i, String errMsg) {

                LogUtil.i(TAG, "subscribe failed [ " + errMsg + " ]");
                // Only an error containing this exact server text starts the rejoin sequence. Any
                // other error goes straight to the callback. The original subscribe callback is
                // not called on the rejoin path.
                if (errMsg.contains("Server replied with error message")) {
                    // 服务器报错时离开房间，清空流列表并重新创建token
                    atlasClient.leave(new CCAtlasCallBack<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // The lists are cleared only after leave succeeds, so a failed leave
                            // keeps the old stream state.
                            lianmaiSubscribers.clear();
                            subscribedStreams.clear();
                            removedStreams.clear();
                            unsubscribedStreams.clear();
                            addedStreams.clear();
                            atlasClient.createToken(areaCode, userRole, new CCAtlasCallBack<CCBaseBean>() {
                                @Override
                                public void onSuccess(CCBaseBean ccBaseBean) {

                                    // This is set once a new token exists, before any lianmai
                                    // request, whatever the lianmai mode.
                                    allowDuplicateStreams = true;

                                    // Lianmai is requested again only in lianmai mode 3.
                                    if (getLianmaiMode() == 3) {

                                        requestLianMai(new AtlasCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void response) {

                                                // After re-requesting lianmai, the local user
                                                // (matched by interactBean's user id, role not 0)
                                                // gets onUpMai again when their previous status was
                                                // 0, 1, 2 or 4 and they are not already up.
                                                for (User user : roomContext.getOnLineUsers()) {
                                                    if (user.getUserRole() != 0) {
                                                        if (user.getUserId().equals(interactBean.getUserId())) {
                                                            if (user.getLianmaiStatusPre() == 0 || user.getLianmaiStatusPre() == 1 ||
                                                                    user.getLianmaiStatusPre() == 4 || user.getLianmaiStatusPre() == 2) {
                                                                if (notifyMaiStatusListener != null&&!user.isUpmai()) {
                                                                    notifyMaiStatusListener.onUpMai(user.getLianmaiStatusPre());
                                                                }
                                                                }
                                                            }

                                                        }

                                                    allowDuplicateStreams = true;
                                                    }

                                            }

                                            @Override
                                            public void onFailure(String error) {

                                            }
                                        });
                                    }
                                     }

                                @Override
                                public void onFailure(int i, String s) {

                                }
                            });

                        }

                        @Override
                        public void onFailure(int i, String s) {

                        }
                    });
                } else {
                    if (callBack != null) {
                        callBack.onFailure(errMsg);
                    }
                }



        }
    }


    /**
     * 回调接口
     */
    public interface AtlasCallBack<Result> {
        /**
         * Failures carry only text. Numeric codes from CCAtlasCallBack are not passed through.
         */
        void onSuccess(Result result);

        void onFailure(String error);
    }

    /**
     * 错误监听接口
     */
    public interface ErrorListener {
        void onError(String error);
    }

    /**
     * 公告监听接口
     */
    public interface OnAnnouncementListener extends ErrorListener {
        void onAnnouncement(Announcement announcement);
    }

    /**
     * 聊天监听接口
     */
    public interface OnChatListener extends ErrorListener {
        void onReceived(User user, ChatMsg chatMsg, boolean isContinuous);
    }

    /**
     * 全体禁言监听接口
     */
    public interface OnGagAllListener {
        void onGag(boolean gag);
    }

    /**
     * 监听白板画笔是否可以画
     */
    public interface OnAuthDrawListener {
        void onAuth(String userId, boolean candraw);
    }

    /**
     * 登录监听接口
     */
    public interface OnLoginStatusListener {
        void onSuccess();

        void onFailed(String error);
    }

    /**
     * 麦序监听接口
     */
    public interface OnQueueMaiUpdateListener {
        void onUpdate(ArrayList<User> queueUserList);
    }

    /**
     * 视频监听接口
     */
    public interface OnVideoListener {
        void onVideo(String userId, boolean video, boolean acceptVideo);
    }

    /**
     * 音频监听接口
     */
    public interface OnAudioListener {
        void onAudio(String userId, boolean audio, boolean acceptAudio);
    }

    /**
     * 人数监听接口
     */
    public interface OnUserCountUpdateListener {
        void onUpdate(int teacherCount, int studentCount);
    }

    /**
     * 在线用户列表监听接口
     */
    public interface OnUserListUpdateListener {
        void onUpdate(ArrayList<User> onlineUser);
    }

    /**
     * 连麦模式监听接口
     */
    public interface OnLianmaiModeUpdateListener {
        void onUpdate(int lianmaiMode);
    }

    /**
     * 文档模式监听接口
     */
    public interface OnMediaModeUpdateListener {
        void onUpdate(@MediaMode int fileType);
    }

    /**
     * 单个禁言或者解禁监听接口
     */
    public interface OnGagOneListener {
        /**
         * @param userId id
         * @param bGag true 禁言 false 取消禁言
         */
        void onGagOne(String userId, boolean bGag);
    }

    /**
     * 主讲老师切换监听接口
     */
    public interface OnSetupTeacherListener {
        void onSetupTeacher(String userId,boolean switchTeacher);

        void onDocChange(DocInfo docInfo, int pageTemplate);
        /**
         * 翻页
         */

        void onChangePage(DocInfo docInfo, int switchMode);

    }

    /**
     * 学生被踢出房间监听接口
     */
    public interface OnKickOutListener {
        void onKickOut();
    }

    /**
     * 老师将自己设置为主讲
     */
    public interface OnTeacherSetupTeacherListener {
        void onTeacherSetupTeacher(int role);
    }

    /**
     * 麦序锁定
     */
    public interface OnLockListener {
        /**
         * @param isLock true麦序锁定 false麦序解锁
         */
        void onLock(String userId, boolean isLock);
    }

    /**
     * 举手
     */
    public interface OnHandupListener {
        /**
         * @param isAllow true 允许举手 false 不允许举手
         */
        void onHandup(String userId, boolean isAllow);
    }

    /**
     * 跟随更新监听接口
     */
    public interface OnFollowUpdateListener {
        void onFollow(String ccRole);
    }

    /**
     * 模板更新
     */
    public interface OnTemplateTypeUpdateListener {
        void onTemplateUpdate(int templateType);
    }

    /**
     * 翻页监听接口
     */
    public interface OnPageChangeListener {
        void onPageChange(int targetPage,boolean extraPage);
    }

    /**
     * 麦状态通知接口
     */
    public interface OnNotifyMaiStatusLisnter {
        /**
         * 下主讲麦
         */
        void onDownMai();

        /**
         * 上主讲麦
         */
        void onUpMai(@LianmaiStatus int newState);
    }

    /**
     * 平台
     */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlatForm {
    }

    /**
     * 连麦状态
     */
    @IntDef({0, 1, 2, 3, 4, 5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiStatus {
    }
    /**
     * 角色
     */
    @IntDef({0, 1, 2, 3, 4})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Role {
    }

    /**
     * 媒体模式
     */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaMode {
    }

    /**
     * 连麦模式
     */
    @IntDef({0, 1, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiMode {
    }
    /**
     * 屏幕旋转
     */
    @IntDef({1, 0, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RotateStatus {
    }
    /**
     * 模板
     */
    @IntDef({1, 2, 4, 16, 8})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Template {
    }
    /**
     * 视频清晰度
     */
    @IntDef({100, 200, 300, 500, 1000})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BitrateLevel {
    }

    /**
     * 断连来源
     */

    @IntDef({1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisconnectSrc {
    }


}
