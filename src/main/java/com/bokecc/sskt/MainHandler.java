package com.bokecc.sskt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyOKHttp;
import com.bokecc.sskt.base.net.EasyOptions;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.bean.PicToken;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.RoomDocs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the class HTTP API (login, room administration, lianmai, announcements, documents,
 * history, rewards). Each request is sent by the SDK's net client on a worker thread; its result is
 * handed to the {@link ResultCallback} on the main thread.
 * <p>
 * Every request is a form POST to {@code https://ccapi.classroom.example/api/class/...} (documents:
 * to the room's document server, {@code api/doc/...}); the reply is JSON
 * {@code {"result":"OK","data":...}}, or {@code {"result":"FAIL","errorMsg":"..."}} which goes to
 * onFailed. Requests that name two rooms send them as roomid (first) and roomid2 (second).
 */
public class MainHandler extends Handler {

    static final String CLASS_API = "https://ccapi.classroom.example/";

    private static final MainHandler MAIN = new MainHandler(Looper.getMainLooper());

    public MainHandler(Looper looper) {
        super(looper);
    }

    /**
     * Result of a request, told on the main thread.
     */
    public interface ResultCallback<T> {
        void onSuccess(T t);

        void onFailed(String err);
    }

    private interface Reader<T> {
        T read(String body, JSONObject reply) throws JSONException;
    }

    private static final Reader<Void> NOTHING = new Reader<Void>() {
        @Override
        public Void read(String body, JSONObject reply) {
            return null;
        }
    };

    private static final Reader<String> BODY = new Reader<String>() {
        @Override
        public String read(String body, JSONObject reply) {
            return body;
        }
    };

    private static final Reader<JSONObject> DATA = new Reader<JSONObject>() {
        @Override
        public JSONObject read(String body, JSONObject reply) throws JSONException {
            return reply.getJSONObject("data");
        }
    };

    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static <T> void post(String baseUrl, String path, Map<String, Object> params,
                                 final Reader<T> reader, final ResultCallback<T> callback) {
        EasyCall call = new EasyOKHttp.Builder().baseUrl(baseUrl).build()
                .createCall(path, new EasyOptions.OKHttpOptionsBuilder().path(path).params(params).build());
        call.enqueue(new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String body = response.string();
                try {
                    JSONObject reply = new JSONObject(body);
                    if (!"OK".equals(reply.optString("result"))) {
                        String err = reply.optString("errorMsg");
                        failed(callback, err.isEmpty() ? body : err);
                        return;
                    }
                    succeeded(callback, reader.read(body, reply));
                } catch (JSONException e) {
                    failed(callback, e.getMessage());
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                failed(callback, String.valueOf(t.getMessage()));
            }
        });
    }

    private static <T> void post(String path, Map<String, Object> params, Reader<T> reader, ResultCallback<T> callback) {
        post(CLASS_API, path, params, reader, callback);
    }

    private static <T> void succeeded(final ResultCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static <T> void failed(final ResultCallback<T> callback, final String err) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(err);
            }
        });
    }

    // ---- login and room ------------------------------------------------------------------------

    /**
     * api/class/login {roomid, userid, role, name, password} → data.sessionid.
     */
    static void login(Context context, String roomId, String userId, int role, String name, String password,
                      ResultCallback<String> callback) {
        post("api/class/login", params("roomid", roomId, "userid", userId, "role", role, "name", name,
                "password", password == null ? "" : password), new Reader<String>() {
            @Override
            public String read(String body, JSONObject reply) throws JSONException {
                return reply.getJSONObject("data").getString("sessionid");
            }
        }, callback);
    }

    /**
     * api/class/room/info {roomid} → data (as text).
     */
    static void getRoomMsg(Context context, String roomId, ResultCallback<String> callback) {
        post("api/class/room/info", params("roomid", roomId), new Reader<String>() {
            @Override
            public String read(String body, JSONObject reply) {
                Object data = reply.opt("data");
                return data == null ? "" : data.toString();
            }
        }, callback);
    }

    /**
     * api/class/room/history {roomid, roomid2 (the room whose documents are shown), sessionid}
     * → data {pageChange[], animation[], draw[], chatLog[]}.
     */
    static void requestRoomHistory(Context context, String roomId, String docRoomId, String sessionId,
                                   ResultCallback<JSONObject> callback) {
        post("api/class/room/history", params("roomid", roomId, "roomid2", docRoomId, "sessionid", sessionId), DATA, callback);
    }

    /**
     * api/class/room/sync {roomid, roomid2} → the whole reply; its data is {timestamp, onlineUsers[]}.
     */
    static void syncRoomInfo(Context context, String roomId, String roomId2, ResultCallback<String> callback) {
        post("api/class/room/sync", params("roomid", roomId, "roomid2", roomId2), BODY, callback);
    }

    /**
     * api/class/room/update {roomid, roomid2, key, value}: one room setting (video_mode, classtype,
     * talker_bitrate, publisher_bitrate, templatetype, name, desc, allow_chat, allow_audio).
     */
    private static void updateRoom(String roomId, String roomId2, String key, Object value, ResultCallback<Void> callback) {
        post("api/class/room/update", params("roomid", roomId, "roomid2", roomId2, "key", key, "value", value), NOTHING, callback);
    }

    static void setMediaMode(Context context, String roomId, String roomId2, int mode, ResultCallback<Void> callback) {
        updateRoom(roomId, roomId2, "video_mode", mode, callback);
    }

    static void setLianmaiMode(Context context, String roomId, String roomId2, int mode, ResultCallback<Void> callback) {
        updateRoom(roomId, roomId2, "classtype", mode, callback);
    }

    static void setStudentBitrate(Context context, String roomId, String roomId2, int bitrate, ResultCallback<Void> callback) {
        updateRoom(roomId, roomId2, "talker_bitrate", bitrate, callback);
    }

    static void setTeacherBitrate(Context context, String roomId, String roomId2, int bitrate, ResultCallback<Void> callback) {
        updateRoom(roomId, roomId2, "publisher_bitrate", bitrate, callback);
    }

    static void setRoomTemplate(Context context, String roomId, String roomId2, int template, ResultCallback<Void> callback) {
        updateRoom(roomId, roomId2, "templatetype", template, callback);
    }

    static void setRoomName(Context context, String roomId, String roomId2, String name, ResultCallback<Void> callback) {
        updateRoom(roomId, roomId2, "name", name, callback);
    }

    static void setRoomDesc(Context context, String roomId, String roomId2, String desc, ResultCallback<Void> callback) {
        updateRoom(roomId, roomId2, "desc", desc, callback);
    }

    /**
     * @param allowChat false gags the whole room, true lifts the gag
     */
    static void setGagAll(Context context, String roomId, String roomId2, boolean allowChat, ResultCallback<Void> callback) {
        updateRoom(roomId, roomId2, "allow_chat", allowChat, callback);
    }

    static void setAudioAllowed(Context context, String roomId, String roomId2, boolean allowed, ResultCallback<Void> callback) {
        updateRoom(roomId, roomId2, "allow_audio", allowed, callback);
    }

    /**
     * api/class/room/mainstream {roomid, roomid2, userid}: whose stream is the main picture ("" for none).
     */
    static void changeMainStream(Context context, String roomId, String roomId2, String userId, ResultCallback<Void> callback) {
        post("api/class/room/mainstream", params("roomid", roomId, "roomid2", roomId2, "userid", userId), NOTHING, callback);
    }

    /**
     * api/class/user/lock {userid, roomid, lock}.
     */
    static void lockUser(Context context, String userId, String roomId, boolean lock, ResultCallback<Void> callback) {
        post("api/class/user/lock", params("userid", userId, "roomid", roomId, "lock", lock), NOTHING, callback);
    }

    /**
     * api/class/live/stop {roomid, roomid2, userid}: ends the class.
     */
    static void stopLive(Context context, String roomId, String roomId2, String userId, ResultCallback<Void> callback) {
        post("api/class/live/stop", params("roomid", roomId, "roomid2", roomId2, "userid", userId), NOTHING, callback);
    }

    /**
     * api/class/media/url {roomid, videoid, mediatype} → the whole reply; data.app_playurl is the
     * warm-up video URL.
     */
    static void getMediaUrl(Context context, String roomId, String videoId, String mediaType, ResultCallback<String> callback) {
        post("api/class/media/url", params("roomid", roomId, "videoid", videoId, "mediatype", mediaType), BODY, callback);
    }

    // ---- publishing and the mic (lianmai) -----------------------------------------------------

    /**
     * api/class/publish/result {roomid, userid, result ("1" published, "0" failed), streamid}.
     */
    static void updatePublishResult(Context context, String roomId, String userId, String result, String streamId,
                                    ResultCallback<Void> callback) {
        post("api/class/publish/result", params("roomid", roomId, "userid", userId, "result", result, "streamid", streamId), NOTHING, callback);
    }

    /**
     * api/class/publish/status {userid, roomid, status (1 published, 0 failed), streamid}: the
     * assistant's publish state.
     */
    static void updatePublishStatus(Context context, String userId, String roomId, int status, String streamId,
                                    ResultCallback<Void> callback) {
        post("api/class/publish/status", params("userid", userId, "roomid", roomId, "status", status, "streamid", streamId), NOTHING, callback);
    }

    /**
     * api/class/speak/assistant_down {userid, roomid}: takes an assistant off the mic.
     */
    static void kickOutAssistant(Context context, String userId, String roomId, ResultCallback<Void> callback) {
        post("api/class/speak/assistant_down", params("userid", userId, "roomid", roomId), NOTHING, callback);
    }

    /**
     * api/class/speak/teacher_down {userid, roomid}: takes the presenter off the mic.
     */
    static void requestTeacherDownSpeak(Context context, String userId, String roomId, ResultCallback<Void> callback) {
        post("api/class/speak/teacher_down", params("userid", userId, "roomid", roomId), NOTHING, callback);
    }

    /**
     * api/class/speak/down {userid, roomid}: takes a presenter or assistant off the mic.
     */
    static void requestDownSpeak(Context context, String userId, String roomId, ResultCallback<Void> callback) {
        post("api/class/speak/down", params("userid", userId, "roomid", roomId), NOTHING, callback);
    }

    /**
     * api/class/speak/invite {roomid, userid (who invites), targetid}.
     */
    static void inviteLianMai(Context context, String roomId, String userId, String targetId, ResultCallback<Void> callback) {
        post("api/class/speak/invite", params("roomid", roomId, "userid", userId, "targetid", targetId), NOTHING, callback);
    }

    /**
     * api/class/speak/certain {roomid, userid (who agrees), targetid (whose raised hand)}.
     */
    static void certainHandup(Context context, String roomId, String userId, String targetId, ResultCallback<Void> callback) {
        post("api/class/speak/certain", params("roomid", roomId, "userid", userId, "targetid", targetId), NOTHING, callback);
    }

    /**
     * api/class/speak/accept {roomid, userid}: accepts an invitation.
     */
    static void acceptInvite(Context context, String roomId, String userId, ResultCallback<Void> callback) {
        post("api/class/speak/accept", params("roomid", roomId, "userid", userId), NOTHING, callback);
    }

    /**
     * api/class/speak/request {roomid, userid}: asks to go on the mic.
     */
    static void requestLianMai(Context context, String roomId, String userId, ResultCallback<Void> callback) {
        post("api/class/speak/request", params("roomid", roomId, "userid", userId), NOTHING, callback);
    }

    /**
     * api/class/speak/cancel {roomid, userid}: withdraws a request or invitation.
     */
    static void cancelLianMai(Context context, String roomId, String userId, ResultCallback<Void> callback) {
        post("api/class/speak/cancel", params("roomid", roomId, "userid", userId), NOTHING, callback);
    }

    /**
     * api/class/speak/kick {roomid, userid}: ends a user's time on the mic.
     */
    static void kickFromLianMai(Context context, String roomId, String userId, ResultCallback<Void> callback) {
        post("api/class/speak/kick", params("roomid", roomId, "userid", userId), NOTHING, callback);
    }

    /**
     * api/class/speak/kick_all {roomid, roomid2}.
     */
    static void kickDownAllMai(Context context, String roomId, String roomId2, ResultCallback<Void> callback) {
        post("api/class/speak/kick_all", params("roomid", roomId, "roomid2", roomId2), NOTHING, callback);
    }

    // ---- announcements, rewards, pictures ----------------------------------------------------

    /**
     * api/class/announcement/release {roomid, roomid2, announcement}.
     */
    static void releaseAnnouncement(Context context, String roomId, String roomId2, String announcement,
                                    ResultCallback<Void> callback) {
        post("api/class/announcement/release", params("roomid", roomId, "roomid2", roomId2, "announcement", announcement), NOTHING, callback);
    }

    /**
     * api/class/announcement/remove {roomid, roomid2}.
     */
    static void removeAnnouncement(Context context, String roomId, String roomId2, ResultCallback<Void> callback) {
        post("api/class/announcement/remove", params("roomid", roomId, "roomid2", roomId2), NOTHING, callback);
    }

    /**
     * api/class/reward/history {roomid, liveid} → data {total_cup{userid: n}, total_flower{userid: n}}.
     */
    static void requestRewardHistory(Context context, String roomId, String liveId, ResultCallback<JSONObject> callback) {
        post("api/class/reward/history", params("roomid", roomId, "liveid", liveId), DATA, callback);
    }

    /**
     * api/class/pic/token {userid, roomid} → data {token, upload_url, key, pic_url, expire}.
     */
    static void getPicUploadToken(Context context, String userId, String roomId, ResultCallback<PicToken> callback) {
        post("api/class/pic/token", params("userid", userId, "roomid", roomId), new Reader<PicToken>() {
            @Override
            public PicToken read(String body, JSONObject reply) throws JSONException {
                JSONObject data = reply.getJSONObject("data");
                PicToken token = new PicToken();
                token.setToken(data.getString("token"));
                token.setUploadUrl(data.optString("upload_url"));
                token.setKey(data.optString("key"));
                token.setPicUrl(data.optString("pic_url"));
                token.setExpire(data.optLong("expire"));
                return token;
            }
        }, callback);
    }

    // ---- documents ----------------------------------------------------------------------------

    /**
     * api/class/doc/upload_url {roomid, name, size, roomid2} → data.url.
     */
    static void requestUploadImageUrl(Context context, String roomId, String name, long size, String roomId2,
                                      ResultCallback<String> callback) {
        post("api/class/doc/upload_url", params("roomid", roomId, "name", name, "size", size, "roomid2", roomId2), new Reader<String>() {
            @Override
            public String read(String body, JSONObject reply) throws JSONException {
                return reply.getJSONObject("data").getString("url");
            }
        }, callback);
    }

    /**
     * &lt;docServer&gt;api/doc/info {roomid, docid} → data: a document (see {@link #readDoc}).
     */
    static void getRoomDoc(Context context, String docServer, String roomId, String docId, ResultCallback<DocInfo> callback) {
        post(docServer == null || docServer.isEmpty() ? CLASS_API : docServer, "api/doc/info",
                params("roomid", roomId, "docid", docId), new Reader<DocInfo>() {
                    @Override
                    public DocInfo read(String body, JSONObject reply) throws JSONException {
                        return readDoc(reply.getJSONObject("data"));
                    }
                }, callback);
    }

    /**
     * api/class/doc/list {userid, roomid} → data.docs[]: documents (see {@link #readDoc}).
     */
    static void getRoomDocs(Context context, String userId, String roomId, ResultCallback<RoomDocs> callback) {
        post("api/class/doc/list", params("userid", userId, "roomid", roomId), new Reader<RoomDocs>() {
            @Override
            public RoomDocs read(String body, JSONObject reply) throws JSONException {
                JSONArray docs = reply.getJSONObject("data").getJSONArray("docs");
                RoomDocs roomDocs = new RoomDocs();
                for (int i = 0; i < docs.length(); i++) {
                    roomDocs.getDoneDocs().add(readDoc(docs.getJSONObject(i)));
                }
                return roomDocs;
            }
        }, callback);
    }

    /**
     * api/class/doc/delete {userid, roomid, docid}.
     */
    static void deleteDoc(Context context, String userId, String roomId, String docId, ResultCallback<Void> callback) {
        post("api/class/doc/delete", params("userid", userId, "roomid", roomId, "docid", docId), NOTHING, callback);
    }

    /**
     * A document: {docid, name, roomid, page_total, use_sdk, mode, width, height, status (1 done),
     * pages: [image URLs]}.
     */
    private static DocInfo readDoc(JSONObject doc) throws JSONException {
        DocInfo info = new DocInfo();
        info.setDocId(doc.getString("docid"));
        info.setName(doc.optString("name"));
        info.setRoomId(doc.optString("roomid"));
        info.setPageTotalNum(doc.optInt("page_total"));
        info.setUseSDK(doc.optBoolean("use_sdk"));
        info.setDocMode(doc.optInt("mode"));
        info.setWith(doc.optInt("width"));
        info.setHeight(doc.optInt("height"));
        info.setDocStatus(doc.optInt("status", 1));
        JSONArray pages = doc.optJSONArray("pages");
        if (pages != null) {
            for (int i = 0; i < pages.length(); i++) {
                info.getAllImgUrls().add(pages.getString(i));
            }
        }
        return info;
    }
}
