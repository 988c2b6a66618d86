package com.bokecc.sskt;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.CCAtlasCallBack;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.CCStream;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.bean.Announcement;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.ChatPublic;
import com.bokecc.sskt.bean.Count;
import com.bokecc.sskt.bean.NamedInfo;
import com.bokecc.sskt.bean.NamedResult;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.PageInfo;
import com.bokecc.sskt.util.JsonUtil;
import com.bokecc.sskt.util.LogUtil;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives socket messages from SocketEvent and turns them into session state and listener
 * callbacks. Every listener is optional and is null-checked before it is called.
 */
public class CCInteractSession extends SocketEvent {
    private static final String TAG = CCInteractSession.class.getSimpleName();

    private CCStream localStream;
    private CCAtlasClient atlasClient;

    private NamedInfo namedInfo;
    private CCInteractBean interactBean;

    private RoomContext roomContext;
    private OnLianmaiModeUpdateListener lianmaiModeListener;
    private OnFollowUpdateListener followListener;
    private OnQueueMaiUpdateListener queueMaiListener;
    private OnMediaModeUpdateListener mediaModeListener;
    private OnTemplateTypeUpdateListener templateTypeListener;
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    private OnNotifyInviteListener notifyInviteListener;
    private OnRoomTimerListener roomTimerListener;
    private OnStartNamedListener startNamedListener;
    private OnReceiveNamedListener receiveNamedListener;
    private OnAnswerNamedListener answerNamedListener;
    private OnClassStatusListener classStatusListener;
    private OnPageChangeListener pageChangeListener;
    private OnChatListener chatListener;
    private OnAnnouncementListener announcementListener;
    private OnGagAllListener gagAllListener;
    private OnGagOneListener gagOneListener;
    private OnKickOutListener kickOutListener;
    private OnServerListener serverListener;
    private OnSetupTeacherListener setupTeacherListener;
    private OnTeacherSetupTeacherListener teacherSetupTeacherListener;

    private OnUserCountUpdateListener userCountListener;
    private OnUserListUpdateListener userListListener;
    private OnAudioListener audioListener;
    private OnVideoListener videoListener;

    private IDocView docView;
    private IPPTView pptView;
    private int liveStatus;
    private boolean invited = false;

    private int userRole;

    private long lastSyncTime;
    private boolean isSessionActive;
    private boolean isSharing = false;

    private ArrayList<String> namedUserIds = new ArrayList<>();//签到用户id

    private DocInfo docInfo;
    private long docSyncTimestamp = 0;//时间戳

    private boolean isVideoMuted = false;//是否被踢

    private boolean isDrawEnabled = false;//是否是图片消息

    private int flagCount = 0;

    private boolean docSetUpTeacher = false;

    private boolean doubleSwitch = false;

    private boolean allowDuplicateStreams = false;

    private String roomId2;
    private DrawHandler drawHandler;//白板 回调

    public interface AtlasCallBack<Result> {
        void onFailure(String error);

        void onSuccess(Result result);
    }


    //region Socket 监听
    //断开监听
    @Override
    protected void onReconnect() {
        if (serverListener != null) {
            serverListener.onReconnect();
        }
    }

    @Override
    protected void chatmessagelistener(final String s) {
        // The flag is set from each chat message and decides which parser is used. It keeps its
        // value until the next message.
        if (s.contains("[img_https")) {
            isDrawEnabled = true;
        } else {
            isDrawEnabled = false;
        }
        try {
            if (chatListener != null) {
                ChatPublic chatPublic;
                if (isDrawEnabled) {
                    chatPublic = JsonUtil.parseChatImageMessageNew(s);
                } else {
                    chatPublic = JsonUtil.parseChatMsg(s);
                }
                // The last argument is true when the sender is the local user.
                chatListener.onReceived(chatPublic.getFrom(), chatPublic.getMsg(),
                        chatPublic.getFrom().getUserId().equals(interactBean.getUserId()));
            }
        } catch (JSONException e) {
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    @Override
    protected void chatimagelistener(final String s) {
        try {
            ChatPublic chatPublic = JsonUtil.parseChatImageMessage(s);
            if (chatListener != null) {
                chatListener.onReceived(chatPublic.getFrom(), chatPublic.getMsg(),
                        chatPublic.getFrom().getUserId().equals(interactBean.getUserId()));
            }
        } catch (JSONException e) {
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    @Override
    protected void startlivelistener(final String s) {
        // Only a change to status 1 records the live time, as epoch milliseconds in a string, and
        // calls onStart. Repeated start messages do nothing.
        if (liveStatus != 1) {
            interactBean.setLiveTime(System.currentTimeMillis() + "");
            liveStatus = 1;

            if (classStatusListener != null) {
                classStatusListener.onStart();
            }
        }
    }

    @Override
    protected void stoplistener(final String s) {
        // Stop acts only when not already stopped. It drops roll-call info and clears
        // doubleSwitch.
        if (liveStatus != 0) {
            namedInfo = null;
            liveStatus = 0;
            doubleSwitch = false;

            if (classStatusListener != null) {
                classStatusListener.onStop();
            }
            if (roomTimerListener != null) {
                roomTimerListener.onStop();
            }

            // Stopping lifts the audio and video restrictions for the local user and for every
            // online user, and clears flower and cup flags.
            interactBean.getUserSetting().setAllowAudio(true);
            interactBean.getUserSetting().setAllowVideo(true);

            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                for (User user : roomContext.getOnLineUsers()) {
                    user.getUserSetting().setAllowAudio(true);
                    user.getUserSetting().setAllowVideo(true);

                    user.setSendFlower(false);
                    user.setSendCup(false);

                    // Only the local user's own stream is re-enabled, and the listeners are told
                    // (userId, true, true).
                    if (user.getUserId().equals(interactBean.getUserId())) {
                        if (localStream != null) {
                            localStream.enableVideo();
                            localStream.enableAudio();
                        }

                        if (audioListener != null) {
                            audioListener.onAudio(user.getUserId(), true, true);
                        }
                        if (videoListener != null) {
                            videoListener.onVideo(user.getUserId(), true, true);
                        }
                    }
                }

                // Remote streams are unsubscribed only when a room context with an online list
                // exists, since this runs inside that check.
                CopyOnWriteArrayList<SubscribeRemoteStream> otherStreams = this.getOtherSubscribeRemoteStreams();
                for (SubscribeRemoteStream stream : otherStreams) {
                    this.atlasClient.unsubcribe(stream.getRemoteStream(), null);
                }
            }
        }
    }

    @Override
    protected void roomusercountlistener(final String s) {
        try {
            Count count = JsonUtil.parseUserCount(s);
            if (userCountListener != null) {
                userCountListener.onUpdate(count.getClassCount(), count.getAudienceCount());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void AnnouncementListener(final String s) {
        try {
            Announcement announcement = JsonUtil.parseAnnouncement(s);
            if (announcementListener != null) {
                announcementListener.onAnnouncement(announcement);
            }
        } catch (JSONException e) {
            if (announcementListener != null) {
                announcementListener.onError(e.getMessage());
            }
        }
    }

    @Override
    protected void RoomSettingListener(final String s) {

        try {
            // Change actions are read first and the settings are then written into interactBean.
            // Each case below reads the already updated values from interactBean.
            ArrayList<String> changeds = JsonUtil.parseChangeAction(s);
            JsonUtil.parseSetting(s, interactBean);

            for (String changeAction : changeds) {
                switch (changeAction) {
                    case "classtype": {
                        if (lianmaiModeListener != null) {
                            lianmaiModeListener.onUpdate(interactBean.getLianmaiMode());
                        }
                        break;
                    }
                    case "is_follow": {
                        if (followListener != null) {
                            followListener.onFollow(interactBean.getFollowId());
                        }
                        break;
                    }
                    case "video_mode": {
                        if (mediaModeListener != null) {
                            mediaModeListener.onUpdate(interactBean.getMediaMode());
                        }
                        break;
                    }
                    case "templatetype": {
                        if (templateTypeListener != null) {
                            templateTypeListener.onTemplateUpdate(interactBean.getTemplate());
                        }
                        break;
                    }
                    case "allow_speak": {
                        if (roomContext == null || roomContext.getOnLineUsers() == null) {
                            // This return leaves the whole handler, so any change actions after
                            // this one in the same message are not dispatched.
                            return;
                        }
                        for (User user : roomContext.getOnLineUsers()) {
                            if (interactBean.getUserId().equals(user.getUserId())) {
                                // Every allow_speak change stops the local user's lianmai with no
                                // callback. onDownMai fires only when the status was 3 and the
                                // role is not 4.
                                this.stopLianMai(null);
                                if (user.getLianmaiStatus() == 3 &&
                                        notifyMaiStatusListener != null && user.getUserRole() != 4) {
                                    notifyMaiStatusListener.onDownMai();
                                }
                            }
                        }
                        break;
                    }
                    case "allow_audio": {
                        if (userRole != 0 && userRole != 4) {
                            // isSharing is true only while the audio call below runs, and it is
                            // reset right after.
                            isSharing = true;
                            if (interactBean.isAllAllowAudio()) {
                                enableAudio(true);
                            } else {
                                disableAudio(true);
                            }
                            isSharing = false;
                        } else {
                            // Roles 0 and 4 also return here, which skips the remaining change
                            // actions in this message.
                            return;
                        }
                        break;
                    }
                    case "allow_chat": {
                        if (gagAllListener != null) {
                            gagAllListener.onGag(interactBean.isAollowChat());
                        }
                        break;
                    }
                    case "talker_bitrate":
                    case "publisher_bitrate":
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void RoomContextListener(final String s) {
        try {
            boolean isInList = false;
            allowDuplicateStreams = false;

            // The previous user list is taken before parsing so that removeOfflineStreams can
            // compare old users against the new context.
            ArrayList<User> oldUsers = null;
            if (roomContext != null) {
                oldUsers = roomContext.getOnLineUsers();
            }

            long currentTimestamp = JsonUtil.parseTimestamp(s);
            // Messages older than lastSyncTime are dropped, but an equal timestamp still passes.
            // With lastSyncTime 1000, a message stamped 999 is ignored and 1000 is processed.
            if (currentTimestamp < lastSyncTime) {
                return;
            }
            lastSyncTime = currentTimestamp;

            sendSyncMessage(currentTimestamp);

            roomContext = JsonUtil.parseRoomContext(s, roomContext, interactBean);

            removeOfflineStreams(oldUsers);

            // The local user counts as present only with a role other than 3. When absent, the
            // session is released and the socket reconnects, unless isVideoMuted was set by
            // KickOutListener.
            for (User user : roomContext.getOnLineUsers()) {
                if (user.getUserId().equals(interactBean.getUserId())) {
                    if (user.getUserRole() != 3) {
                        isInList = true;
                    }
                }
            }
            if (!isInList && !isVideoMuted) {
                this.releaseSession();
                this.connectSocket(buildChatUrl());
            }

            for (User user : roomContext.getOnLineUsers()) {
                if (user.getUserRole() != 0 && user.getUserId().equals(interactBean.getUserId())) {
                    // onUpMai fires when the local status moves to 2 from 0, 1 or 4 and the user
                    // is not already marked upmai. The previous status is passed on.
                    if (user.getLianmaiStatus() == 2 && (user.getLianmaiStatusPre() == 0 || user.getLianmaiStatusPre() == 1 || user.getLianmaiStatusPre() == 4)) {
                        if (notifyMaiStatusListener != null && !user.isUpmai()) {
                            notifyMaiStatusListener.onUpMai(user.getLianmaiStatusPre());
                        }
                    }
                }

                if (user.getUserRole() != 0 && user.getUserId().equals(interactBean.getUserId())) {
                    // A move from 3 to 0 reports onDownMai only once, because isSessionActive is
                    // cleared before the call.
                    if (user.getLianmaiStatus() == 0 && user.getLianmaiStatusPre() == 3) {
                        if (isSessionActive && notifyMaiStatusListener != null) {
                            isSessionActive = false;
                            notifyMaiStatusListener.onDownMai();
                        }
                    }
                }

                // Every user with status 3 goes to notifyStreamAdded on every context update.
                // allowDuplicateStreams was reset to false at the start of this handler.
                if (user.getLianmaiStatus() == 3) {
                    notifyStreamAdded(1, null, user);
                }
            }
            //更新用户列表
            if (userListListener != null) {
                userListListener.onUpdate(roomContext.getOnLineUsers());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void KickOutListener(final String s) {
        try {
            String userId = JsonUtil.parseUserId(s);
            // A message with an empty user id is ignored.
            if (!TextUtils.isEmpty(userId)) {
                this.leaveRoom(new AtlasCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        if (kickOutListener != null) {
                            kickOutListener.onKickOut();
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
                // The flag is set as soon as leaveRoom is called, without waiting for its result.
                // onKickOut fires only on success.
                isVideoMuted = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 or 1 as set by the last queue update. When several role-4 users are listed, the
     * last one in the list decides the value.
     */
    public int getSpeakStatus() {
        return flagCount;
    }

    /*
     * 排队连麦消息
     */
    @Override
    protected void QueueMaiListener(String s) {
        try {
            allowDuplicateStreams = false;

            // Queue updates are ignored until a room context with an online list exists.
            if (roomContext == null || roomContext.getOnLineUsers() == null) {
                return;
            }

            ArrayList<User> oldUsers = roomContext.getOnLineUsers();

            long currentTimestamp = JsonUtil.parseTimestamp(s);
            if (currentTimestamp < lastSyncTime) {
                return;
            }
            lastSyncTime = currentTimestamp;

            sendSyncMessage(currentTimestamp);

            ArrayList<User> onLineUsers = JsonUtil.parseOnLineUsers(s, roomContext.getOnLineUsers());
            roomContext.setOnLineUsers(onLineUsers);

            removeOfflineStreams(oldUsers);

            for (User user : onLineUsers) {//遍历更新
                if (user.getUserRole() == 4) {
                    if (user.getLianmaiStatus() == 0) {
                        flagCount = 0;
                    } else {
                        flagCount = 1;
                    }
                }

                if (user.getLianmaiStatus() == 3) {
                    notifyStreamAdded(1, null, user);
                }

                // invited is cleared whenever the local status is not 4. This lets onInvite fire
                // once for each move from 0 to 4.
                if (user.getUserId().equals(interactBean.getUserId())) {
                    if (user.getLianmaiStatus() != 4) {
                        invited = false;
                    }
                }

                if (user.getLianmaiStatusPre() == 0 && user.getLianmaiStatus() == 4 && user.getUserId().equals(interactBean.getUserId())) {
                    if (!invited) {
                        invited = true;
                        // While doubleSwitch is true, the invite, cancel, up-mai and down-mai
                        // callbacks and the queue list update are all suppressed. stoplistener
                        // resets it.
                        if (notifyInviteListener != null && !doubleSwitch) {
                            notifyInviteListener.onInvite();
                        }
                    }
                }

                if (user.getLianmaiStatusPre() == 4 && user.getLianmaiStatus() == 0 && user.getUserId().equals(interactBean.getUserId())) {
                    if (notifyInviteListener != null && !doubleSwitch) {
                        notifyInviteListener.onCancel();
                    }
                }

                // A stream is removed for any user, not only the local one, whose status moves
                // from 3 to 0.
                if (user.getLianmaiStatusPre() == 3 && user.getLianmaiStatus() == 0) {
                    removeStream(1, null, user);
                }

                if (user.getUserId().equals(interactBean.getUserId())) {
                    // Unlike RoomContextListener, status 5 also counts as going up here.
                    if ((user.getLianmaiStatus() == 2 || user.getLianmaiStatus() == 5) &&
                            (user.getLianmaiStatusPre() == 0 || user.getLianmaiStatusPre() == 1 || user.getLianmaiStatusPre() == 4)) {
                        if (notifyMaiStatusListener != null && !user.isUpmai() && !doubleSwitch) {
                            notifyMaiStatusListener.onUpMai(user.getLianmaiStatusPre());
                        }
                    }
                }

                if (user.getUserId().equals(interactBean.getUserId())) {
                    if (user.getLianmaiStatus() == 0 && user.getLianmaiStatusPre() == 3) {
                        if (isSessionActive && notifyMaiStatusListener != null && !doubleSwitch) {
                            isSessionActive = false;
                            notifyMaiStatusListener.onDownMai();
                        }
                    }
                }

            }

            //更新用户列表数据
            if (queueMaiListener != null && !doubleSwitch) {
                queueMaiListener.onUpdate(onLineUsers);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike QueueMaiListener, the list is parsed without the previous users, is not stored in
     * roomContext and sends no sync message. Only lastSyncTime is advanced.
     */
    private void updateOnlineUsers(String s) {
        try {
            long currentTimestamp = JsonUtil.parseTimestamp(s);
            if (currentTimestamp < lastSyncTime) {
                return;
            }
            lastSyncTime = currentTimestamp;

            ArrayList<User> onLineUsers = JsonUtil.parseOnLineUsers(s, null);

            //更新用户列表数据
            if (queueMaiListener != null) {
                queueMaiListener.onUpdate(onLineUsers);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void StartRollCallListener(final String s) {
        try {
            namedInfo = JsonUtil.parseNamedInfo(s);
            // Only role 1 is told that a roll call started. The parsed namedInfo is kept for every
            // role.
            if (userRole == 1 && receiveNamedListener != null) {
                receiveNamedListener.onReceived(namedInfo.getDuration());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void RollCallListListener(final String s) {
        try {
            // The answered ids are cleared on each roll-call result, so answers are counted fresh.
            namedUserIds.clear();
            NamedResult namedResult = JsonUtil.parseNamedResult(s);

            if (userRole == 0 || userRole == 4 && mRollCallListListener != null) {
                startNamedListener.onStartNamedResult(namedResult.isAllow(), namedResult.getNamedids());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void AnswerRollCallListener(final String s) {
        try {
            String userId = JsonUtil.parseUserId(s);
            // Repeated answers from the same id are ignored. The listener receives the list before
            // the new id is added.
            if (!namedUserIds.contains(userId)) {
                if (answerNamedListener != null) {
                    answerNamedListener.onAnswered(userId, namedUserIds);
                }
                namedUserIds.add(userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void PageChangeListener(final String str) {
        try {
            if (docView != null) {

                LogUtil.e(TAG, str);

                JSONObject json = new JSONObject(str);
                try {
                    // Page changes are dropped unless currentTime is strictly newer than the last
                    // one seen. With docSyncTimestamp 500, a message with 500 is ignored and 501
                    // is handled. If this inner parse fails, the error is logged and the page is
                    // still handled, without moving the timestamp.
                    if (docSyncTimestamp >= json.getJSONObject("value").getLong("currentTime")) {
                        return;
                    }

                    docSyncTimestamp = json.getJSONObject("value").getLong("currentTime");
                    // Only a role-0 user who sent this page change echoes it back as a doc sync.
                    if (interactBean != null && interactBean.getUserId().equals(json.getJSONObject("value").getString("userid")) && userRole == 0) {
                        sendDocSync(interactBean.getUserId(), json.toString(), docSyncTimestamp);
                    }
                } catch (JSONException e) {
                    Log.i(TAG, "parseLogin: "+e);
                }


                PageInfo pageInfo = new PageInfo(json.getJSONObject("value"));
                int totalPage = json.getJSONObject("value").getInt("totalPage");

                if (userRole == 1 || userRole == 3 || userRole == 4 || userRole == 0) {
                    //这里需要保存一些文档信息
                    docInfo = new DocInfo();
                    docInfo.setDocId(pageInfo.getDocId());
                    docInfo.setName(pageInfo.getFileName());
                    docInfo.setPageTotalNum(totalPage);
                    docInfo.setRoomId(roomId2);
                    docInfo.setUseSDK(pageInfo.isUseSDK());
                    docInfo.setDocMode(pageInfo.getDocMode());
                    docInfo.setWith(pageInfo.getWith());
                    docInfo.setHeight(pageInfo.getHeight());

                    ArrayList<String> allImgUrls = new ArrayList<>();
                    // For documents other than "WhiteBorad", page image urls are built from the
                    // directory of the current page url, the page index and ".jpg". For a page url
                    // a/b/5.jpg with totalPage 3, this gives a/b/0.jpg, a/b/1.jpg and a/b/2.jpg.
                    if (!pageInfo.getDocId().equals("WhiteBorad")) {
                        for (int i = 0; i < totalPage; i++) {
                            String url = pageInfo.getPageUrl().substring(0, (pageInfo.getPageUrl().lastIndexOf("/") + 1));
                            String imgUrl = url + i + ".jpg";
                            allImgUrls.add(imgUrl);
                        }
                    }
                    docInfo.setPosition(pageInfo.getPageIndex());
                    docInfo.setAllImgUrls(allImgUrls);
                    docInfo.setSetupTeacher(docSetUpTeacher);

                    // Role 1 is notified only when docSetUpTeacher is on. Roles 4 and 0 are
                    // notified only when the assistant switch is 1.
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
                if (userRole == 0) {
                    if (teacherSetupTeacherListener != null) {
                        teacherSetupTeacherListener.onTeacherSetupTeacher(pageInfo.getPageIndex());
                    }
                }

                if (pageChangeListener != null) {
                    pageChangeListener.onPageChange(pageInfo.getPageIndex(), pageInfo.isUseSDK());
                }

                docView.setWebViewData(json.getJSONObject("value"));
                docView.setDocBackground(pageInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void PPtAnimationListener(final String str) {
        try {
            if (docView != null) {
                LogUtil.e(TAG, str);
                JSONObject json = new JSONObject(str);
                JSONObject jsonObject = json.getJSONObject("value");
                JSONObject jsonNew = new JSONObject();
                jsonNew.put("docid", jsonObject.get("docid"));
                jsonNew.put("step", jsonObject.get("step"));
                jsonNew.put("page", jsonObject.get("page"));
                // The animation step is stored only for roles 1 and 3, and only once a page change
                // has created docInfo.
                if ((userRole == 1 || userRole == 3) && docInfo != null) {
                    docInfo.setStep(jsonNew.getInt("step"));
                }
                pptView.setPPTDocBackground(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs draw data on the looper this handler was built with. Objects and arrays are drawn and
     * any other obj is ignored. docView is checked again here because it may change before the
     * message is handled.
     */
    private final class DrawHandler extends Handler {
        DrawHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (docView != null) {
                if (message.obj instanceof JSONObject) {
                    docView.drawContent((JSONObject) message.obj);
                } else if (message.obj instanceof JSONArray) {
                    docView.drawContent((JSONArray) message.obj);
                }
            }
        }
    }

    @Override
    protected void drawlistenerlistener(String str) {
        try {
            LogUtil.e(TAG, str);

            if (docView != null) {
                Message message = new Message();
                // Only value.data is posted. drawHandler must exist before draw messages arrive.
                message.obj = new JSONObject(str).getJSONObject("value").getJSONObject("data");
                message.what = 1;
                drawHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //endregion

    private final class UnsubscribeCallBack implements CCAtlasCallBack {
        private CCStream unsubStream;
        private AtlasCallBack<Void> callBack;

        /**
         * On success, the stream is moved from the subscribed list into the unsubscribed list,
         * wrapped in a SubscribeRemoteStream, and only then is the caller told. On failure both
         * lists are left unchanged.
         */
        UnsubscribeCallBack(CCStream stream, AtlasCallBack<Void> callback) {
            this.unsubStream = stream;
            this.callBack = callback;
        }

        @Override
        public void onSuccess(Object result) {
            onUnsubscribed((Void) result);
        }

        @Override
        public void onFailure(int i, String s) {
            if (callBack != null) {
                callBack.onFailure(s);
            }
        }

        public void onUnsubscribed(Void result) {
            subscribedStreams.remove(unsubStream);
            SubscribeRemoteStream stream = new SubscribeRemoteStream();
            stream.setRemoteStream(unsubStream);
            unsubscribedStreams.add(stream);
            if (callBack != null) {
                callBack.onSuccess(result);
            }
        }
    }
}
