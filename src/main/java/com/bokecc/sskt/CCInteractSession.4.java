package com.bokecc.sskt;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.CCAtlasCallBack;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.CCStream;
import com.bokecc.sskt.base.ConnectionStatsWrapper;
import com.bokecc.sskt.base.bean.CCCityBean;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.bean.CCCityListSet;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.bean.UserSettingResult;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.PageInfo;
import com.bokecc.sskt.doc.RoomDocRelate;
import com.bokecc.sskt.doc.RoomDocs;
import com.bokecc.sskt.exception.ApiException;
import com.bokecc.sskt.net.NetStatusReceive;
import com.bokecc.sskt.net.Observer;
import com.bokecc.sskt.util.CCSharePUtil;
import com.bokecc.sskt.util.JsonUtil;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;

/**
 * CC互动直播组件
 * Interactive
 */
public class CCInteractSession extends SocketEvent {
    private static final String TAG = CCInteractSession.class.getSimpleName();

    /**
     * @abstract 登录状态监听回调
     */
    public interface OnLoginStatusListener {
        /**
         * 接口请求成功
         */
        void onSuccess();

        /**
         * 接口请求失败
         *
         * @param err 错误信息
         */
        void onFailed(String err);
    }
    public interface AtlasCallBack<Result> {

        void onSuccess(Result result);

        void onFailure(String message);

    }

    /**
     * Adapts the untyped atlas callback to a typed one. The error code is dropped and a null
     * callback is ignored.
     */
    private final class ConnectionStatsCallBack implements CCAtlasCallBack {

        private AtlasCallBack<ConnectionStatsWrapper> callBack;

        ConnectionStatsCallBack(AtlasCallBack<ConnectionStatsWrapper> callBack) {
            this.callBack = callBack;
        }

        public void notifySuccess(ConnectionStatsWrapper connectionStatsWrapper) {
            if (callBack != null) {
                callBack.onSuccess(connectionStatsWrapper);
            }
        }

        @Override
        public void onSuccess(Object o) {
            notifySuccess((ConnectionStatsWrapper) o);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            if (callBack != null) {
                callBack.onFailure(errMsg);
            }
        }
    }

    /**
     * On success, the stream moves from subscribedStreams into unsubscribedStreams before the
     * caller is told, so the caller already sees the updated lists.
     */
    private final class UnsubscribeCallBack implements CCAtlasCallBack {

        private CCStream unsubStream;
        private AtlasCallBack<Void> callBack;

        UnsubscribeCallBack(CCStream unsubStream, AtlasCallBack<Void> callBack) {
            this.unsubStream = unsubStream;
            this.callBack = callBack;
        }

        public void onUnsubscribed(Void aVoid) {
            subscribedStreams.remove(unsubStream);
            SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
            subscribeRemoteStream.setRemoteStream(unsubStream);
            unsubscribedStreams.add(subscribeRemoteStream);
            if (callBack != null) {
                callBack.onSuccess(aVoid);
            }
        }

        @Override
        public void onSuccess(Object o) {
            onUnsubscribed((Void) o);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            if (callBack != null) {
                callBack.onFailure(errMsg);
            }
        }

    }

    private Context mContext;

    private int userRole;

    private String userId;
    private String roomId;
    private String sessionId;
    private ArrayList<String> gagAuditorIds;
    private EglBase eglBase;

    private CCAtlasClient atlasClient;

    private DrawHandler drawHandler;
    private SessionHandler mainHandler;
    private CopyOnWriteArrayList<CCStream> subscribedStreams;

    private CCInteractBean interactBean;

    private NetStatusReceive netStatusReceiver;

    private IPPTView pptView;
    private IDocView docView;
    /**
     * One-shot flags that are consumed by the next matching audio or video setting for the local
     * user.
     */
    private boolean audioMuted = false;
    private boolean videoMuted = false;
    private OnPageChangeListener pageChangeListener;
    private RoomDocRelate roomDocRelate;
    private DocInfo docInfo;
    private OnVideoListener videoListener;
    private OnAudioListener audioListener;
    private OnGagOneListener gagOneListener;

    private CopyOnWriteArrayList<CCStream> addedStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;
    private CopyOnWriteArrayList<SubscribeRemoteStream> lianmaiSubscribers;
    private CopyOnWriteArrayList<SubscribeRemoteStream> unsubscribedStreams;
    private CopyOnWriteArrayList<SubscribeRemoteStream> extraStreams;
    private CCStream localStream;
    private OnNotifyStreamListener notifyStreamListener;
    private RoomContext roomContext;
    private boolean isLeaving = false;
    /**
     * Set to -1 whenever the session is reset.
     */
    private long lastSyncTime;

    private boolean netReceiverRegistered = false;
    private String areaCode;
    /**
     * Any network state change is reported to serverListener as disconnect code 1.
     */
    private Observer netObserver = new Observer() {

        @Override
        public void update() {
            if (serverListener != null) {
                serverListener.onDisconnect(1);
            }
        }
    };

    private LocalCameraStreamParameters.CameraType cameraType = LocalCameraStreamParameters.CameraType.FRONT;
    /**
     * Default capture frame rate. resetState restores it.
     */
    private int fps = 15;

    private int resolution = 0;

    private boolean docSetUpTeacher = false;

    private boolean doubleSwitch = false;

    private OnSetupTeacherListener setupTeacherListener;



    private final class DrawHandler extends Handler {
        DrawHandler(Looper looper) {
            super(looper);
        }

        /**
         * Messages that arrive after docView has been cleared by resetState are dropped.
         */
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

    private void handlePageChange(JSONArray pageChangeInfo) throws JSONException {
        try {
            if (pageChangeInfo.length() > 0) {
                // Only the last entry of the page-change history is used as the current page. An
                // empty array changes nothing.
                JSONObject jsonObject = (JSONObject) pageChangeInfo.get(pageChangeInfo.length() - 1);
                int pageTotalNum = jsonObject.getInt("docTotalPage");
                PageInfo pageInfo = new PageInfo();
                pageInfo.setHistoryPageInfo(jsonObject);
                // docInfo is rebuilt only for these roles. Every role still gets the page listener
                // and the doc view history.
                if (userRole == 1 || userRole == 3 || userRole == 4 || userRole == 0) {
                    docInfo = new DocInfo();
                    docInfo.setDocId(pageInfo.getDocId());
                    docInfo.setName(pageInfo.getFileName());
                    docInfo.setPageTotalNum(pageTotalNum);
                    docInfo.setRoomId(roomId);
                    docInfo.setUseSDK(pageInfo.isUseSDK());
                    docInfo.setDocMode(pageInfo.getDocMode());
                    docInfo.setWith(pageInfo.getWith());
                    docInfo.setHeight(pageInfo.getHeight());

                    ArrayList<String> allImgUrls = new ArrayList<>();
                    // The "WhiteBorad" doc has no page images, so it gets an empty URL list.
                    if (!pageInfo.getDocId().equals("WhiteBorad")) {
                        for (int i = 0; i < pageTotalNum; i++) {
                            // The base is the current page URL up to and including its last slash,
                            // and pages are named by a zero-based index. For example, "doc/5.jpg"
                            // with 3 total pages gives "doc/0.jpg", "doc/1.jpg" and "doc/2.jpg".
                            String url = pageInfo.getPageUrl().substring(0, pageInfo.getPageUrl().lastIndexOf("/") + 1);
                            String imgUrl = url + i + ".jpg";
                            allImgUrls.add(imgUrl);
                        }
                    }

                    docInfo.setAllImgUrls(allImgUrls);
                    docInfo.setPosition(pageInfo.getPageIndex());
                    docInfo.setSetupTeacher(docSetUpTeacher);

                    // Role 1 hears of doc changes only when docSetUpTeacher is set. Roles 4 and 0
                    // hear of them only when the assistant switch is 1. Role 3 is never notified
                    // here.
                    if (setupTeacherListener != null) {
                        if (userRole == 1) {
                            if (docInfo.isSetupTeacher()) {
                                setupTeacherListener.onDocChange(docInfo, docInfo.getPosition());
                            }
                        } else if (userRole == 4 || userRole == 0) {
                            if (getInteractBean().getAssistantSwitch() == 1) {
                                setupTeacherListener.onDocChange(docInfo, docInfo.getPosition());
                            }
                        }
                    }

                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChange(pageInfo.getPageIndex(), pageInfo.isUseSDK());
                }
                docView.setHistoryData(jsonObject);
                docView.setHistoryDocBackground(pageInfo);


            }
        } catch (JSONException ignored) {
            Log.i(TAG, "parseLogin: " + ignored);
        }
    }

    private void handleAnimationChange(JSONArray pageChangeInfo, JSONArray animationInfo) throws JSONException {
        // Both histories must be non-empty. If either is empty, neither the animation nor the
        // background is touched.
        if (pageChangeInfo.length() > 0 && animationInfo.length() > 0) {
            JSONObject pageChangeObject = (JSONObject) pageChangeInfo.get(pageChangeInfo.length() - 1);
            JSONObject animationObject = (JSONObject) animationInfo.get(animationInfo.length() - 1);
            // The latest animation step is applied only when it belongs to the same doc and page
            // as the latest page change and is not older than it. Otherwise the page falls back to
            // the no-PPT background.
            if (pageChangeObject.getString("docId").equals(animationObject.getString("docId")) && pageChangeObject.getString("pageNum").equals(animationObject.getString("pageNum")) && pageChangeObject.getInt("time") <= animationObject.getInt("time")) {
                JSONObject animation = new JSONObject();
                animation.put("docid", animationObject.get("docId"));
                animation.put("step", animationObject.get("step"));
                animation.put("page", animationObject.get("pageNum"));
                // docInfo is built by handlePageChange for these roles, so the page history must
                // be handled before the animation history.
                if (userRole == 1 || userRole == 3) {
                    docInfo.setStep(animation.getInt("step"));
                }
                pptView.setPPTHistory(animationObject);
            } else {
                Log.e(TAG, "not available animation data");
                pptView.setNOPPTDocBackground();
            }
        }
    }

    /**
     * Drawing is posted to drawHandler so the doc view draws on that handler's looper. DrawHandler
     * picks the draw call by the type of obj and ignores what.
     */
    private void sendDrawMessage(JSONArray drawInfo) throws JSONException {
        Message msg = new Message();
        msg.obj = drawInfo;
        msg.what = 0;
        drawHandler.sendMessage(msg);
    }

    /**
     * @param roomid 房间ID，为空时使用当前房间
     * @abstract 获取房间内文档信息
     */
    public void getRoomDoc(@Nullable String roomid, @NonNull String docid, final AtlasCallBack<DocInfo> callback) {
        // An empty roomid falls back to the current room.
        MainHandler.getRoomDoc(mContext, interactBean.getDocServer(), TextUtils.isEmpty(roomid) ? roomId : roomid, docid,new MainHandler.ResultCallback<DocInfo>() {
            @Override
            public void onFailed(String err) {
                if (callback != null) {
                    callback.onFailure(err);
                }
            }

            @Override
            public void onSuccess(DocInfo docInfo) {
                if (callback != null) {
                    callback.onSuccess(docInfo);
                }
            }

        });
    }

    /**
     * 获取房间内所有文档信息
     *
     * @param roomid   房间ID，为空时使用当前房间
     */
    public void getRoomDocs(@Nullable String roomid, final AtlasCallBack<RoomDocs> callback) {
        // Only roles 0 and 4 may list docs. Other roles fail at once with no request.
        if (userRole == 0 || userRole == 4) {
            MainHandler.getRoomDocs(mContext, userId, TextUtils.isEmpty(roomid) ? roomId : roomid,new MainHandler.ResultCallback<RoomDocs>() {
                @Override
                public void onFailed(String err) {
                    if (callback != null) {
                        callback.onFailure(err);
                    }
                }

                @Override
                public void onSuccess(RoomDocs roomDocs) {
                    if (callback != null) {
                        roomDocRelate = new RoomDocRelate();
                        if (roomDocs.getDoneDocs().size() > 0) {
                            for (int i = 0; i < roomDocs.getDoneDocs().size(); i++) {
                                roomDocRelate.setmDocid(roomDocs.getDoneDocs().get(i).getDocId());
                                roomDocRelate.setmRoomId(roomDocs.getDoneDocs().get(i).getRoomId());
                                if (roomDocs.getDoneDocs().get(i).getDocStatus() == 1) {
                                    callback.onSuccess(roomDocs);
                                }
                            }
                        } else {
                            callback.onSuccess(roomDocs);
                        }

                    }
                }

            });

        } else {
            if (callback != null) {
                callback.onFailure("没有权限");
            }
        }
    }

    /**
     * @abstract 删除文档
     */
    public void delDoc(String roomId, String docId, final AtlasCallBack<Void> callback) {
        // Only roles 0 and 4 may delete. The request always uses the current room.
        if (userRole == 0 || userRole == 4) {
            MainHandler.deleteDoc(mContext, userId, this.roomId, docId,new MainHandler.ResultCallback<Void>() {
                @Override
                public void onFailed(String err) {
                    if (callback != null) {
                        callback.onFailure(err);
                    }
                }

                @Override
                public void onSuccess(Void aVoid) {
                    if (callback != null) {
                        callback.onSuccess(aVoid);
                    }
                }

            });

        } else {
            if (callback != null) {
                callback.onFailure("没有权限");
            }
        }
    }

    public String changeServerDomin(String url) {
        // Replaces every "class" substring, not only the first one. For example, "class.a/class"
        // becomes "ccapi.a/ccapi".
        String result = url.replace("class", "ccapi");
        return result;
    }

    /**
     * @abstract 查询房间信息
     */
    public synchronized void getRoomMsg(final String roomid, final AtlasCallBack<String> callback) {
        MainHandler.getRoomMsg(mContext, roomid, new MainHandler.ResultCallback<String>() {
            @Override
            public void onFailed(String err) {
                if (callback != null) {
                    callback.onFailure(err);
                }
            }

            @Override
            public void onSuccess(String des) {
                if (callback != null) {
                    callback.onSuccess(des);
                }
            }

        });
    }

    public String getSeverUrl() {
        return CCSharePUtil.getIntsance().getString("SeverUrl");
    }

    /**
     * 切换域名
     */
    public void changeServerDomain(String host, String code, final String roomId, String userId, final AtlasCallBack<String> callback) {
        // The client is created lazily with the same observer and EGL setup as joinRoom.
        if (atlasClient == null) {
            atlasClient = new CCAtlasClient(mContext);
            atlasClient.addAtlasObserver(atlasClientObserver);
            eglBase = atlasClient.getEglBase();
        }
        areaCode = code;
        atlasClient.setmAreaCode(code);
        atlasClient.changeServerDomain(host, code, roomId, userId, new CCAtlasCallBack<String>() {
            @Override
            public void onSuccess(String severUrl) {
                // The chosen server URL is saved under "SeverUrl", which is the key getSeverUrl
                // reads back.
                CCSharePUtil.getIntsance().put("SeverUrl", severUrl);
                // callback is required here. Unlike the other methods, it is not null-checked.
                callback.onSuccess(severUrl);

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                callback.onFailure(errMsg);
            }
        });
    }

    /**
     * 调度
     */
    public void dispatch(String roomid, String useId, final AtlasCallBack<CCCityListSet> callback) {
        // Without a client, nothing is requested and the callback is never called.
        if (atlasClient != null) {
            atlasClient.setServiceDomain();
            atlasClient.dispatch(roomid, useId, new CCAtlasCallBack<CCCityBean>() {
                @Override
                public void onSuccess(CCCityBean o) {
                    CCCityListSet mCityList = null;
                    try {
                        mCityList = JsonUtil.parseDispatch(o.getBaseJson());
                        if (callback != null) {
                            callback.onSuccess(mCityList);
                        }
                    } catch (JSONException | ApiException e) {

                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {

                }
            });
        }
    }

    public void currentDispatch(String roomid, String useId, final AtlasCallBack<CCCityListSet> callback) {
        if (atlasClient != null) {
            atlasClient.setServiceDomain();
            atlasClient.dispatch(roomid, useId, new CCAtlasCallBack<CCCityBean>() {
                @Override
                public void onSuccess(CCCityBean o) {
                    CCCityListSet mCityList = null;
                    try {
                        // This differs from dispatch only in the parser used for the response.
                        mCityList = JsonUtil.parseCurrentDispatch(o.getBaseJson());
                        if (callback != null) {
                            callback.onSuccess(mCityList);
                        }
                    } catch (JSONException | ApiException e) {

                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {

                }
            });
        }
    }

    /**
     * @param roomId          房间id
     * @param userId          用户id
     * @param role            用户角色
     * @param username        用户名
     * @param password        密码，角色为0或4时必填
     * @param areaCode        地区码
     * @param loginListener   登录状态监听
     * @abstract 登录接口
     */
    public void login(final String roomId, final String userId, int role, final String username, final String password, final String areaCode, final OnLoginStatusListener loginListener) {
        // Input is checked before any state changes. roomId, userId and username are always
        // required, and a password is required only for roles 0 and 4.
        checkInitialized();
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(username)) {
            if (loginListener != null) {
                loginListener.onFailed("Available parameters");
            }
            return;
        }
        if ((role == 0 || role == 4) && TextUtils.isEmpty(password)) {
            if (loginListener != null) {
                loginListener.onFailed("Available parameters");
            }
            return;
        }

        // These fields are set before resetSession, which leaves them alone, so they stay for the
        // new session.
        this.roomId = roomId;
        this.userId = userId;
        this.userRole = role;
        this.areaCode = areaCode;
        atlasClient.setmAreaCode(areaCode);
        resetSession();

        MainHandler.login(mContext, roomId, userId, role, username, password, new MainHandler.ResultCallback<String>() {
            @Override
            public void onFailed(String err) {
                if (loginListener != null) {
                    loginListener.onFailed(err);
                }
            }

            @Override
            public void onSuccess(String sessionid) {
                // The session id and the network receiver are set up only after the server accepts
                // the login.
                sessionId = sessionid;
                registerNetReceiver();
                if (loginListener != null) {
                    loginListener.onSuccess();
                }
            }

        });

    }

    /**
     * Clears all per-session stream state and closes the local camera before a new login.
     */
    private void resetSession() {
        roomContext = null;
        interactBean = null;
        lastSyncTime = -1L;
        netReceiverRegistered = false;
        lianmaiSubscribers.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        unsubscribedStreams.clear();
        addedStreams.clear();
        extraStreams.clear();
        closeLocalCameraStream();
        releaseSession();
    }

    private void registerNetReceiver() {
        // The flag keeps the receiver from being registered twice.
        if (!netReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            netStatusReceiver = new NetStatusReceive();
            netStatusReceiver.registerNetStatusReceiver(netObserver);
            mContext.registerReceiver(netStatusReceiver, filter);
            netReceiverRegistered = true;
        }
    }

    private void unregisterNetReceiver() {
        if (netReceiverRegistered) {
            // The Android receiver is removed before the observer is detached, so no further
            // broadcast reaches a detached receiver.
            mContext.unregisterReceiver(netStatusReceiver);
            netStatusReceiver.unregisterNetStatusReceiver(netObserver);
            netStatusReceiver = null;
            netReceiverRegistered = false;
        }
    }

    /**
     * @abstract 释放该组件中使用的资源
     */
    public void releaseAll() {
        // The camera is closed before leaving. The client is then nulled, so the next joinRoom
        // builds a new one with a fresh EglBase.
        if (atlasClient != null) {
            closeLocalCameraStream();
            atlasClient.leave(null);
            atlasClient = null;
        }
        resetState();
    }

    /**
     * @abstract 进入房间
     */
    public void joinRoom(AtlasCallBack callBack) {
        // The join itself is posted to mainHandler and does not run inside this call. isLeaving is
        // cleared right after the post.
        if (atlasClient != null) {
            atlasClient.setServiceDomain();
            sendJoinMessage(callBack);
        } else {
            atlasClient = new CCAtlasClient(mContext);
            atlasClient.addAtlasObserver(atlasClientObserver);
            atlasClient.setServiceDomain();
            eglBase = atlasClient.getEglBase();
            sendJoinMessage(callBack);
        }
        isLeaving = false;
    }

    /**
     * @abstract 离开房间
     */
    public void leaveRoom(AtlasCallBack callBack) {
        // isLeaving is set before the leave is posted. resetState runs at once and does not wait
        // for the leave to finish.
        isLeaving = true;
        if (atlasClient != null) {
            sendLeaveMessage(callBack);
        }
        resetState();
    }

    /**
     * Besides clearing streams and listeners, this restores the capture settings (fps, camera,
     * resolution) to fixed values and detaches the doc view.
     */
    private void resetState() {
        closeLocalCameraStream();
        releaseSession();
        unregisterNetReceiver();
        gagAuditorIds.clear();
        lianmaiSubscribers.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        unsubscribedStreams.clear();
        addedStreams.clear();
        extraStreams.clear();
        roomContext = null;
        interactBean = null;
        docView = null;
        lastSyncTime = -1L;
        netReceiverRegistered = false;
        docSetUpTeacher = false;
        fps = 15;
        cameraType = LocalCameraStreamParameters.CameraType.FRONT;
        resolution =1;
        doubleSwitch = false;
    }

    private void sendJoinMessage(AtlasCallBack callBack) {
        Message msg = new Message();
        // The join and leave codes must match what mainHandler handles. The callback travels as
        // obj.
        msg.what = 4096;
        msg.obj = callBack;
        mainHandler.sendMessage(msg);
    }

    private void sendLeaveMessage(AtlasCallBack callBack) {
        Message msg = new Message();
        msg.what = 4103;
        msg.obj = callBack;
        mainHandler.sendMessage(msg);
    }

    /**
     * A user counts as gone when they were in the previous list but are not among the current
     * online users (matched with contains). Only users whose status was 3 had a subscriber to
     * drop.
     */
    private void removeOfflineStreams(ArrayList<User> oldUsers) {
        if (roomContext == null || roomContext.getOnLineUsers() == null || oldUsers == null || oldUsers.size() <= 0) {
            return;
        }
        for (User user : oldUsers) {
            if (!roomContext.getOnLineUsers().contains(user)) {
                // 3: 连麦中
                if (user.getLianmaiStatus() == 3) {
                    // Removing inside this for-each is allowed because a CopyOnWriteArrayList
                    // iterator walks a snapshot. Only the first subscriber for the user is
                    // removed.
                    for (SubscribeRemoteStream remoteStream : lianmaiSubscribers) {
                        if (remoteStream.getUserId().equals(user.getUserId())) {
                            lianmaiSubscribers.remove(remoteStream);
                            if (notifyStreamListener != null) {
                                notifyStreamListener.onStreamRemoved(remoteStream);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * For the local user, a pending audioMuted flag absorbs exactly one setting update and clears
     * itself, and the listener is skipped for that update. Settings for other users always reach
     * the listener. interactBean must be set.
     */
    private void handleAudioSetting(UserSettingResult userSettingResult, boolean isReset) {
        if (interactBean.getUserId().equals(userSettingResult.getUserId())) {
            if (audioMuted) {
                audioMuted = false;
                return;
            }
            if (localStream != null) {
                if (userSettingResult.getUserSetting().isAllowAudio()) {
                    localStream.enableAudio();
                } else {
                    localStream.disableAudio();
                }
            }
        }
        if (audioListener != null) {
            audioListener.onAudio(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowAudio(), isReset);
        }
    }

    /**
     * Same rule as the audio setting: a pending videoMuted flag absorbs one update for the local
     * user and skips the listener.
     */
    private void handleVideoSetting(UserSettingResult userSettingResult, boolean isReset) {
        if (interactBean.getUserId().equals(userSettingResult.getUserId())) {
            if (videoMuted) {
                videoMuted = false;
                return;
            }
            if (localStream != null) {
                if (userSettingResult.getUserSetting().isAllowVideo()) {
                    localStream.enableVideo();
                } else {
                    localStream.disableVideo();
                }
            }
        }
        if (videoListener != null) {
            videoListener.onVideo(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowVideo(), isReset);
        }
    }

    /**
     * flag 0 removes by stream id, flag 1 removes by the user's id, and any other value removes
     * from extraStreams. user is read only for flag 1, and remoteStream only for the other flags.
     */
    private synchronized void removeStream(int flag, CCStream remoteStream, User user) {
        if (flag == 0) {
            int i = 0;
            while (true) {
                if (i >= addedStreams.size()) {
                    break;
                } else if (addedStreams.get(i).getStreamId().equals(remoteStream.getStreamId())) {
                    // Removal by index is followed by break, so only the first entry with that id
                    // is removed and the loop never reads a shifted index.
                    addedStreams.remove(i);
                    break;
                } else {
                    i = i + 1;
                }
            }
            for (int i2 = 0; i2 < unsubscribedStreams.size(); i2++) {
                if (remoteStream.getStreamId().equals(unsubscribedStreams.get(i2).getRemoteStream().getStreamId())) {
                    unsubscribedStreams.remove(i2);
                    break;
                }
            }

            for (int i3 = 0; i3 < lianmaiSubscribers.size(); i3++) {
                SubscribeRemoteStream stream = lianmaiSubscribers.get(i3);
                if (stream.getRemoteStream().getStreamId().equals(remoteStream.getStreamId())) {
                    if (notifyStreamListener != null) {
                        // A subscriber is dropped from the list only when there is a listener to
                        // report the removal to.
                        lianmaiSubscribers.remove(i3);
                        notifyStreamListener.onStreamRemoved(stream);
                    }
                    return;
                }
            }
        } else if (flag == 1) {
            String removeId = null;
            Iterator<SubscribeRemoteStream> it = lianmaiSubscribers.iterator();
            while (true) {
                if (it.hasNext()) {
                    SubscribeRemoteStream notifyStream = it.next();
                    if (notifyStream.getUserId().equals(user.getUserId())) {
                        if (notifyStreamListener != null) {
                            lianmaiSubscribers.remove(notifyStream);
                            notifyStreamListener.onStreamRemoved(notifyStream);
                        }
                        // The user's stream id is needed next to clear the matching entries in
                        // addedStreams and unsubscribedStreams.
                        removeId = notifyStream.getRemoteStream().getStreamId();
                        break;
                    }
                } else {
                    break;
                }
            }

            // If the user had no subscriber, addedStreams and unsubscribedStreams are left
            // unchanged.
            if (!TextUtils.isEmpty(removeId)) {
                int i4 = 0;
                while (true) {
                    if (i4 >= addedStreams.size()) {
                        break;
                    } else if (addedStreams.get(i4).getStreamId().equals(removeId)) {
                        addedStreams.remove(i4);
                        break;
                    } else {
                        i4++;
                    }
                }
                for (int i5 = 0; i5 < unsubscribedStreams.size(); i5++) {
                    if (removeId.equals(unsubscribedStreams.get(i5).getRemoteStream().getStreamId())) {
                        unsubscribedStreams.remove(i5);
                        return;
                    }
                }

                return;
            }
        } else {
            for (int i6 = 0; i6 < extraStreams.size(); i6++) {
                SubscribeRemoteStream stream2 = extraStreams.get(i6);
                if (stream2.getRemoteStream().getStreamId().equals(remoteStream.getStreamId())) {
                    if (notifyStreamListener != null) {
                        extraStreams.remove(i6);
                        notifyStreamListener.onStreamRemoved(stream2);
                    }
                    return;
                }
            }

        }
    }

}
