package com.bokecc.sskt;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.CCAtlasCallBack;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.CCStream;
import com.bokecc.sskt.base.bean.CCPublicStream;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.bean.Ballot;
import com.bokecc.sskt.bean.BallotResult;
import com.bokecc.sskt.bean.BrainStom;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.ChatMsgHistory;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.SendReward;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.bean.Vote;
import com.bokecc.sskt.bean.VoteResult;
import com.bokecc.sskt.doc.PageInfo;
import com.bokecc.sskt.doc.RoomDocs;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCInteractSession extends SocketEvent {

    private static final String TAG = CCInteractSession.class.getSimpleName();
    /**
     * 上下文
     */
    private Context mContext;

    private CCInteractBean interactBean;

    private CCAtlasClient atlasClient;
    private RoomContext roomContext;

    private String roomId2;

    private String areaCode;
    private int userRole;
    private OnUserListUpdateListener userListListener;

    private OnAnnouncementListener announcementListener;

    private OnGagOneListener gagOneListener;

    private OnChatHistoryListener chatHistoryListener;

    private IDocView docView;
    private IPPTView pptView;

    private int pendingMaiState = 0;
    private OnsendCupListener sendCupListener;
    private OnsendFlowerListener sendFlowerListener;
    private OnStreamStatsListener streamStatsListener;

    public interface AtlasCallBack<Result> {
        void onSuccess(Result result);

        void onFailure(String errorMessage);
    }

    /**
     * Moves a stream from the subscribed list to the unsubscribed list once the unsubscribe
     * succeeds. A failure leaves both lists untouched and only forwards the message.
     */
    private final class UnsubscribeCallBack implements CCAtlasCallBack {

        private CCStream unsubStream;
        private AtlasCallBack<Void> callBack;

        UnsubscribeCallBack(CCStream unsubStream, AtlasCallBack<Void> callBack ) {
            this.unsubStream = unsubStream;
            this.callBack = callBack;
        }

        public void onUnsubscribed(Void aVoid) {
            // Removal comes before the wrapper is added, so the stream is never in both lists
            // after a successful unsubscribe.
            CCInteractSession.this.subscribedStreams.remove(unsubStream);
            SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
            subscribeRemoteStream.setRemoteStream(unsubStream);
            CCInteractSession.this.unsubscribedStreams.add(subscribeRemoteStream);
            if (callBack != null) {
                callBack.onSuccess(aVoid);
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            if (callBack != null) {
                callBack.onFailure(errMsg);
            }
        }

        @Override
        public void onSuccess(Object o) {
            // The result is cast to Void, so only a null result gets through; any other object
            // would throw ClassCastException.
            onUnsubscribed((Void) o);
        }
    }

    void requestUserCount() {
        emit("room_user_count");
    }


    /**
     * 老师发起点名
     */
    void startRollCall(String userid, long duration) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("publisherId", userid);
        data.put("rollcallId", userid);
        data.put("duration", duration);
        // The teacher's own user id doubles as the rollcallId.
        Log.e(TAG, "startNamed: " + data.toString());
        emit("start_rollcall", data.toString());
    }

    /**
     * 学生回答点名
     */
    void answerRollCall(String rollcallId, String publisherId, String userId, String userName) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("publisherId", publisherId);
        data.put("rollcallId", rollcallId);
        data.put("userId", userId);
        data.put("userName", userName);
        data.put("message_from", "class");

        emit("answer_rollcall", data.toString());
    }

    /**
     * 上课时告知助教，主讲没上线
     */
    void warnTeacherSelfDown(String userid) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("teacherId", userid);

        emit("warn_teacher_selfdown", data.toString());
    }


    /**
     * 学生回复投票
     */
    void replyVote(String voteId, String publisherId, String userName, boolean singleType, ArrayList<Integer> voteOption) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("voteId", voteId);
        data.put("publisherId", publisherId);
        data.put("userName", userName);
        if (singleType) {
            // A single-choice vote sends only the first option as a plain number, so voteOption
            // must hold at least one entry. Multi-choice sends all options as an array in list
            // order.
            data.put("voteOption", voteOption.get(0));
        } else {
            JSONArray array = new JSONArray();
            for (int i = 0; i < voteOption.size(); i++) {
                array.put(i, voteOption.get(i));
            }
            data.put("voteOption", array);
        }
        data.put("message_from", "class");
        Log.e(TAG, data.toString());
        emit("reply_vote", data.toString());
    }

    /**
     * 学生回复头脑风暴
     */
    void replyBrainStom(String id, String uid, String replay, String uname, String title, String liveTime) throws JSONException {
        JSONObject value = new JSONObject();
        value.put("id", id);
        value.put("uid", uid);

        value.put("title", title);
        value.put("uname", uname);
        value.put("reply", replay);
        // Elapsed seconds since the live start: liveTime must be a numeric millisecond string,
        // e.g. now 1,005,000 and liveTime "1000000" give 5. A null or non-numeric value throws
        // NumberFormatException, which is not caught here.
        long diff = (System.currentTimeMillis() - Long.valueOf(liveTime)) / 1000;
        JSONObject object = new JSONObject();
        object.put("type", "brainstom");
        object.put("action", "reply_brainstom");

        object.put("time", diff);
        object.put("data", value);
        object.put("message_from", "class");
        Log.e(TAG, object.toString());
        emit("router", object.toString());
    }

    /**
     * 学生回复抢答
     */
    void replyBallot(String id, String uid, ArrayList<Integer> choices, String uname, String title, String liveTime) throws JSONException {
        JSONObject value = new JSONObject();
        JSONArray array = new JSONArray();
        value.put("id", id);
        value.put("uid", uid);
        value.put("title", title);
        value.put("uname", uname);
        for (int i = 0; i < choices.size(); i++) {
            array.put(i, choices.get(i));
        }
        value.put("choices", array);
        // Same elapsed-seconds rule as replyBrainStom, e.g. liveTime "1000000" at now 1,003,000
        // gives 3.
        long diff = (System.currentTimeMillis() - Long.valueOf(liveTime)) / 1000;
        JSONObject object = new JSONObject();
        object.put("type", "vote");
        object.put("action", "reply_vote");

        object.put("time", diff);
        object.put("data", value);
        object.put("message_from", "class");
        Log.e(TAG, object.toString());
        emit("router", object.toString());
    }


    void sendPageChange(String docid, String fileName, int totalPage, String url, boolean useSDK, int page, int mode, int width, int height) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "page_change");
        JSONObject value = new JSONObject();
        value.put("docid", docid);
        value.put("fileName", fileName);
        value.put("totalPage", totalPage);
        value.put("url", url);
        value.put("useSDK", useSDK);
        value.put("mode", mode);
        value.put("page", page);
        value.put("width", width);
        value.put("height", height);
        // Only role 0 stamps currentTime into the page data.
        if (userRole == 0) {
            value.put("currentTime", System.currentTimeMillis());
        }
        // Without an interactBean the page data goes out with no userid.
        if (interactBean != null) {
            value.put("userid", interactBean.getUserId());
        }
        object.put("value", value);
        try {
            // Any failure here, such as a null interactBean or a non-numeric liveTime, only drops
            // the "time" field; the page change is still sent or applied.
            long diff = (System.currentTimeMillis() - Long.valueOf(interactBean.getLiveTime())) / 1000;
            object.put("time", diff);
        } catch (Exception e1) {

        }
        // While the room is not live nothing is emitted. Only a teacher (role 0) applies the page
        // locally, and every other role does nothing.
        if (!isRoomLive()) {
            if (userRole == 0) {
                docView.setWebViewData(object.getJSONObject("value"));
                PageInfo info = new PageInfo(object.getJSONObject("value"));
                docView.setDocBackground(info);
            }
        } else {
            emit("page_change", object.toString());
        }
    }

    void sendAnimationChange(String docId, int step, int page) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "animation_change");
        JSONObject value = new JSONObject();
        value.put("docid", docId);
        value.put("step", step);
        value.put("page", page);
        object.put("value", value);
        try {
            long diff = (System.currentTimeMillis() - Long.valueOf(interactBean.getLiveTime())) / 1000;
            object.put("time", diff);
        } catch (Exception e1) {

        }
        // Same split as page changes: emit when live, otherwise only role 0 renders the animation
        // step locally.
        if (isRoomLive()) {
            emit("animation_change", object.toString());
        } else {
            if (userRole == 0) {
                pptView.setPPTDocBackground(object);
            }
        }
    }


    /**
     * Returns false when the room is not live, the caller is not role 1, there is no online user
     * list, or JSON building fails. Otherwise it returns true, even if no teacher was found.
     */
    public boolean CCsendFlowerData() {
        boolean res = true;
        if (isRoomLive()) {
            if (userRole == 1) {
                if (roomContext == null || roomContext.getOnLineUsers() == null) {
                    res = false;
                } else {
                    String userid = null;
                    String username = null;
                    // The loop keeps the last role-0 user it finds. With no teacher online, userid
                    // and username stay null and the flower is still sent.
                    for (User u : roomContext.getOnLineUsers()) {
                        if (u.getUserRole() == 0) {
                            userid = u.getUserId();
                            username = u.getUserName();
                        }
                    }
                    try {
                        sendFlower(userid, username, interactBean.getUserId());
                    } catch (JSONException e1) {
                        res = false;
                    }
                }
            } else {
                res = false;
            }
        } else {
            res = false;
        }
        return res;
    }

    void sendFlower(String userid, String username, String sender) throws JSONException {
        JSONObject value = new JSONObject();
        new JSONArray();
        value.put("id", Build.SERIAL);
        value.put("uid", userid);
        value.put("uname", username);
        value.put("sender", sender);
        // Unlike the reply messages, "time" here is absolute epoch seconds, not seconds since the
        // live start.
        long diff = System.currentTimeMillis() / 1000;
        JSONObject object = new JSONObject();
        object.put("type", "reward");
        object.put("action", "flower");

        object.put("time", diff);
        object.put("data", value);
        Log.e(TAG, object.toString());
        emit("router", object.toString());

    }

    /**
     * Only roles 0 and 4 may send a cup, and only while live. The target must have a non-empty id,
     * but it is not checked against the online list.
     */
    public boolean CCsendCupData(String userid, String username) {
        boolean res = false;
        if (isRoomLive()) {
            if (userRole == 0 || userRole == 4) {
                // roomContext and its online user list must both be non-null before sending, even
                // though the list itself is not read.
                if (!TextUtils.isEmpty(userid) && roomContext != null && roomContext.getOnLineUsers() != null) {
                    try {
                        sendCup(userid, username, interactBean.getUserId());
                        res = true;
                    } catch (JSONException e1) {
                        res = false;
                    }
                } else {
                    res = false;
                }
            } else {
                res = false;
            }
        } else {
            res = false;
        }
        return res;
    }

    void sendCup(String userid, String username, String sender) throws JSONException {
        JSONObject value = new JSONObject();
        new JSONArray();
        value.put("id", Build.SERIAL);
        value.put("uid", userid);
        value.put("uname", username);
        value.put("sender", sender);
        long diff = System.currentTimeMillis() / 1000;
        JSONObject object = new JSONObject();
        object.put("type", "reward");
        object.put("action", "cup");

        object.put("time", diff);
        object.put("data", value);
        Log.e(TAG, object.toString());
        emit("router", object.toString());

    }


    public void setOnSendCupListener(OnsendCupListener cupListener) {
        this.sendCupListener = cupListener;
    }

    public void setOnSendFlowerListener(OnsendFlowerListener flowerListener) {
        this.sendFlowerListener = flowerListener;
    }


    /**
     * Two-step request: the live status gives the liveId needed for the reward history. A failure
     * in either step is ignored and no callback is invoked.
     */
    public void getRewardHistory(final AtlasCallBack<RoomDocs> callBack) {
        if (atlasClient != null) {
            atlasClient.getLiveStatus(new CCAtlasCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleStartBean((CCStartBean) o);
                }

                public void handleStartBean(CCStartBean ccBaseLiveBean) {
                    MainHandler.requestRewardHistory(mContext, roomId2, ccBaseLiveBean.getLiveId(), new MainHandler.ResultCallback<JSONObject>() {
                        @Override
                        public void onFailed(String err) {

                        }

                        @Override
                        public void onSuccess(JSONObject object) {
                            // Totals are applied only if the room is still live when the response
                            // arrives.
                            if (isRoomLive()) {
                                try {
                                    // If either "total_cup" or "total_flower" is missing, the
                                    // JSONException is logged and no user is updated.
                                    JSONObject totalCup = object.getJSONObject("total_cup");
                                    JSONObject totalFlower = object.getJSONObject("total_flower");

                                    if (roomContext != null) {
                                        // Only roomContext is null-checked here, so
                                        // getOnLineUsers() is expected to be non-null.
                                        for (User u : roomContext.getOnLineUsers()) {
                                            // Flower totals go to role-0 users and cup totals to
                                            // every other role, matched by the keys being user
                                            // ids.
                                            if (u.getUserRole() == 0) {
                                                Iterator<String> iterator = totalFlower.keys();
                                                while (iterator.hasNext()) {
                                                    String name = iterator.next();
                                                    if (u.getUserId().equals(name)) {
                                                        u.setFlowerIndex(totalFlower.getInt(name));
                                                        u.setSendFlower(true);
                                                    }
                                                }
                                            } else {
                                                Iterator<String> iterator = totalCup.keys();
                                                while (iterator.hasNext()) {
                                                    String name = iterator.next();
                                                    if (u.getUserId().equals(name)) {
                                                        u.setCupIndex(totalCup.getInt(name));
                                                        u.setSendCup(true);
                                                    }
                                                }


                                            }


                                        }
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int i, String s) {

                }
            });

        }


    }

    public void setOnStreamStatsListener(OnStreamStatsListener streamStatsListener) {
        this.streamStatsListener = streamStatsListener;
    }

    /**
     * 录制连麦
     */
    public int getRecorderStatus() {
        // Reflects the last successful record call: 1 after start, 2 after pause, 0 after end. A
        // failed call leaves the value as it was.
        return this.pendingMaiState;
    }

    /**
     * On success pendingMaiState becomes 1 before the caller is notified, so getRecorderStatus
     * already reads 1 inside onSuccess.
     */
    public void recordStart(final AtlasCallBack<Void> callBack) {
        this.atlasClient.recordStart(new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((Void) o);
            }

            public void handleSuccess(Void aVoid) {
                pendingMaiState = 1;
                if (callBack != null) {
                    callBack.onSuccess(null);
                }

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onFailure(errMsg);
                }
            }
        });
    }

    public void recordEnd(final AtlasCallBack<Void> callBack) {
        this.atlasClient.recordEnd(new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((Void) o);
            }

            public void handleSuccess(Void aVoid) {
                // End sets 0 before notifying the caller.
                pendingMaiState = 0;
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onFailure(errMsg);
                }
            }
        });
    }

    public void recordPause(final AtlasCallBack<Void> callBack) {
        this.atlasClient.recordPause(new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((Void) o);
            }

            public void handleSuccess(Void aVoid) {
                // Pause sets 2 before notifying the caller.
                pendingMaiState = 2;
                if (callBack != null) {
                    callBack.onSuccess(null);
                }

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onFailure(errMsg);
                }
            }
        });
    }

    public void recordResume(final AtlasCallBack<Void> callBack) {
        this.atlasClient.recordResume(new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((Void) o);
            }

            public void handleSuccess(Void aVoid) {

                if (callBack != null) {
                    callBack.onSuccess(null);
                }

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onFailure(errMsg);
                }
            }
        });
    }


    /**
     * Acts only while live and with assistantSwitch == 1, and only on the entry matching the
     * current user. Role 0 and role 4 are handled; other roles do nothing.
     */
    public void switchSpeak() {
        if (isRoomLive()) {
            if (getInteractBean().getAssistantSwitch() == 1) {
                for (final User user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(interactBean.getUserId())) {
                        if (user.getUserRole() == 0) {//老师
                            // With status 3 the current user is taken down first. Only after that
                            // succeeds are the other users of the opposite role (assistants for a
                            // teacher) taken down too.
                            if (user.getLianmaiStatus() == 3) {
                                // The callback is raw-typed, so its onSuccess takes Object and
                                // casts it to Void. A non-null result would throw
                                // ClassCastException.
                                teacherDownSpeak(user.getUserId(), new AtlasCallBack() {

                                    @Override
                                    public void onSuccess(Object o) {
                                        handleSuccess((Void) o);
                                    }

                                    public void handleSuccess(Void aVoid) {
                                        for (User u : roomContext.getOnLineUsers()) {
                                            if (!u.getUserId().equals(user.getUserId()) && u.getUserRole() == 4) {
                                                // Each assistant is taken down without a callback,
                                                // so their results are not observed.
                                                downSpeakUser(u.getUserId(), null);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {

                                    }
                                });
                            } else {
                                downOthersAndPublish(user);
                            }
                        } else if (user.getUserRole() == 4) {//助教
                            // Mirror of the teacher branch: the assistant goes down first, then
                            // every teacher except itself.
                            if (user.getLianmaiStatus() == 3) {
                                assistantDownSpeakStatus(user.getUserId(), new AtlasCallBack() {

                                    @Override
                                    public void onSuccess(Object o) {
                                        handleSuccess((Void) o);
                                    }

                                    public void handleSuccess(Void aVoid) {
                                        for (User u : roomContext.getOnLineUsers()) {
                                            if (!u.getUserId().equals(user.getUserId()) && u.getUserRole() == 0) {
                                                downSpeakUser(u.getUserId(), null);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {

                                    }
                                });
                            } else {
                                //发言
                                downOthersAndPublish(user);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Every other online teacher or assistant is taken down, and publish is requested after each
     * success. Two such users therefore produce two publish requests, and with none, publish is
     * never requested. Other roles are skipped.
     */
    private void downOthersAndPublish(final User user) {
        for (User u : roomContext.getOnLineUsers()) {
            if (!u.getUserId().equals(user.getUserId())) {
                if (u.getUserRole() == 0) {
                    teacherDownSpeak(u.getUserId(), new AtlasCallBack() {

                        @Override
                        public void onSuccess(Object o) {
                            handleSuccess((Void) o);
                        }

                        public void handleSuccess(Void aVoid) {
                            publish(new AtlasCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    handleSuccess((Void) o);
                                }

                                public void handleSuccess(Void aVoid) {

                                }

                                @Override
                                public void onFailure(String errorMessage) {
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                        }
                    });
                } else if (u.getUserRole() == 4) {
                    assistantDownSpeakStatus(u.getUserId(), new AtlasCallBack() {

                        @Override
                        public void onSuccess(Object o) {
                            handleSuccess((Void) o);
                        }

                        public void handleSuccess(Void aVoid) {
                            publish(new AtlasCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    handleSuccess((Void) o);
                                }

                                public void handleSuccess(Void aVoid) {

                                }

                                @Override
                                public void onFailure(String errorMessage) {
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                        }
                    });
                }
            }
        }
    }

    /**
     * A null callBack is allowed; the result is then discarded.
     */
    private void downSpeakUser(final String userId, final AtlasCallBack<Void> callBack) {
        MainHandler.requestDownSpeak(mContext, userId, roomId2, new MainHandler.ResultCallback<Void>() {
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
     * 下麦
     */
    public void teacherDownSpeak(final String userId, final AtlasCallBack<Void> callBack) {
        // A null userId targets the current user.
        MainHandler.requestTeacherDownSpeak(mContext, userId == null ? interactBean.getUserId() : userId, roomId2, new MainHandler.ResultCallback<Void>() {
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
                    // The unpublish call sits inside the null check, so it runs only when a
                    // callback was supplied. It also runs after the caller's onSuccess, not
                    // before.
                    atlasClient.unpublish(null);
                }
            }
        });
    }


    private doubleTeacherListener doubleTeacherListener;

    public void setDoubleTeacherListener(doubleTeacherListener doubleTeacher) {
        this.doubleTeacherListener = doubleTeacher;
    }

    public void setOnDoubleTeacherIsDrawListener(OnDoubleTeacherIsDrawListener doubleTeacherIsDrawListener) {
        this.doubleTeacherDrawListener = doubleTeacherIsDrawListener;
    }

    public void setOnWarmVideoListener(OnWarmVideoListener mOnWarmVideoListener) {
        this.warmVideoListener = mOnWarmVideoListener;
    }

    public void setOnChatHistoryListener(OnChatHistoryListener mOnChatHistoryListener) {
        this.chatHistoryListener = mOnChatHistoryListener;
    }

    private OnDoubleTeacherIsDrawListener doubleTeacherDrawListener;
    private OnWarmVideoListener warmVideoListener;

    /**
     * Wraps a picture reference in the chat image marker, e.g. "abc" becomes "[img_abc]".
     */
    public String transformPicMsg(String msg) {
        StringBuilder builder = new StringBuilder();
        builder.append("[img_");
        builder.append(msg);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Runs drawing on the looper it is given. Messages are dropped while docView is null, and any
     * obj other than JSONObject or JSONArray is ignored.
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

    public interface doubleTeacherListener {
        void isDoubleTeahcer(boolean isDouble);
    }

    public interface OnChatHistoryListener {
        void getChatHistory(ChatMsgHistory chatMsgHistory);
    }


    public interface OnDoubleTeacherIsDrawListener {
        void DoubleTeacherIsDraw(boolean isDraw);

        void DoubleTeacherIsSetUpTeacher(boolean isMainTeacher);
    }


    public interface OnWarmVideoListener {
        void getVideoUrl(String url);
    }


    public interface OnStreamStatsListener {
        void OnStreamStats(CCPublicStream publicStream);
    }

    public interface OnsendFlowerListener {
        void onSendFlower(SendReward reward);
    }

    public interface OnsendCupListener {
        void onSendCup(SendReward reward);
    }


    public interface OnStartNamedListener {
        void onStartNamedResult(boolean code, ArrayList<String> nameList);
    }

    public interface OnRecivePublishError {
        void onError(String userId, String streamId);
    }

    public interface OnRoomTimerListener {
        void onTimer(long total, long count);

        void onStop();
    }

    public interface OnServerListener {
        void onDisconnect(int code);

        void onConnect();

        void onReconnect();

        void onReconnecting();
    }

    public interface OnClassStatusListener {
        void onStart();

        void onStop();
    }


    public interface OnTeacherDownListener {
        void onTeacherDown();
    }

    public interface OnNotifyInviteListener {
        void onInvite();

        void onCancel();
    }

    public interface OnNotifyStreamListener {
        void onStreamAdded(SubscribeRemoteStream remoteStream);

        void onStreamRemoved(SubscribeRemoteStream remoteStream);

        void onStreamError();
    }

    public interface OnInterWramMediaListener {
        void onInterWram(Object url);
    }

    public interface OnPublishBeakOffListener {
        void onPublishBeakOff(JSONObject jsonObject);

        void onNotifyPublish(String message, String userId);
    }

    public interface OnInterludeMediaListener {
        void onInterlude(JSONObject jsonObject);
    }

    public interface OnVideoControlListener {

        void OnVideoControl(String duration, String currentSentence);
    }


    public interface OnAnswerNamedListener {
        void onAnswered(String userID, ArrayList<String> nameList);
    }

    public interface OnReceiveNamedListener {
        void onReceived(int duration);
    }

    public interface OnRollCallListener {
        void onStart(Vote vote);

        void onStop(String studentId);

        void onResult(VoteResult voteResult);
    }

    public interface OnBrainStomListener {
        void onStart(BrainStom brainStom);

        void onStop(String studengid);
    }

    public interface OnBallotListener {
        void onStart(Ballot ballot);

        void onStop(String studentId);

        void onResult(BallotResult ballotResult);
    }

}
