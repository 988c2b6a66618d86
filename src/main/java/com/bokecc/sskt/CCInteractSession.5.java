package com.bokecc.sskt;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bokecc.sskt.base.CCAtlasCallBack;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.CCStream;
import com.bokecc.sskt.base.ConnectionStatsWrapper;
import com.bokecc.sskt.base.LocalStreamConfig;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.socket.SocketManager;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.exception.InitializeException;
import com.bokecc.sskt.util.LogUtil;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动课堂
 */
public class CCInteractSession extends SocketEvent {

    private static final String TAG = CCInteractSession.class.getSimpleName();
    private CCInteractBean interactBean;
    private RoomContext roomContext;
    private DocInfo docInfo;
    private CCStream localStream;
    private String accountId;
    private String roomId;

    private boolean audioMuted = false;
    private CCAtlasClient atlasClient;

    private CopyOnWriteArrayList<CCStream> subscribedStreams;// Streams that have been subscribed to
    private CopyOnWriteArrayList<CCStream> addedStreams;// Streams that have been added
    private CopyOnWriteArrayList<CCStream> removedStreams;// Streams that have been removed

    private CopyOnWriteArrayList<SubscribeRemoteStream> lianmaiSubscribers; //已经申请过连麦列表
    private CopyOnWriteArrayList<SubscribeRemoteStream> unsubscribedStreams; // 未订阅的流列表
    private CopyOnWriteArrayList<SubscribeRemoteStream> extraStreams; // 主讲在非直播课中流列表

    private OnNotifyStreamListener notifyStreamListener;

    /**
     * Failures carry only a message; the wrappers in this class drop the error codes.
     */
    public interface AtlasCallBack<Result> {
        void onSuccess(Result result);

        void onFailure(String errorMsg);
    }

    private boolean isRecording = false;
    private boolean isSharing = false;// default false
    private LocalCameraStreamParameters.CameraType cameraType = LocalCameraStreamParameters.CameraType.FRONT;
    private int fps = 15;// default 15
    private int resolution = 0;// default 0
    /**
     * Gates subscriptions to template 8 streams in doSubscribe.
     */
    private boolean doubleSwitch = false;
    /**
     * While false, at most one stream per user id is announced from flag 0 and flag 1 events.
     */
    private boolean allowDuplicateStreams = false;

    /**
     * Draws whiteboard content posted to this handler onto the doc view.
     */
    private final class DrawHandler extends Handler {

        DrawHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the looper given to the constructor. Messages are dropped while docView is null
         * or when obj is neither a JSONObject nor a JSONArray.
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

    private final class UnsubscribeCallBack implements CCAtlasCallBack {

        private CCStream unsubStream;
        private AtlasCallBack<Void> callBack;

        UnsubscribeCallBack(CCStream unsubStream, AtlasCallBack<Void> callBack) {
            this.unsubStream = unsubStream;
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(Object obj) {
            onUnsubscribed((Void) obj);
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
        public void onFailure(final int errCode, final String errMsg) {
            if (callBack != null) {
                callBack.onFailure(errMsg);
            }
        }
    }

    /**
     * Forwards connection stats to the caller. On failure only the message is passed on.
     */
    private final class ConnectionStatsCallBack implements CCAtlasCallBack {

        private AtlasCallBack<ConnectionStatsWrapper> callBack;

        ConnectionStatsCallBack(AtlasCallBack<ConnectionStatsWrapper> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(Object obj) {
            notifySuccess((ConnectionStatsWrapper) obj);
        }

        public void notifySuccess(final ConnectionStatsWrapper connectionStatsWrapper) {
            if (callBack != null) {
                callBack.onSuccess(connectionStatsWrapper);
            }
        }

        @Override
        public void onFailure(final int errCode, final String errMsg) {
            if (callBack != null) {
                callBack.onFailure(errMsg);
            }
        }
    }

    /**
     * Sorts a new stream by flag. Flag 0 announces a remote stream from the media side, flag 1
     * matches a user event against addedStreams, and any other flag goes to extraStreams. Only
     * flag 2 runs without a known online user list. The method is synchronized so the duplicate
     * check and the add to lianmaiSubscribers act as one step against the other synchronized
     * methods.
     */
    private synchronized void notifyStreamAdded(final int flag, final CCStream remoteStream, final User user) {
        if(flag == 2 || (roomContext!= null && roomContext.getOnLineUsers() != null)){

            final Timer timer = new Timer();
            if (flag == 0){
                //我方添加拉流

                if (remoteStream.getHasImprove()) {

                    boolean isCanAdd = true;
                    boolean isDuplicate = false;//重复流
                    // A stream counts as a duplicate when an entry in lianmaiSubscribers has the
                    // same user id. When allowDuplicateStreams is set, the loop exits on its first
                    // pass and nothing is ever a duplicate. Entries reach lianmaiSubscribers only
                    // while a listener is set, so streams announced with no listener are not
                    // counted here.
                    for(SubscribeRemoteStream ru: lianmaiSubscribers){
                        if(allowDuplicateStreams){
                            break;
                        }
                        if(ru.getRemoteStream().getUserid().equals(remoteStream.getUserid())){
                            isDuplicate = true;
                            break;
                        }
                    }

                    if(isDuplicate) {
                        isCanAdd = false;
                    }

                    if(isCanAdd){
                        SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                        subscribeRemoteStream.setRemoteStream(remoteStream);
                        subscribeRemoteStream.setUserRole(0);
                        subscribeRemoteStream.setUserId(remoteStream.getUserid());
                        subscribeRemoteStream.setUserName(remoteStream.getUserName());
                        subscribeRemoteStream.setAllowVideo(remoteStream.hasVideo());
                        subscribeRemoteStream.setAllowAudio(remoteStream.hasAudio());
                        unsubscribedStreams.add(subscribeRemoteStream);
                        if (notifyStreamListener != null) {
                            LogUtil.i(TAG, "notify from atlas");
                            // The entry goes into lianmaiSubscribers before the listener runs. If
                            // the listener leads straight back into this method on the same
                            // thread, the duplicate check already sees it.
                            lianmaiSubscribers.add(subscribeRemoteStream);
                            notifyStreamListener.onStreamAdded(subscribeRemoteStream);
                        }
                    }
                }else {
                    boolean isCanAdd = true;
                    boolean isDuplicate = false;//重复流
                    for(SubscribeRemoteStream ru: lianmaiSubscribers){
                        if(allowDuplicateStreams){
                            break;
                        }
                        if(ru.getRemoteStream().getUserid().equals(remoteStream.getUserid())){
                            isDuplicate = true;
                            break;
                        }
                    }

                    if(isDuplicate) {
                        isCanAdd = false;
                    }

                    if (isCanAdd) {
                        // Otherwise the user data comes from the online user whose stream id
                        // matches. Users with an empty stream id are skipped. If no user matches,
                        // nothing is added and no listener is called. The list is non-null here
                        // because flag 0 cannot pass the outer check through the flag 2 case.
                        for (final User ru : roomContext.getOnLineUsers()) {
                            if (!TextUtils.isEmpty(ru.getStreamId())) {
                                if (remoteStream.getStreamId().equals(ru.getStreamId())) {
                                    SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                                    subscribeRemoteStream.setRemoteStream(remoteStream);
                                    subscribeRemoteStream.setUserRole(ru.getUserRole());
                                    subscribeRemoteStream.setUserId(ru.getUserId());
                                    subscribeRemoteStream.setUserName(ru.getUserName());
                                    subscribeRemoteStream.setAllowVideo(ru.getUserSetting().isAllowVideo());
                                    subscribeRemoteStream.setAllowAudio(ru.getUserSetting().isAllowAudio());
                                    subscribeRemoteStream.setAllowDraw(ru.getUserSetting().isAllowDraw());
                                    subscribeRemoteStream.setSetupTeacher(ru.getUserSetting().isSetupTeacher());
                                    subscribeRemoteStream.setSetupTeacher(ru.getUserSetting().isSetupTeacher());
                                    subscribeRemoteStream.setLock(ru.isLock());
                                    unsubscribedStreams.add(subscribeRemoteStream);
                                    if (notifyStreamListener != null) {
                                        LogUtil.i(TAG, "notify from atlas");
                                        lianmaiSubscribers.add(subscribeRemoteStream);
                                        notifyStreamListener.onStreamAdded(subscribeRemoteStream);
                                    }
                                }
                            }
                        }
                    }
                }
            }else if (flag == 1) {
                // Flag 1 needs a user with a non-empty id, and the duplicate check uses that id.
                // Every getHasImprove stream in addedStreams is announced whatever the user. Other
                // streams are announced only when their user id matches this user.
                if (!TextUtils.isEmpty(user.getUserId())){

                    boolean isCanAdd = true;
                    boolean isDuplicate = false;//重复流
                    for(SubscribeRemoteStream ru: lianmaiSubscribers){
                        if(allowDuplicateStreams){
                            break;
                        }
                        if(ru.getRemoteStream().getUserid().equals(user.getUserId())){
                            isDuplicate = true;
                            break;
                        }
                    }

                    if(isDuplicate) {
                        isCanAdd = false;
                    }

                    if(isCanAdd){
                        // addedStreams is a CopyOnWriteArrayList, so this loop walks a snapshot
                        // and is not disturbed by adds made from the listener.
                        for (final CCStream ru : addedStreams) {

                            if (ru.getHasImprove()) {

                                SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                                subscribeRemoteStream.setRemoteStream(ru);
                                subscribeRemoteStream.setUserRole(0);
                                subscribeRemoteStream.setUserId(ru.getUserid());
                                subscribeRemoteStream.setUserName(ru.getUserName());
                                subscribeRemoteStream.setAllowVideo(ru.hasVideo());
                                subscribeRemoteStream.setAllowAudio(ru.hasAudio());
                                unsubscribedStreams.add(subscribeRemoteStream);
                                if (notifyStreamListener != null) {
                                    LogUtil.i(TAG, "notify from pusher");
                                    lianmaiSubscribers.add(subscribeRemoteStream);
                                    notifyStreamListener.onStreamAdded(subscribeRemoteStream);
                                }

                            } else {
                                if (user.getUserId().equals(ru.getUserid())) {
                                    SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                                    subscribeRemoteStream.setRemoteStream(ru);
                                    subscribeRemoteStream.setUserRole(user.getUserRole());
                                    subscribeRemoteStream.setUserId(user.getUserId());
                                    subscribeRemoteStream.setUserName(user.getUserName());
                                    subscribeRemoteStream.setAllowVideo(user.getUserSetting().isAllowVideo());
                                    subscribeRemoteStream.setAllowAudio(user.getUserSetting().isAllowAudio());
                                    subscribeRemoteStream.setAllowDraw(user.getUserSetting().isAllowDraw());
                                    subscribeRemoteStream.setSetupTeacher(user.getUserSetting().isSetupTeacher());
                                    subscribeRemoteStream.setLock(user.isLock());
                                    unsubscribedStreams.add(subscribeRemoteStream);
                                    if (notifyStreamListener != null) {
                                        LogUtil.i(TAG, "notify from pusher");
                                        lianmaiSubscribers.add(subscribeRemoteStream);
                                        notifyStreamListener.onStreamAdded(subscribeRemoteStream);
                                    }
                                }
                            }
                        }
                    }
                }
            }else {

                // This branch has no duplicate check. It fills extraStreams, not
                // lianmaiSubscribers, so later flag 0 and flag 1 checks never see these streams.
                // The user name is the stream's own when getHasImprove is set, otherwise a fixed
                // name.
                SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                subscribeRemoteStream.setRemoteStream(remoteStream);
                subscribeRemoteStream.setUserRole(0);
                subscribeRemoteStream.setUserId(remoteStream.getUserid());
                if (subscribeRemoteStream.getRemoteStream().getHasImprove()){
                    subscribeRemoteStream.setUserName(remoteStream.getUserName());
                }else {
                    subscribeRemoteStream.setUserName("\u4e3b\u8bb2\u5e08");
                }
                subscribeRemoteStream.setAllowVideo(remoteStream.hasVideo());
                subscribeRemoteStream.setAllowAudio(remoteStream.hasVideo());
                extraStreams.add(subscribeRemoteStream);
                if (notifyStreamListener != null) {
                    LogUtil.i(TAG, "wdh------>notify from other atlas");
                    notifyStreamListener.onStreamAdded(subscribeRemoteStream);
                }
            }


        }

    }

    private OnServerListener serverListener;
    private OnGagOneListener gagOneListener;
    private OnAudioListener audioListener;
    private OnVideoListener videoListener;

    private void initDisconnectListener() {

        new SocketManager.OnDisconnectListener() {
            @Override
            public void onDisconnect() {
                if (serverListener != null) {
                    serverListener.onDisconnect(3);
                }
            }
        };
    }

    /**
     * For example, chat URL "c", room "r1" and session "s" give
     * "c/r1?sessionid=s&platform=2&terminal=1".
     */
    private String buildChatUrl() {
        return interactBean.getChatURL() + "/" + roomId + "?sessionid=" + interactBean.getUserSessionId() + "&platform=2&terminal=1";
    }

    private int userRole; // 主讲或者学生

    private void connectSocket(String chatUrl) {
        LogUtil.e(TAG, chatUrl);
        initDisconnectListener();
        // userRole is passed to init, so it must be set before the socket connects.
        init(chatUrl, userRole);
    }

    private void releaseSession() {
        release();
    }

    /**
     * Turn off local video
     */
    public void disableVideo(boolean isDoBroadcast) {
        if (localStream != null) {
            isRecording = true;
            localStream.disableVideo();

            if (isDoBroadcast) {
                setLocalMediaAllowed(false, 1);
                try {
                    switchAuthVideo(false, interactBean.getUserId());
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Turn off local audio
     */
    public void disableAudio(boolean isDoBroadcast) {
        if (localStream != null) {
            audioMuted = true;
            localStream.disableAudio();
            if (isDoBroadcast) {
                setLocalMediaAllowed(false, 0);
                try {
                    switchAuthAudio(false, interactBean.getUserId());
                } catch (JSONException e) {
                }
            }
        }
    }


    /**
     * Returns 0 before joinRoom has filled interactBean.
     */
    public int getshowExit(){
        int show = 0;
        if (interactBean != null) {
            show= interactBean.getShowExit();
        }
        return show;
    }

    /**
     * Maps the zoomed stream id to the user id that owns it. Returns null when no online user has
     * that stream. A null id passes the empty check but matches no user, so the result is still
     * null.
     */
    public String getVideoZoom(){
        checkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        String video = null;
        String vid = interactBean.getVideZoom();
        if (roomContext != null && roomContext.getOnLineUsers() != null && !Objects.equals(vid, "")) {
            for (User senle : roomContext.getOnLineUsers()) {
                if (senle.getStreamId().equals(vid)) {
                    video = senle.getUserId();
                    break;
                }
            }
        }
            return video;

    }

    /**
     * Turn on local video
     */
    public void enableVideo(boolean isDoBroadcast) {
        if (localStream != null) {
            isRecording = true;
            localStream.enableVideo();

            if (isDoBroadcast) {
                setLocalMediaAllowed(true, 1);

                try {
                    switchAuthVideo(true, interactBean.getUserId());
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Turn on local audio
     */
    public void enableAudio(boolean isDoBroadcast) {
        if (localStream != null) {
            audioMuted = true;
            localStream.enableAudio();

            if (isDoBroadcast) {
                setLocalMediaAllowed(true, 0);

                try {
                    switchAuthAudio(true, interactBean.getUserId());
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Local/remote streams correspond to the effect of enabling/disabling audio.
     */
    public void setSubStreamAudio(boolean enabled) {
        // Acts on every stream in addedStreams, subscribed or not, and on the local stream. It
        // does not touch user settings or audioMuted and sends nothing to the room.
        if (enabled) {
            for (int i = 0; i < addedStreams.size(); i++) {
                addedStreams.get(i).enableAudio();
            }

            if (localStream != null) localStream.enableAudio();
        } else {
            for (int i = 0; i < addedStreams.size(); i++) {
                addedStreams.get(i).disableAudio();
            }

            if (localStream != null) localStream.disableAudio();
        }
    }

    /**
     * Stop the transmission of audio resources corresponding to a flow.
     *
     * @param remoteStream stream to be operated
     */
    public void pauseAudio(final SubscribeRemoteStream remoteStream, final AtlasCallBack<Void> callBack) {
        // A null stream is ignored and callBack is never called. Only the error message reaches
        // callBack; the error code is dropped.
        if (remoteStream != null) {

            CCAtlasCallBack<Void> actionCallback = new CCAtlasCallBack() {
                @Override
                public void onSuccess(Object object) {
                    handleSuccess((Void) object);
                }

                public void handleSuccess(final Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }

                @Override
                public void onFailure(final int errCode, final String errMsg) {
                    if (callBack != null) {
                        callBack.onFailure(errMsg);
                    }
                }
            };
            atlasClient.pauseAudio(remoteStream.getRemoteStream(), actionCallback);
        }
    }

    /**
     * Stop the transmission of video resources corresponding to a flow.
     *
     * @param remoteStream stream to be operated
     */
    public void pauseVideo(final SubscribeRemoteStream remoteStream, final AtlasCallBack<Void> callBack) {
        // Same callback rules as pauseAudio.
        if (remoteStream != null) {

            CCAtlasCallBack<Void> actionCallback = new CCAtlasCallBack() {
                @Override
                public void onSuccess(Object object) {
                    handleSuccess((Void) object);
                }

                public void handleSuccess(final Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }

                @Override
                public void onFailure(final int errCode, final String errMsg) {
                    if (callBack != null) {
                        callBack.onFailure(errMsg);
                    }
                }
            };
            atlasClient.pauseVideo(remoteStream.getRemoteStream(), actionCallback);
        }
    }

    /**
     * Resume audio resources for a subscribed stream.
     *
     * @param remoteStream stream to be operated
     */
    public void playAudio(final SubscribeRemoteStream remoteStream, final AtlasCallBack<Void> callBack) {
        // Same callback rules as pauseAudio.
        if (remoteStream != null) {

            CCAtlasCallBack<Void> actionCallback = new CCAtlasCallBack() {
                @Override
                public void onSuccess(Object object) {
                    handleSuccess((Void) object);
                }

                public void handleSuccess(final Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }

                @Override
                public void onFailure(final int errCode, final String errMsg) {
                    if (callBack != null) {
                        callBack.onFailure(errMsg);
                    }
                }
            };
            atlasClient.playAudio(remoteStream.getRemoteStream(), actionCallback);
        }
    }

    // type 0 is audio, any other value is video
    private void setLocalMediaAllowed(final boolean isAllow, final int type) {
        if (type == 0) {
            interactBean.getUserSetting().setAllowAudio(isAllow);
            if (audioListener != null)
                audioListener.onAudio(interactBean.getUserId(), isAllow, !isSharing);
        } else {
            interactBean.getUserSetting().setAllowVideo(isAllow);
            if (videoListener != null)
                videoListener.onVideo(interactBean.getUserId(), isAllow, !isSharing);
        }

        if(roomContext!= null && roomContext.getOnLineUsers() != null) {
            for(User senle : roomContext.getOnLineUsers()) {

                if (senle.getUserId().equals(interactBean.getUserId())){

                    if (type == 0) {
                        senle.getUserSetting().setAllowAudio(isAllow);
                    } else {
                        senle.getUserSetting().setAllowVideo(isAllow);
                    }

                    break;
                }
            }

        }

    }

    /**
     * Set camera before initialization
     */
    public void setCameraType(LocalCameraStreamParameters.CameraType type) { cameraType = type; }

    /**
     * Switch between the front and back camera.
     *
     * @param cameraSurfaceRenderer The current camera display window.
     * @param listener          A callback when the camera is switched.
     */
    public void switchCamera(@Nullable final CCSurfaceRenderer cameraSurfaceRenderer, final AtlasCallBack<Void> listener) {
        // Does nothing, and calls no callback, without a local stream. A true result means the
        // mirror is on, which is taken to be the front camera.
        if (localStream != null) {
            atlasClient.switchCamera(new CCAtlasCallBack() {

                @Override
                public void onSuccess(Object obj) {
                    handleCameraSwitch((Boolean) obj);
                }

                public void handleCameraSwitch(Boolean isMirrorOn) {
                    if (cameraSurfaceRenderer != null) cameraSurfaceRenderer.setMirror(isMirrorOn);
                    cameraType = isMirrorOn ? LocalCameraStreamParameters.CameraType.FRONT :
                            LocalCameraStreamParameters.CameraType.BACK;
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(final int errCode, final String errMsg) {
                    if (listener != null) {
                        listener.onFailure(errMsg);
                    }
                }
            });
        }
    }

    /**
     * The rate set during the meeting, the range is [15, 30], the default is 15
     */
    public void setFps(int fps) {
        // Clamps to [15, 30], for example 10 becomes 15, 60 becomes 30 and 24 stays 24. It takes
        // effect at the next initCameraStream.
        if (fps < 15) {
            this.fps = 15;
        } else if (fps > 30) {
            this.fps = 30;
        } else {
            this.fps = fps;
        }
    }

    /**
     * Set the resolution when the meeting is called, the value is [0, 1], and the default is 0
     */
    public void setResolution(int resolution) {
        // Any other value, for example 2, resets to 0 rather than keeping the previous value.
        if (resolution == 0 || resolution == 1) {
            this.resolution = resolution;
        } else {
            this.resolution = 0;
        }
    }

    /**
     * Initialize the camera and create the local stream with the current configuration.
     *
     * @param status 0 starts a talker with video disabled
     */
    public void initCameraStream(int status) throws StreamException {
        // Must follow joinRoom. fps, cameraType and resolution are read only here, so their
        // setters must run before this call. Each call creates a new local stream and replaces the
        // reference.
        if (interactBean == null) throw new StreamException("please call CCInteractSession.joinRoom()");

        LocalStreamConfig streamConfig = new LocalStreamConfig.LocalStreamConfigBuilder()
                .fps(fps)
                .cameraType(cameraType == LocalCameraStreamParameters.CameraType.FRONT ? 0 : 1)
                .resolution(resolution)
                .videoBitrate(userRole == 0 ? interactBean.getPresenterBitrate() : interactBean.getTalkerBitrate())
                .build();
        localStream = atlasClient.createLocalStream(streamConfig);
        // A role 1 user with status 0 starts with video off. The change is also written to the
        // user settings and sent to the room.
        if (userRole == 1 && status == 0) {
            localStream.disableVideo();
            setLocalMediaAllowed(false, 1);
            try {
                switchAuthVideo(false, interactBean.getUserId());
            } catch (JSONException e) {
            }
        }

        // A role 1 user starts muted, and says so to the room, when the room does not allow audio
        // for everyone.
        if (userRole == 1 && !interactBean.isAllAllowAudio()) {
            localStream.disableAudio();
            setLocalMediaAllowed(false, 0);

            try {
                switchAuthAudio(false, interactBean.getUserId());
            } catch (JSONException e) {
            }
        }
    }

    /**
     * @return Current camera parameters, null before initialization.
     */
    @Nullable
    public Camera.Parameters getCameraParameters() {
        // Null until initCameraStream has created the local stream.
        return localStream == null ? null : localStream.getCameraParameters();
    }

    /**
     * Change the parameters of the current camera
     *
     * @param params: Parameters, generally can be generated through getCameraParameters().
     */
    public void setCameraParameters(@NonNull Camera.Parameters params) {
        // The explicit check is needed because @NonNull is not enforced at run time. A local
        // stream must already exist.
        if (params == null) throw new NullPointerException("parameters == null");

        localStream.setCameraParameters(params);
    }

    private void sendSyncMessage(long timestamp) {
        // Skipped without error before the client and room data exist.
        if (atlasClient == null || interactBean == null) return;

        atlasClient.CCAtlasSendMessage(interactBean.getUserId(), timestamp, null);
    }

    private void sendDocSync(String userId, String pageData, long timestamp) {
        // Skipped without error before the client exists.
        if (atlasClient == null) return;

        atlasClient.CCAtlasSendDocSync(userId, pageData, timestamp);
    }

    /**
     * Subscribe to a remote stream.
     *
     * @param remoteStream stream to be subscribed
     * @param callBack     A subscription callback, `onSuccess` is notified when the subscription is successful
     */
    public synchronized void subscribe(SubscribeRemoteStream remoteStream, AtlasCallBack<SubscribeRemoteStream> callBack) throws StreamException {
        checkInitialized();
        if (interactBean == null) throw new InitializeException("please call CCInteractSession.joinRoom()");

        if (remoteStream == null) throw new StreamException("remoteStream is null");
        // Both checks compare the wrapped CCStream, not the SubscribeRemoteStream wrapper. A new
        // wrapper around an already subscribed or removed stream is still rejected.
        if (subscribedStreams.contains(remoteStream.getRemoteStream()))
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        if (removedStreams.contains(remoteStream.getRemoteStream()))
            throw new StreamException("Can not subscribe to a stream that has been removed");

        doSubscribe(remoteStream, callBack);
    }

    private void doSubscribe(SubscribeRemoteStream remoteStream, AtlasCallBack<SubscribeRemoteStream> callBack) {
        int type = remoteStream.getRemoteStream().getTemplate();
        // Template 8 streams are subscribed through otherSubscribe, and only while doubleSwitch is
        // set. Otherwise nothing is sent and callBack is never called.
        if(type == 8) { // 非直播课的主讲
            if(interactBean != null && doubleSwitch) {
                atlasClient.otherSubscribe(remoteStream.getRemoteStream(), new SubscribeCallBack(callBack));
            }
        } else {
            atlasClient.subscribe(remoteStream.getRemoteStream(), new SubscribeCallBack(callBack));
        }
    }

    public synchronized void unsubscribe(SubscribeRemoteStream remoteStream, AtlasCallBack<Void> callBack) throws StreamException {
        checkInitialized();
        if (interactBean == null) throw new InitializeException("please call CCInteractSession.joinRoom()");

        if (remoteStream == null) throw new StreamException("remoteStream is null");

        doUnsubscribe(remoteStream, callBack);
    }

    /**
     * On success the callback moves the stream from subscribedStreams to unsubscribedStreams. On
     * failure both lists stay as they were. Nothing checks first that the stream was subscribed.
     */
    private void doUnsubscribe(SubscribeRemoteStream remoteStream, AtlasCallBack<Void> callBack) {
        atlasClient.unsubcribe(remoteStream.getRemoteStream(), new UnsubscribeCallBack(remoteStream.getRemoteStream(), callBack));
    }
}
