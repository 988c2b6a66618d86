// Stand-in for the classroom SDK's servers (com.bokecc.sskt; the vendor's service is not available), served by the
// LessonServer beside the lessons API under the paths the SDK requests once `lessononline.server` rewrites their hosts:
// - the serving API  https://api.classroom.example/api/... (dispatch, room/join, atlas token, live stat/start/stop,
//   stream reports, metric, record, active),
// - the report server http://report.example/api/{basicinfo,streaminfo,errorinfo}/ (replies ignored by the SDK),
// - the class API    https://ccapi.classroom.example/api/class/... (login, room info/history/sync/update, lianmai,
//   announcements, rewards, pictures, documents) and api/doc/info on the room's document server (the same host).
// Replies are {"result":"OK", ...} or {"result":"FAIL","errorMsg":"..."}.
//
// Rooms are the lessons' classrooms made by Ccliveb/cate_room (Store.rooms): api/class/login accepts exactly that room
// id and password and opens a session; api/room/join returns the room, the user (role presenter/talker/...), chat_url
// (the class socket: an MQTT broker, see ClassroomRelay) and mq_token. State kept per room: the users and who is online,
// live started/stopped, the mic (lianmai) queue and hand-ups, the room settings, chats and the announcement. Every
// change of the user list is published to the room as `room_context` (retained, so a client that subscribes later
// gets the current list), mic changes also as `speak_context`. The class's page changes and drawing are kept as the room
// history (api/class/room/history) until the class stops; room/mainstream sets whom the class follows (is_follow).
// Board pictures: api/class/doc/upload_url hands out <base>/doc/<roomid>/<docid>/0.jpg; a PUT of the picture there
// stores it (reply data {docid, url}) and a GET serves it.
//
// Use in tests: nothing to do beyond starting the LessonServer (AppCase does): the broker and relay start on the first
// classroom login, on a free loopback port, when moquette (io.moquette:moquette-broker, test scope) is on the class
// path, and stop with LessonServer.stop(). server.classroom() gives the state (room(id), member(roomId, userId)) and
// brokerUri(); the topics are those of ClassroomRelay. A second participant besides the app's (singleton) SDK session:
// com.talbefen.lessononline.sdk.ClassClient (src/test) logs in, joins and talks on the class socket as the SDK does.
// A test that joins with the SDK should end with CCInteractSession.getInstance().releaseAll() (the session outlives
// the test, and its socket would keep retrying the stopped broker).
// Defaults of a new room: mic mode (classtype) 3 = auto, so hand-up and requests work as the SDK allows them;
// video_mode 1 (audio and video); template 4 (tile); allow_chat and allow_audio true.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ClassroomApi {

    /** A classroom: one lesson's room. */
    public static final class Room {
        public final String id;
        public final String pass;
        public String name;
        public String desc = "";
        public boolean live;
        public String liveId = "";
        public long liveStart;
        /** classtype, video_mode, templatetype, is_follow, allow_chat, allow_audio, talker_bitrate, publisher_bitrate. */
        public final JSONObject setting = Req.obj("classtype", 3, "video_mode", 1, "templatetype", 4, "is_follow", "",
                "allow_chat", true, "allow_audio", true, "talker_bitrate", 200, "publisher_bitrate", 500);
        /** Users who logged in, by user id, in order of arrival. */
        public final Map<String, Member> members = new LinkedHashMap<>();
        /** Chat messages as sent to the room: {userid, username, userrole, msg, time}. */
        public final List<JSONObject> chats = new ArrayList<>();
        public String announcement = "";
        /** Recording of the live: 0 none (or ended), 1 recording, 2 paused. */
        public int record;
        /** The class's page changes (as history entries) and drawing (each draw's value.data), in order. */
        final JSONArray pageChanges = new JSONArray();
        final JSONArray draws = new JSONArray();
        long timestamp;

        Room(String id, String pass, String name) {
            this.id = id;
            this.pass = pass;
            this.name = name;
        }

        /** A time stamp later than every one the room gave before (clients drop older contexts). */
        long stamp() {
            timestamp = Math.max(System.currentTimeMillis(), timestamp + 1);
            return timestamp;
        }
    }

    /** A user of a room. lianmai: 0 idle, 1 in the queue, 2 going up, 3 on the mic, 4 invited. */
    public static final class Member {
        public final String userId;
        public final Room room;
        public String name;
        public String role;
        public String sessionId;
        /** MQTT client id of the user's latest class socket connection. */
        String clientId = "";
        public boolean online;
        public boolean lock;
        public int lianmai;
        public String streamId = "";
        public boolean handUp;
        public boolean allowChat = true;
        public boolean allowAudio = true;
        public boolean allowVideo = true;
        public boolean allowDraw;
        public boolean allowAssistant;

        Member(Room room, String userId) {
            this.room = room;
            this.userId = userId;
        }

        boolean teaches() {
            return role.equals("presenter") || role.equals("assistant");
        }

        JSONObject setting() {
            return Req.obj("allow_audio", allowAudio, "allow_video", allowVideo, "allow_chat", allowChat,
                    "allow_draw", allowDraw, "allow_assistant", allowAssistant, "hand_up", handUp);
        }

        JSONObject json() {
            return Req.obj("id", userId, "name", name, "role", role, "streamid", streamId, "lianmai_status", lianmai,
                    "upmai", false, "lock", lock, "setting", setting());
        }
    }

    private static final String[] ROLES = {"presenter", "talker", "auditor", "inspector", "assistant"};

    private final Store store;
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Member> sessions = new HashMap<>();
    /** Chat pictures: upload tokens given out (token -> key); the pictures go to the store's files. */
    private final Map<String, String> picTokens = new HashMap<>();
    /** Board pictures by URL path; null until the picture is put. */
    private final Map<String, byte[]> files = new HashMap<>();
    private ClassroomRelay relay;

    private ClassroomApi(Store store) {
        this.store = store;
    }

    static ClassroomApi register(LessonServer s) {
        ClassroomApi c = new ClassroomApi(s.store());
        // serving API
        s.on("/api/dispatch", r -> Req.obj("data", new JSONArray(java.util.Collections.<Object>singletonList(
                Req.obj("domain", "api.classroom.example", "area_code", "000", "is_abroad", 0, "name", "默认线路"))),
                "current", "000"));
        s.on("/api/room/join", c::join);
        s.on("/api/atlas/token/create", r -> Req.obj("token", "atlas-" + r.get("userid") + "-" + r.get("roomid"), "isp", "default"));
        s.on("/api/live/stat", r -> {
            Room room = c.room(r.get("roomid"), true);
            return Req.obj("started", room.live, "liveid", room.liveId);
        });
        s.on("/api/live/start", c::startLive);
        s.on("/api/live/stop", r -> c.stopLive(c.room(r.get("roomid"), true)));
        for (String a : new String[]{"added", "remove", "subscribe", "unsubscribe", "break"}) {
            s.on("/api/atlas/stream/" + a, r -> null);
        }
        s.on("/api/v1/serve/metric/get", r -> Req.obj("data", Req.obj("domain", "report.example", "interval", 60)));
        String[] records = {"end", "start", "pause", "resume"};
        for (int i = 0; i < records.length; i++) {
            final int status = i == 3 ? 1 : i;
            s.on("/api/record/" + records[i], r -> c.record(r.get("liveid"), status));
        }
        s.on("/api/active", r -> null);
        // report server
        for (String a : new String[]{"basicinfo", "streaminfo", "errorinfo"}) {
            s.on("/api/" + a + "/", r -> null);
        }
        // class API
        s.on("/api/class/login", c::login);
        s.on("/api/class/room/info", r -> {
            Room room = c.room(r.get("roomid"), true);
            return Req.obj("data", Req.obj("id", room.id, "name", room.name, "desc", room.desc, "setting", room.setting));
        });
        s.on("/api/class/room/history", r -> {
            Room room = c.room(r.get("roomid"), true);
            return Req.obj("data", Req.obj("pageChange", room.pageChanges, "animation", new JSONArray(), "draw", room.draws,
                    "chatLog", new JSONArray(new ArrayList<Object>(room.chats))));
        });
        s.on("/api/class/room/sync", r -> Req.obj("data", c.context(c.room(r.get("roomid"), true), false)));
        s.on("/api/class/room/update", c::update);
        s.on("/api/class/room/mainstream", r -> {
            Room room = c.room(r.get("roomid"), true);
            room.setting.put("is_follow", r.get("userid"));
            c.publish(room, "room_setting", Req.obj("changed", new JSONArray(java.util.Collections.<Object>singletonList("is_follow")),
                    "setting", room.setting));
            return null;
        });
        s.on("/api/class/user/lock", r -> {
            Member m = c.member(r, "userid");
            m.lock = Boolean.parseBoolean(r.get("lock"));
            c.publish(m.room, "lock", Req.obj("id", m.userId, "lock", m.lock));
            c.changed(m.room, false);
            return null;
        });
        s.on("/api/class/live/stop", r -> {
            Member m = c.member(r, "userid");
            if (!m.teaches()) {
                throw ApiError.fail("没有权限");
            }
            return c.stopLive(m.room);
        });
        s.on("/api/class/media/url", r -> Req.obj("data", new JSONObject()));
        s.on("/api/class/publish/result", r -> c.published(c.member(r, "userid"), r.get("result").equals("1"), r.get("streamid")));
        s.on("/api/class/publish/status", r -> c.published(c.member(r, "userid"), r.get("status").equals("1"), r.get("streamid")));
        for (String a : new String[]{"assistant_down", "teacher_down", "down", "kick", "cancel"}) {
            s.on("/api/class/speak/" + a, r -> c.mic(c.member(r, "userid"), 0));
        }
        s.on("/api/class/speak/request", r -> {
            Member m = c.member(r, "userid");
            return c.mic(m, m.room.setting.getIntValue("classtype") == 3 ? 2 : 1);
        });
        s.on("/api/class/speak/accept", r -> {
            Member m = c.member(r, "userid");
            if (m.lianmai != 4) {
                throw ApiError.fail("没有收到邀请");
            }
            return c.mic(m, 2);
        });
        s.on("/api/class/speak/invite", r -> c.mic(c.target(r), 4));
        s.on("/api/class/speak/certain", r -> c.mic(c.target(r), 2));
        s.on("/api/class/speak/kick_all", r -> {
            Room room = c.room(r.get("roomid"), true);
            for (Member m : room.members.values()) {
                m.lianmai = 0;
                m.streamId = "";
            }
            c.changed(room, true);
            return null;
        });
        s.on("/api/class/announcement/release", r -> c.announce(c.room(r.get("roomid"), true), "release", r.get("announcement")));
        s.on("/api/class/announcement/remove", r -> c.announce(c.room(r.get("roomid"), true), "remove", ""));
        s.on("/api/class/reward/history", r -> Req.obj("data", Req.obj("total_cup", new JSONObject(), "total_flower", new JSONObject())));
        s.on("/api/class/pic/token", c::picToken);
        s.on("/api/class/pic/upload", c::picUpload);
        s.on("/api/class/doc/upload_url", r -> {
            String path = "/doc/" + c.room(r.get("roomid"), true).id + "/" + r.store.randomHex(8) + "/0.jpg";
            c.files.put(path, null);
            return Req.obj("data", Req.obj("url", r.store.baseUrl + path));
        });
        s.on("/api/class/doc/list", r -> Req.obj("data", Req.obj("docs", new JSONArray())));
        s.on("/api/class/doc/delete", r -> null);
        s.on("/api/doc/info", r -> {
            throw ApiError.fail("文档不存在");
        });
        return c;
    }

    /** Runs one action: its fields next to "result":"OK", or "FAIL" with its errorMsg. */
    static JSONObject dispatch(LessonServer.Handler handler, Req req) {
        JSONObject reply = new JSONObject(true);
        try {
            Object result = handler.handle(req);
            reply.put("result", "OK");
            if (result instanceof JSONObject) {
                reply.putAll((JSONObject) result);
            }
        } catch (ApiError e) {
            reply.put("result", "FAIL");
            reply.put("errorMsg", e.getMessage());
        }
        return reply;
    }

    // ---- state, for tests ----

    public Room room(String roomId) {
        synchronized (store) {
            return rooms.get(roomId);
        }
    }

    public Member member(String roomId, String userId) {
        synchronized (store) {
            Room room = rooms.get(roomId);
            return room == null ? null : room.members.get(userId);
        }
    }

    /** The class socket broker, e.g. "tcp://127.0.0.1:41234"; null before the first classroom login. */
    public String brokerUri() {
        synchronized (store) {
            return relay == null ? null : relay.brokerUri;
        }
    }

    /**
     * A board picture's URL path: PUT (upload not null) stores the picture at a path doc/upload_url handed out and
     * returns the reply; GET returns the picture. Null when the path is unknown (or the picture not put yet).
     */
    public byte[] file(String path, byte[] upload) {
        synchronized (store) {
            if (upload == null || !files.containsKey(path)) {
                return upload == null ? files.get(path) : null;
            }
            files.put(path, upload);
            String docId = path.split("/")[3];
            return Req.obj("result", "OK", "data", Req.obj("docid", docId, "url", store.baseUrl + path)).toJSONString()
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    void stop() {
        ClassroomRelay r;
        synchronized (store) {
            r = relay;
            relay = null;
        }
        if (r != null) {
            r.stop();
        }
    }

    // ---- actions ----

    /** The room made by Ccliveb/cate_room with this id (its lesson gives the name). */
    private Room room(String roomId, boolean known) {
        Room room = rooms.get(roomId);
        if (room == null) {
            for (Map.Entry<String, JSONObject> e : store.rooms.entrySet()) {
                if (e.getValue().getString("roomid").equals(roomId)) {
                    Store.Lesson l = store.lessons.get(e.getKey());
                    room = new Room(roomId, e.getValue().getString("roompass"), l == null ? "" : l.name);
                    rooms.put(roomId, room);
                }
            }
        }
        if (room == null && known) {
            throw ApiError.fail("房间不存在");
        }
        return room;
    }

    private Member member(Req r, String userField) {
        Member m = room(r.get("roomid"), true).members.get(r.get(userField));
        if (m == null) {
            throw ApiError.fail("用户不在房间内");
        }
        return m;
    }

    private Member target(Req r) {
        Member by = member(r, "userid");
        if (!by.teaches()) {
            throw ApiError.fail("没有权限");
        }
        Member m = by.room.members.get(r.get("targetid"));
        if (m == null || !m.online) {
            throw ApiError.fail("用户不在房间内");
        }
        return m;
    }

    private Object login(Req r) {
        Room room = room(r.get("roomid"), false);
        if (room == null || !room.pass.equals(r.get("password"))) {
            throw ApiError.fail("房间号或密码错误");
        }
        int role = r.getInt("role", -1);
        if (role < 0 || role >= ROLES.length) {
            throw ApiError.fail("角色错误");
        }
        String userId = r.need("userid", "用户错误");
        Member m = room.members.get(userId);
        if (m == null) {
            m = new Member(room, userId);
            room.members.put(userId, m);
        }
        m.name = r.get("name");
        m.role = ROLES[role];
        m.sessionId = store.randomHex(16);
        sessions.put(m.sessionId, m);
        if (relay == null) {
            relay = ClassroomRelay.start(this, store);
        }
        return Req.obj("data", Req.obj("sessionid", m.sessionId));
    }

    private Object join(Req r) {
        Member m = sessions.get(r.get("sessionid"));
        if (m == null) {
            throw ApiError.fail("会话已失效，请重新登录");
        }
        Room room = m.room;
        m.online = true;
        changed(room, false);
        String host = relay.brokerUri.replaceAll("^[a-z]+://|:\\d+$", "");
        return Req.obj("data", Req.obj(
                "talker_bitrate", room.setting.getIntValue("talker_bitrate"),
                "publisher_bitrate", room.setting.getIntValue("publisher_bitrate"),
                "chart_server", new JSONArray(java.util.Collections.<Object>singletonList("report.example")),
                "mq_token", new JSONArray(java.util.Arrays.<Object>asList(host, store.randomHex(8))),
                "live", Req.obj("id", room.liveId, "status", room.live ? 1 : 0, "isp", "default",
                        "atlas_token", "atlas-" + m.sessionId, "start_time", room.liveStart, "last_time",
                        room.live ? System.currentTimeMillis() - room.liveStart : 0, "live_time", String.valueOf(room.liveStart)),
                "user", Req.obj("id", m.userId, "name", m.name, "role", m.role, "roomid", room.id,
                        "sessionid", m.sessionId, "lock", m.lock, "setting", m.setting()),
                "room", Req.obj("id", room.id, "name", room.name, "desc", room.desc, "chat_url", relay.brokerUri,
                        "doc_server", "https://ccapi.classroom.example/", "push_url", "", "cdn_switch", 0,
                        "max_streams", 6, "max_members", 100, "area_code", "000", "double_teacher_switch", 0,
                        "assistant_switch", 0, "show_exit", 1, "video_zoom", "", "video_id", "", "media_type", 0,
                        "speak_rotate", Req.obj("status", 0, "duration", 0)),
                "setting", room.setting));
    }

    private Object startLive(Req r) {
        Room room = room(r.get("roomid"), true);
        if (!room.live) {
            room.live = true;
            room.liveId = store.randomHex(8).toUpperCase(Locale.ROOT);
            room.liveStart = System.currentTimeMillis();
            publish(room, "start_live", Req.obj("liveId", room.liveId));
        }
        return Req.obj("liveId", room.liveId);
    }

    private Object stopLive(Room room) {
        if (room.live) {
            room.live = false;
            for (Member m : room.members.values()) {
                m.lianmai = 0;
                m.streamId = "";
                m.handUp = false;
            }
            room.pageChanges.clear();
            room.draws.clear();
            publish(room, "stop_live", new JSONObject());
            changed(room, true);
        }
        return null;
    }

    private Object mic(Member m, int status) {
        if (status != 0 && !m.room.live) {
            throw ApiError.fail("直播未开始");
        }
        m.lianmai = status;
        if (status == 0) {
            m.streamId = "";
        }
        if (status == 2) {
            m.handUp = false;
        }
        changed(m.room, true);
        return null;
    }

    private Object published(Member m, boolean ok, String streamId) {
        m.lianmai = ok ? 3 : 0;
        m.streamId = ok ? streamId : "";
        changed(m.room, true);
        return null;
    }

    private Object update(Req r) {
        Room room = room(r.get("roomid"), true);
        String key = r.need("key", "参数错误");
        String value = r.get("value");
        if (key.equals("name")) {
            room.name = value;
        } else if (key.equals("desc")) {
            room.desc = value;
        } else if (key.equals("allow_chat") || key.equals("allow_audio")) {
            room.setting.put(key, Boolean.parseBoolean(value));
        } else if (room.setting.containsKey(key)) {
            room.setting.put(key, key.equals("is_follow") ? value : Integer.parseInt(value));
        } else {
            throw ApiError.fail("参数错误");
        }
        JSONArray changedKeys = new JSONArray();
        changedKeys.add(key);
        publish(room, "room_setting", Req.obj("changed", changedKeys, "setting", room.setting));
        return null;
    }

    private Object record(String liveId, int status) {
        for (Room room : rooms.values()) {
            if (room.live && room.liveId.equals(liveId)) {
                room.record = status;
                return null;
            }
        }
        throw ApiError.fail("直播未开始");
    }

    /** A picture's upload: the upload URL takes {token, key, file (base64)}; the picture is then at pic_url. */
    private Object picToken(Req r) {
        member(r, "userid");
        String token = store.randomHex(8);
        String key = "pic/" + store.randomHex(8) + ".jpg";
        picTokens.put(token, key);
        return Req.obj("data", Req.obj("token", token, "upload_url", "https://ccapi.classroom.example/api/class/pic/upload",
                "key", key, "pic_url", "https://ccapi.classroom.example/" + key, "expire", 3600));
    }

    private Object picUpload(Req r) {
        String key = picTokens.remove(r.get("token"));
        if (key == null || !key.equals(r.get("key"))) {
            throw ApiError.fail("上传凭证无效");
        }
        store.files.put("/" + key, java.util.Base64.getDecoder().decode(r.need("file", "没有图片")));
        return null;
    }

    private Object announce(Room room, String action, String text) {
        room.announcement = text;
        publish(room, "announcement", Req.obj("action", action, "announcement", text));
        return null;
    }

    /** {timestamp, onlineUsers[], setting?}: the users online now. */
    private JSONObject context(Room room, boolean withSetting) {
        JSONArray users = new JSONArray();
        for (Member m : room.members.values()) {
            if (m.online) {
                users.add(m.json());
            }
        }
        JSONObject c = Req.obj("timestamp", room.stamp(), "onlineUsers", users);
        if (withSetting) {
            c.put("setting", room.setting);
        }
        return c;
    }

    /** Tells the room its users changed: speak_context first when the mic changed, then room_context (retained). */
    private void changed(Room room, boolean mic) {
        if (relay == null) {
            return;
        }
        if (mic) {
            relay.toRoom(room.id, "speak_context", context(room, false), false);
        }
        relay.toRoom(room.id, "room_context", context(room, true), true);
    }

    private void publish(Room room, String event, JSONObject data) {
        if (relay != null) {
            relay.toRoom(room.id, event, data, false);
        }
    }

    // ---- class socket events (called by ClassroomRelay with the store locked) ----

    /** A class socket connected (user name = session id) or went away. */
    void connection(String sessionId, String clientId, boolean up) {
        Member m = sessions.get(sessionId);
        if (m == null || (!up && !clientId.equals(m.clientId))) {
            return;
        }
        if (up) {
            m.clientId = clientId;
        }
        if (m.online != up) {
            m.online = up;
            if (!up) {
                m.lianmai = 0;
                m.streamId = "";
                m.handUp = false;
            }
            changed(m.room, !up);
        }
    }

    /** An event a client sent to sskt/up/<room>; data is the text it sent. */
    void event(String roomId, String sessionId, String event, String data) {
        Member m = sessions.get(sessionId);
        if (m == null || !m.room.id.equals(roomId)) {
            return;
        }
        Room room = m.room;
        switch (event) {
            case "chat_message": {
                boolean gagged = !m.allowChat || (!room.setting.getBooleanValue("allow_chat") && !m.teaches());
                if (gagged || data == null || data.trim().isEmpty()) {
                    return;
                }
                JSONObject chat = Req.obj("userid", m.userId, "username", m.name, "userrole", m.role, "msg", data,
                        "time", Store.now());
                room.chats.add(chat);
                publish(room, "chat_message", chat);
                break;
            }
            case "switch_user_setting": {
                JSONObject o = JSONObject.parseObject(data);
                Member target = room.members.get(o.getString("userid"));
                boolean value = o.getBooleanValue("value");
                String changed = o.getString("changed");
                if (target == null || (target != m && !m.teaches())) {
                    return;
                }
                if (changed.equals("hand_up")) {
                    target.handUp = value;
                } else if (changed.equals("allow_chat")) {
                    target.allowChat = value;
                } else if (changed.equals("allow_audio")) {
                    target.allowAudio = value;
                } else if (changed.equals("allow_video")) {
                    target.allowVideo = value;
                } else if (changed.equals("allow_draw")) {
                    target.allowDraw = value;
                } else if (changed.equals("allow_assistant")) {
                    target.allowAssistant = value;
                } else {
                    return;
                }
                publish(room, "user_setting", Req.obj("userid", target.userId, "changed", changed, "setting", target.setting()));
                break;
            }
            case "kick_out": {
                Member target = room.members.get(JSONObject.parseObject(data).getString("userId"));
                if (!m.teaches() || target == null || target == m) {
                    return;
                }
                relay.toSession(target.sessionId, "kick_out", Req.obj("userId", target.userId));
                target.online = false;
                target.lianmai = 0;
                target.streamId = "";
                sessions.remove(target.sessionId);
                room.members.remove(target.userId);
                changed(room, true);
                break;
            }
            case "room_user_count": {
                int classCount = 0;
                int audience = 0;
                for (Member u : room.members.values()) {
                    if (u.online) {
                        if (u.role.equals("auditor")) {
                            audience++;
                        } else {
                            classCount++;
                        }
                    }
                }
                relay.toSession(sessionId, "room_user_count", Req.obj("classCount", classCount, "audienceCount", audience));
                break;
            }
            case "start_rollcall": {
                // the starter learns whom the roll call reaches (the learners online) and whether it may start
                JSONArray called = new JSONArray();
                for (Member u : room.members.values()) {
                    if (u.online && u.role.equals("talker")) {
                        called.add(u.userId);
                    }
                }
                boolean allow = m.teaches() && room.live;
                relay.toSession(sessionId, "rollcall_list", Req.obj("allow", allow, "userIds", called));
                if (allow) {
                    relay.toRoom(roomId, event, JSONObject.parseObject(data), false);
                }
                break;
            }
            case "draw":
            case "page_change":
                JSONObject value = JSONObject.parseObject(data).getJSONObject("value");
                if (event.equals("draw")) {
                    room.draws.add(value.getJSONObject("data"));
                } else {
                    room.pageChanges.add(Req.obj("docId", value.getString("docid"), "docName", value.getString("fileName"),
                            "url", value.getString("url"), "pageNum", value.getIntValue("page"), "docTotalPage",
                            value.getIntValue("totalPage"), "useSDK", value.getBooleanValue("useSDK"), "mode",
                            value.getIntValue("mode"), "width", value.getIntValue("width"), "height", value.getIntValue("height")));
                }
                // fall through: shown to the room as sent
            case "animation_change":
            case "router":
            case "answer_rollcall":
                // shown to the whole room as sent
                relay.toRoom(roomId, event, data == null ? new JSONObject() : JSONObject.parseObject(data), false);
                break;
            default:
                break;
        }
    }
}
