package com.bokecc.sskt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bokecc.sskt.base.CCAtlasCallBack;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.CCStream;
import com.bokecc.sskt.base.ConnectionStatsWrapper;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.bean.Ballot;
import com.bokecc.sskt.bean.BallotResult;
import com.bokecc.sskt.bean.BrainStom;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.SendReward;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.bean.UserSettingResult;
import com.bokecc.sskt.bean.Vote;
import com.bokecc.sskt.bean.VoteResult;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.exception.InitializeException;
import com.bokecc.sskt.util.JsonUtil;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.RendererCommon;

public class CCInteractSession extends SocketEvent {
    private static final String TAG = CCInteractSession.class.getSimpleName();
    private static CCInteractSession instance;
    private OnQueueMaiUpdateListener queueMaiListener;          // 更新麦序的监听
    private OnNotifyStreamListener notifyStreamListener;        // 新增，移除视频流的监听
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;   // 连麦状态改变的监听
    private OnTeacherDownListener teacherDownListener;          // 老师下课的监听
    private OnRoomTimerListener roomTimerListener;              // 房间计时器的监听
    private OnRollCallListener rollCallListener;                // 老师点名监听
    private OnRecivePublishError recivePublishErrorListener;    // 设备异常问题监听
    private OnInterludeMediaListener interludeMediaListener;    // 中途视频文件插入监听
    private OnVideoControlListener videoControlListener;        // 视频缩放显示与关闭的监听
    private OnInterWramMediaListener interWramMediaListener;    // 播放文件开启、关闭的监听
    private OnBrainStomListener brainStomListener;              // 头脑风暴监听
    private OnBallotListener ballotListener;                    // 电子问卷调查监听
    private OnsendCupListener sendCupListener;                  // 发奖杯监听
    private OnsendFlowerListener sendFlowerListener;            // 发小红花监听
    private OnDoubleTeacherIsDrawListener doubleTeacherDrawListener;    // 双师权限监听
    private OnChatHistoryListener chatHistoryListener;          // 获取聊天历史监听
    private OnGagOneListener gagOneListener;                    // 禁言监听
    private OnHandupListener handupListener;                    // 举手监听
    private OnLockListener lockListener;                        // 锁定监听
    private OnAuthDrawListener authDrawListener;                // 授权画笔监听
    private OnSetupTeacherListener setupTeacherListener;        // 主讲老师权限监听
    private Context mContext;
    private RoomContext roomContext;                            // 房间存储上下文
    private CCInteractBean interactBean;                        // 用户信息
    private boolean isSessionActive;
    private int userRole;                                       // 当前用户角色
    private String roomId;
    private String roomId2;                                     // 未开启双师坐席时加载文档所用的房间id
    private IDocView docView;
    private IPPTView pptView;
    private CCAtlasClient atlasClient;                          // 保存atlasClient的实例
    private DocInfo docInfo;                                    // 文档的基本信息
    private doubleTeacherListener doubleTeacherListener;        // 双师坐席切换监听
    private boolean doubleTeacherDraw = false;                // 画笔授权状态，双师坐席切换时使用
    private boolean doubleTeacherSetUpTeacher = false;        // 主讲老师权限状态，双师坐席切换时使用
    private boolean docSetUpTeacher = false;                  // 文档设置的主讲老师权限状态
    private boolean doubleSwitch = false;                     // 双师坐席开启状态
    private EglBase eglBase;                                    // 全局的eglBase
    /**
     * Hands drawing payloads to the doc view on the given looper. A JSONObject and a JSONArray go
     * to different overloads, any other payload is ignored, and messages arriving before a doc
     * view is set are dropped.
     */
    private final class DrawHandler extends Handler {
        DrawHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (docView != null){
                if (msg.obj instanceof JSONObject){
                    docView.drawContent((JSONObject) msg.obj);
                }else if (msg.obj instanceof JSONArray){
                    docView.drawContent((JSONArray) msg.obj);
                }
            }
        }
    }
    @Override
    protected void usersettinglistener(String json) {
        try {
            UserSettingResult userSettingResult = JsonUtil.parseUserSetting(json);
            if (roomContext != null && roomContext.getOnLineUsers() != null){
                for (User user:roomContext.getOnLineUsers()){
                    if (user.getUserId().equals(userSettingResult.getUserId())){
                        boolean allowChat = user.getUserSetting().isAllowChat();
                        boolean allowDraw = user.getUserSetting().isAllowDraw();
                        user.setUserSetting(userSettingResult.getUserSetting());
                        // A "reset" swaps in the whole new setting but puts back the previous chat
                        // and draw flags, so a reset never changes those two permissions.
                        if (userSettingResult.getChanged().equals("reset")){
                            user.getUserSetting().setAllowChat(allowChat);
                            user.getUserSetting().setAllowDraw(allowDraw);
                        }
                        break;
                    }
                }
            }
            if (interactBean.getUserId().equals(userSettingResult.getUserId())){
                boolean allowChat = interactBean.getUserSetting().isAllowChat();
                boolean allowDraw = interactBean.getUserSetting().isAllowDraw();
                interactBean.setUserSetting(userSettingResult.getUserSetting());
                // Same rule as for the online user above: after a "reset" the current user keeps
                // their earlier chat and draw permissions.
                if (userSettingResult.getChanged().equals("reset")){
                    interactBean.getUserSetting().setAllowChat(allowChat);
                    interactBean.getUserSetting().setAllowDraw(allowDraw);
                }
            }
            switch (userSettingResult.getChanged()){
                case "hand_up":     // 举手
                    if (handupListener != null){
                        handupListener.onHandup(userSettingResult.getUserId(), userSettingResult.getUserSetting().isHandUp());
                    }
                    break;
                case "allow_chat":  // 禁言/开启聊天
                    if (gagOneListener != null){
                        gagOneListener.onGagOne(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowChat());
                    }
                    break;
                case "allow_video": // 开启/关闭视频
                    handleVideoSetting(userSettingResult, false);
                    break;
                case "allow_audio": // 开启/关闭音频
                    handleAudioSetting(userSettingResult, false);
                    break;
                case "allow_draw":
                    // The flag is stored even while dual-teacher seating is on and the listener is
                    // skipped. onDoubleSwitchOn/Off replay it later.
                    doubleTeacherDraw = userSettingResult.getUserSetting().isAllowDraw();  // 存储画笔状态，双师坐席切换时使用
                    if (authDrawListener != null && !doubleSwitch){
                        authDrawListener.onAuth(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowDraw());
                    }
                    break;
                case "reset":
                    handleAudioSetting(userSettingResult, true);
                    handleVideoSetting(userSettingResult, true);
                    break;
                case "allow_assistant":
                    // Stored for onDoubleSwitchOn/Off, like doubleTeacherDraw, whether or not the
                    // listener below is called.
                    doubleTeacherSetUpTeacher = userSettingResult.getUserSetting().isSetupTeacher();
                    if (setupTeacherListener != null && !doubleSwitch){
                        // Roles 3, 0 and 4 are told of a presenter change for any user, and the
                        // break leaves the whole switch at once. Every other role is told only
                        // when the change targets the current user.
                        if (userRole == 3){
                            setupTeacherListener.onSetupTeacher(userSettingResult.getUserId(), userSettingResult.getUserSetting().isSetupTeacher());
                            break;
                        }else if (userRole == 0){
                            setupTeacherListener.onSetupTeacher(userSettingResult.getUserId(), userSettingResult.getUserSetting().isSetupTeacher());
                            break;
                        }else if (userRole == 4){
                            setupTeacherListener.onSetupTeacher(userSettingResult.getUserId(), userSettingResult.getUserSetting().isSetupTeacher());
                            break;
                        }
                        if (interactBean.getUserId().equals(userSettingResult.getUserId())){
                            // For role 1, the flag is also copied into docInfo and the current
                            // page is replayed, so the doc view redraws under the new permission.
                            if (userRole == 1){
                                docSetUpTeacher = userSettingResult.getUserSetting().isSetupTeacher();
                                if (docInfo != null){
                                    docInfo.setSetupTeacher(userSettingResult.getUserSetting().isSetupTeacher());
                                    setupTeacherListener.onChangePage(docInfo, docInfo.getPosition());
                                }
                            }
                            setupTeacherListener.onSetupTeacher(userSettingResult.getUserId(), userSettingResult.getUserSetting().isSetupTeacher());
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void teatcherdownlistener() {
        if (teacherDownListener != null){
            teacherDownListener.onTeacherDown();
        }
    }

    @Override
    protected void roomtimerlistener(String json) {
        try {
            long[] times = JsonUtil.parseRoomTimer(json);
            if (roomTimerListener != null){
                // A negative second value means the timer was stopped. Otherwise both values are
                // passed on in the order parsed.
                if (times[1] < 0){
                    roomTimerListener.onStop();
                }else{
                    roomTimerListener.onTimer(times[0],times[1]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void startanswerlistener(String json) {
        try {
            Vote vote = JsonUtil.parseVote(json);
            if (rollCallListener != null){
                rollCallListener.onStart(vote);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void stopanswerlister(String json) {
        try {
            String id = JsonUtil.parseVoteId(json);
            if (rollCallListener != null){
                rollCallListener.onStop(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void answerresultlistener(String json) {
        try {
            VoteResult voteResult = JsonUtil.parseVoteResult(json);
            if (rollCallListener != null){
                rollCallListener.onResult(voteResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void locklistener(String json) {
        try {
            JSONObject jsonObject = JsonUtil.parseLockData(json);
            String userid = jsonObject.getString("id");
            boolean isLock = jsonObject.getBoolean("lock");
            if (lockListener != null){
                lockListener.onLock(userid, isLock);
            }
            if (interactBean.getUserId().equals(userid)){
                interactBean.setLock(isLock);
            }
            // Every matching entry is updated, not just the first. The lock listener above has
            // already fired before the local state changes.
            for(User user : roomContext.getOnLineUsers()) {
                if (user.getUserId().equals(userid)) {
                    user.setLock(isLock);
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected void devicefaillistener(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (recivePublishErrorListener != null){
                recivePublishErrorListener.onError(jsonObject.getString("userid"), jsonObject.getString("name"));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected void routerlistener(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String operate = JsonUtil.parseRouterAction(json);
            JsonUtil.parseRouterType(json);
            // Wrapped "router" messages carry the real action in "operate"; the switch below uses
            // that value.
            if (operate.equals("router")){
                operate = jsonObject.getString("operate");
            }
            switch (operate){
                case "avMedia":     // 中途视频文件插入
                    JSONObject object = new JSONObject();
                    object.put("type", jsonObject.getString("type"));
                    object.put("handler", jsonObject.getString("handler"));

                    // The output "msg" is JSON null when the key is missing or holds the text
                    // "null". Otherwise it must parse as an object, or the outer catch ends the
                    // event. With org.json, putting a null value removes the key rather than
                    // storing it.
                    if (!jsonObject.has("msg")){
                        object.put("msg", (JSONObject)null);
                    }else{
                        String nullString = jsonObject.getString("msg");
                        if (nullString.equals("null")){
                            object.put("msg", (JSONObject)null);
                        }else{
                            object.put("msg", jsonObject.getJSONObject("msg"));
                        }
                    }

                    if (interludeMediaListener != null){
                        interludeMediaListener.onInterlude(object);
                    }
                    break;
                case "video_scale":     // 视频控制
                    JSONObject VideoControl = new JSONObject();
                    VideoControl.put("type", jsonObject.getString("type"));
                    VideoControl.put("streamid", jsonObject.getString("streamid"));
                    if (roomContext != null && roomContext.getOnLineUsers() != null){
                        for (User user : roomContext.getOnLineUsers()){
                            // Only the first online user whose stream id matches is reported. With
                            // no user list the event is dropped; return and break have the same
                            // effect here.
                            if (user.getStreamId().equals(VideoControl.getString("streamid"))){
                                if (videoControlListener != null){
                                    videoControlListener.OnVideoControl(user.getUserId(), VideoControl.getString("type"));
                                }
                                break;
                            }
                        }
                    }else{
                        return;
                    }
                    break;
                case "warm_close":      // 关闭播放文件
                    if (interWramMediaListener != null){
                        interWramMediaListener.onInterWram(operate);
                    }
                    break;
                case "warm_open":      // 开启播放文件
                    if (interWramMediaListener != null){
                        interWramMediaListener.onInterWram(operate);
                    }
                    break;
                case "send_brainstom":      // 开启头脑风暴
                    BrainStom brainStom = JsonUtil.parseBrainStomData(json);
                    if (brainStomListener != null){
                        brainStomListener.onStart(brainStom);
                    }
                    break;
                case "end_brainstom":       // 结束头脑风暴
                    JSONObject data = jsonObject.getJSONObject("data");
                    String brainStomId = data.getString("id");
                    if (brainStomListener != null){
                        brainStomListener.onStop(brainStomId);
                    }
                    break;
                case "send_vote":       // 开启电子问卷调查
                    Ballot ballot = JsonUtil.parseBallotData(json);
                    if (ballotListener != null){
                        ballotListener.onStart(ballot);
                    }
                    break;
                case "end_vote":        // 结束电子问卷调查
                    BallotResult ballotResult = JsonUtil.parseBallotResultData(json);
                    if (ballotListener != null){
                        ballotListener.onResult(ballotResult);
                    }
                    break;
                case "cup":             // 发奖杯
                    SendReward cupData = JsonUtil.parseRewardData(json);
                    // Rewards are applied only while the room is live. The matched user's cup
                    // index restarts at 0, and the listener fires only when a matching user
                    // exists.
                    if (roomContext != null && roomContext.getOnLineUsers() != null && isRoomLive()){
                        for (User user : roomContext.getOnLineUsers()){
                            if (user.getUserId().equals(cupData.getUserId())){
                                user.setSendCup(true);
                                user.setCupIndex(0);
                                if (sendCupListener != null){
                                    sendCupListener.onSendCup(cupData);
                                }
                                break;
                            }
                        }
                    }else{
                        return;
                    }
                    break;
                case "flower":          // 发小红花
                    SendReward flowerData = JsonUtil.parseRewardData(json);
                    if (roomContext != null && roomContext.getOnLineUsers() != null && isRoomLive()){
                        for (User user : roomContext.getOnLineUsers()) {
                            // Flowers go only to role 0 users. A matching id with any other role
                            // is ignored.
                            if (user.getUserRole() == 0 && user.getUserId().equals(flowerData.getUserId())){
                                user.setSendFlower(true);
                                user.setFlowerIndex(0);
                                if (sendFlowerListener != null){
                                    sendFlowerListener.onSendFlower(flowerData);
                                }
                                break;
                            }
                        }
                    }else{
                        return;
                    }
                    break;
                case "switch_on":           // 开启双师坐席
                    // The flag must be set before onDoubleSwitchOn runs. That method passes
                    // doubleSwitch to isDoubleTeahcer, and usersettinglistener checks it to hold
                    // back draw and presenter notifications.
                    doubleSwitch = true;    // 第一步把状态置为true
                    onDoubleSwitchOn();      // 双师开启之后主动去刷新一次文档，进入技术辅助讲台
                    break;
                case "switch_off":          // 关闭双师坐席
                    // Cleared before onDoubleSwitchOff, so the listener receives false and later
                    // draw and presenter changes are delivered directly again.
                    doubleSwitch = false;   // 第一步把状态置为false
                    onDoubleSwitchOff();    // 双师关闭之后主动去刷新一次文档
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "call: [ " + e.toString() + " ]");
        }
    }
    // 取双师坐席打开或者关闭的状态：true 开启，false 关闭
    public boolean getIsDoubleSwitch(){
        return doubleSwitch;
    }
    // 双师坐席打开之后的业务
    private void onDoubleSwitchOn() {
        CopyOnWriteArrayList<SubscribeRemoteStream> otherSubscribeRemoteStreams = getOtherSubscribeRemoteStreams();
        for (SubscribeRemoteStream stream : otherSubscribeRemoteStreams) {
            if (null != notifyStreamListener) {
                notifyStreamListener.onStreamAdded(stream);
            }
        }
        if (interactBean != null && interactBean.getTechRoomId() != null){
            loadTechRoomPages(interactBean.getTechRoomId());
        }
        if (doubleTeacherListener != null){
            doubleTeacherListener.isDoubleTeahcer(doubleSwitch);
        }
        // 双师坐席下的画笔与主讲老师权限
        if (doubleTeacherDrawListener != null){
            // Only a granted permission is reported. It is reported as false, because the pen is
            // withdrawn while dual-teacher seating is on. The stored value itself is not changed.
            if (doubleTeacherDraw)  doubleTeacherDrawListener.DoubleTeacherIsDraw(!doubleTeacherDraw);
            // Same rule for the presenter permission: if it was granted, it is reported as
            // revoked.
            if (doubleTeacherSetUpTeacher)  doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(doubleTeacherSetUpTeacher ? false : true);
        }
        for (User user : roomContext.getOnLineUsers()) {
            // Any current-user entry with lianmai status 3 is taken off the mic. The loop has no
            // break, so a duplicate entry would call stopLianMai again.
            if (user.getUserId().equals(interactBean.getUserId()) && user.getLianmaiStatus() == 3) {
                stopLianMai(new AtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (notifyMaiStatusListener != null){
                            // isSessionActive is cleared only when a mai-status listener is
                            // registered. A failed stopLianMai leaves every state as it was.
                            isSessionActive = false;
                            notifyMaiStatusListener.onDownMai();
                        }
                        if (queueMaiListener != null){
                            queueMaiListener.onUpdate(roomContext.getOnLineUsers());
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
        }

    }
    // 双师坐席关闭之后的业务
    private void onDoubleSwitchOff() {
        CopyOnWriteArrayList<SubscribeRemoteStream> otherSubscribeRemoteStreams = getOtherSubscribeRemoteStreams();
        for (SubscribeRemoteStream stream : otherSubscribeRemoteStreams) {
            if (null != notifyStreamListener) {
                notifyStreamListener.onStreamRemoved(stream);
            }
        }
        if (interactBean != null){
            // When the seating closes, the documents come from roomId2 again instead of the tech
            // room.
            loadTechRoomPages(roomId2);
        }
        if (doubleTeacherListener != null){
            doubleTeacherListener.isDoubleTeahcer(doubleSwitch);
        }
        // 双师坐席下的画笔与主讲老师权限
        if (doubleTeacherDrawListener != null){
            // Permissions stored while the seating was on are given back here with their true
            // value. Permissions that were never granted are not reported.
            if (doubleTeacherDraw)  doubleTeacherDrawListener.DoubleTeacherIsDraw(doubleTeacherDraw);
            if (doubleTeacherSetUpTeacher)  doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(doubleTeacherSetUpTeacher);
        }

    }
    /**
     * 获得一个CCInteractSession的单例
     *
     * @return {@link CCInteractSession}
     */
    public static CCInteractSession getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists, and the second
        // check stops two threads each creating one.
        if (instance == null) {
            synchronized (CCInteractSession.class){
                if (instance == null) {
                    instance = new CCInteractSession();
                }
            }
        }
        return instance;
    }

    // 检查SDK初始化是否完成
    private void checkInitialized() {
        // Throws InitializeException when CCInteractSDK has not been initialised yet.
        if (CCInteractSDK.getInstance() == null) {
            throw new InitializeException("请调用CCInteractSDK.init()进行初始化操作");
        }
    }
    /**
     * CCSurfaceRenderer的初始化操作
     *
     * @param renderer 需要进行初始化的renderer
     */
    public void initSurfaceContext(CCSurfaceRenderer renderer) {
        if (null != renderer) {
            // This overload is the one that loads eglBase from atlasClient. The two-argument
            // overload reuses the stored value, so this one has to run first.
            this.eglBase = atlasClient.getEglBase();
            renderer.init(eglBase.getEglBaseContext(), null);
        }
    }
    /**
     * CCSurfaceRenderer的初始化操作
     *
     * @param renderer 需要进行初始化的renderer
     * @param event 渲染事件的回调
     */
    public void initSurfaceContext(CCSurfaceRenderer renderer, RendererCommon.RendererEvents event) {
        if (null != renderer) {
            // Uses the eglBase stored by the one-argument overload; it does not fetch it from
            // atlasClient.
            renderer.init(eglBase.getEglBaseContext(), event);
        }
    }
    /**
     * 获取上传图片的地址
     * @param docName 上传图片的名称
     * @param docSize 上传图片的大小
     */
    public void getUpLoadImageUrl(String docName, long docSize, AtlasCallBack<String> callBack){
        // Both roomId and roomId2 go with the request. A null callback is allowed, and the result
        // is then dropped.
        MainHandler.requestUploadImageUrl(mContext, roomId, docName, docSize, roomId2, new MainHandler.ResultCallback<String>() {
            @Override
            public void onFailed(String error) {
                if (callBack != null) callBack.onFailure(error);
            }

            @Override
            public void onSuccessed(String data) {
                if (callBack !=null) callBack.onSuccess(data);
            }
        });
    }
    /**
     * loadTechRoomPages()获取讲台的文档数据
     * @param techRoomId 讲台的房间id
     */
    private void loadTechRoomPages(String techRoomId){
        MainHandler.requestRoomHistory(mContext, roomId,techRoomId, interactBean.getUserSessionId(), new MainHandler.ResultCallback<JSONObject>() {
            @Override
            public void onFailed(String error) {
            }
            @Override
            public void onSuccessed(JSONObject data) {
                // Results arriving after the room has stopped being live are dropped, and failures
                // are ignored. pageChange feeds both the page and the animation handlers.
                if (isRoomLive()){
                    try {
                        handlePageChange(data.getJSONArray("pageChange"));
                        handleAnimationChange(data.getJSONArray("pageChange"), data.getJSONArray("animation"));
                        sendDrawMessage(data.getJSONArray("draw"));
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }
    /**
     * 设置doc展示用的View
     *
     * @param docView 需要设置的docView
     */
    public void setDocView(IDocView docView, IPPTView pptView) {
        this.docView = docView;
        this.pptView = pptView;
        // 设置背景色
        this.pptView.setDocBackground();
        // History comes from the tech room when the dual-teacher switch is 1, otherwise from
        // roomId2. Only this first load also delivers chat history.
        MainHandler.requestRoomHistory(mContext, roomId, interactBean.getDoubleTechSwitch() == 1 ? interactBean.getTechRoomId() : roomId2, interactBean.getUserSessionId(), new MainHandler.ResultCallback<JSONObject>() {
            @Override
            public void onFailed(String error) {
            }
            @Override
            public void onSuccessed(JSONObject data) {
                if (isRoomLive()){
                    try {
                        handlePageChange(data.getJSONArray("pageChange"));
                        handleAnimationChange(data.getJSONArray("pageChange"), data.getJSONArray("animation"));
                        sendDrawMessage(data.getJSONArray("draw"));
                        if (chatHistoryListener != null){
                            chatHistoryListener.getChatHistory(JsonUtil.parseChatMsgHistroy(data.getJSONArray("chatLog")));
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    /**
     * Adapts the base callback to AtlasCallBack. The error code is dropped and only the message is
     * passed on; a null callback is allowed.
     */
    private final class ConnectionStatsCallBack implements CCAtlasCallBack<ConnectionStatsWrapper> {

        private AtlasCallBack<ConnectionStatsWrapper> callBack;

        ConnectionStatsCallBack(AtlasCallBack<ConnectionStatsWrapper> callBack) {
            this.callBack = callBack;
        }

        public void notifySuccess(ConnectionStatsWrapper statsWrapper) {
            if (null != callBack) {
                callBack.onSuccess(statsWrapper);
            }
        }

        @Override
        public void onSuccess(ConnectionStatsWrapper connectionStatsWrapper) {
            notifySuccess(connectionStatsWrapper);
        }

        @Override
        public void onFailure(int errCode, String err) {
            if (null != callBack) {
                callBack.onFailure(err);
            }
        }
    }

    private final class UnsubscribeCallBack implements CCAtlasCallBack<Void> {

        private CCStream unsubStream;
        private AtlasCallBack<Void> callBack;

        UnsubscribeCallBack(CCStream unsubStream, AtlasCallBack<Void> callBack) {
            this.unsubStream = unsubStream;
            this.callBack = callBack;
        }

        /**
         * The stream is moved to the unsubscribed list inside a new wrapper before the caller is
         * told, so the caller already sees the updated lists.
         */
        public void onUnsubscribed(Void unused) {
            subscribedStreams.remove(unsubStream);
            // 退订成功后将该流移入未订阅的列表
            SubscribeRemoteStream remoteStream = new SubscribeRemoteStream();
            remoteStream.setRemoteStream(unsubStream);
            unsubscribedStreams.add(remoteStream);
            if (null != callBack) {
                callBack.onSuccess(unused);
            }
        }

        @Override
        public void onSuccess(Void unused) {
            onUnsubscribed(unused);
        }

        @Override
        public void onFailure(int errCode, String err) {
            if (null != callBack) {
                callBack.onFailure(err);
            }
        }
    }

    /**
     * Callback used by the public session API. Failures carry only a message.
     */
    public interface AtlasCallBack<Result> {
        void onSuccess(Result result);

        void onFailure(String error);
    }
}
