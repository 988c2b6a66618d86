/*
 * Runs the classroom SDK end to end against the test server. Each test that enters a room first
 * asks Ccliveb/cate_room for the room details. The app's side then logs in through ParseMsgUtil,
 * while a second participant uses a ClassClient. The shared CCInteractSession singleton carries
 * the app's side through joinRoom, chat, kick-out and leaveRoom, and the tests that join call
 * releaseAll on it. Callbacks record their outcome in one-element arrays that waitFor polls: an
 * empty string means success and any other text is the error.
 */
package com.talbefen.lessononline.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.User;
import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.core.cctv.activity.StudentActivity;
import com.talbefen.lessononline.core.cctv.activity.TeacherActivity;
import com.talbefen.lessononline.core.cctv.global.Config;
import com.talbefen.lessononline.core.cctv.util.ParseMsgUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Req;
import server.Store;

/**
 * The classroom SDK (com.bokecc.sskt) against its server stand-ins (server.ClassroomApi, the MQTT broker and relay):
 * the app's entry to a live lesson (Ccliveb/cate_room into Config, then ParseMsgUtil's login), joining the room,
 * chatting over the class socket, leaving; a refused login; and the line taken when the first abroad probe fails.
 */
public class ClassroomSdkTest extends AppCase {

    /** 英语口语直播答疑: a live lesson on air now, of 王老师's shop. */
    private static final String LIVE_LESSON = "3";

    /** Ccliveb/cate_room for this user and the live lesson, as the app's live-lesson entries ask it. */
    private JSONObject cateRoom(String phone) throws Exception {
        Store s = server.store();
        // A fresh token is issued for the user looked up by phone, so no app login is needed
        // before asking for the room.
        String token = s.issueToken(s.userByPhone(phone));
        JSONObject reply = JSON.parseObject(ClassClient.send(System.getProperty("lessononline.server")
                + "/index.php/Api/Ccliveb/cate_room", "token=" + token + "&pid=" + LIVE_LESSON + "&name=x"));
        // When code is not 200, the assertion fails with the server's message. The result carries
        // roomid, roompass, role, userid and name, which enter and the tests read.
        assertEquals(reply.getString("message"), 200, reply.getIntValue("code"));
        return reply.getJSONObject("result");
    }

    /** The result written into Config as the entries do, then ParseMsgUtil's login; null on success, else the error. */
    private String enter(JSONObject room, String password) throws Exception {
        // Config is filled before loginAndEnter is called. The password comes from the caller so
        // that a test can pass a wrong one.
        Config.mRoomId = room.getString("roomid");
        Config.mPwd = password;
        Config.mRole = room.getString("role");
        Config.mUserId = room.getString("userid");
        Config.mNickName = room.getString("name");
        // null means no callback has run yet. onSuccess writes "" and onFailure writes the
        // message, so waitFor can tell a pending login from either outcome.
        String[] outcome = new String[1];
        ParseMsgUtil.loginAndEnter(RuntimeEnvironment.getApplication(), new ParseMsgUtil.ParseCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                outcome[0] = "";
            }

            @Override
            public void onFailure(String err) {
                outcome[0] = err;
            }
        });
        waitFor(() -> outcome[0] != null);
        // The empty success marker becomes null, so assertNull(enter(...)) checks for a successful
        // login.
        return outcome[0].isEmpty() ? null : outcome[0];
    }

    private static List<String> ids(List<User> users) {
        List<String> ids = new ArrayList<>();
        // A null user list gives an empty list, so a waitFor on contains keeps polling instead of
        // throwing.
        if (users != null) {
            for (User u : users) {
                ids.add(u.getUserId());
            }
        }
        return ids;
    }

    @Test
    public void teacherJoinsChatsWithALearnerAndLeaves() throws Exception {
        JSONObject room = cateRoom("13800000001");
        String roomId = room.getString("roomid");
        // The teacher, user id 1, logs in with the room's own password and must succeed.
        assertNull(enter(room, room.getString("roompass")));
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // For this user the started screen is TeacherActivity; the learner in the kick-out test
        // gets StudentActivity.
        assertEquals(TeacherActivity.class.getName(), started.getComponent().getClassName());

        CCInteractSession session = CCInteractSession.getInstance();
        List<String> chats = new ArrayList<>();
        // Each chat is recorded as "name: text", with " (me)" added when self is true, so the
        // teacher's own echo can be told apart from the learner's message.
        session.setOnChatListener(new CCInteractSession.OnChatListener() {
            @Override
            public void onReceived(User user, ChatMsg msg, boolean self) {
                chats.add(user.getUserName() + ": " + msg.getMsg() + (self ? " (me)" : ""));
            }

            @Override
            public void onError(String error) {
                chats.add("error: " + error);
            }
        });
        String[] joined = new String[1];
        session.joinRoom(new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void v) {
                joined[0] = "";
            }

            @Override
            public void onFailure(String err) {
                joined[0] = err;
            }
        });
        waitFor(() -> joined[0] != null);
        // An empty string is success, and any error text would appear in the assertion.
        assertEquals("", joined[0]);
        assertEquals("英语口语直播答疑", session.getRoom().getRoomName());
        // Waits for id 1 in the session's user list before the second participant comes in.
        waitFor(() -> ids(session.getUserList()).contains("1"));

        // a learner who bought the lesson comes in by the same room entry
        server.store().userByPhone("13900000001").lessons.add(LIVE_LESSON);
        JSONObject learnerRoom = cateRoom("13900000001");
        // The learner joins outside the app as role 1 with user id 5. try-with-resources closes
        // its MQTT client even when an assertion fails.
        try (ClassClient learner = ClassClient.join(roomId, learnerRoom.getString("roompass"), "5", 1, "小明")) {
            waitFor(() -> ids(session.getUserList()).contains("5"));

            session.sendMsg("同学们好");
            waitFor(() -> chats.contains("王老师: 同学们好 (me)"));
            // The teacher's message must reach the learner as chat_message data whose msg matches
            // and whose userid is 1.
            waitFor(() -> learner.got("chat_message", d -> d.getString("msg").equals("同学们好") && d.getString("userid").equals("1")));

            learner.emit("chat_message", "老师好");
            // The learner's emit must reach the teacher's listener without the (me) mark.
            waitFor(() -> chats.contains("小明: 老师好"));

            String[] left = new String[1];
            session.leaveRoom(new CCInteractSession.AtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void v) {
                    left[0] = "";
                }

                @Override
                public void onFailure(String err) {
                    left[0] = err;
                }
            });
            waitFor(() -> left[0] != null);
            assertEquals("", left[0]);
            // Only after releaseAll does the test expect id 1 to drop from the learner's latest
            // room_context.
            session.releaseAll();
            // the class socket closed: the teacher leaves the room's online list
            waitFor(() -> !online(learner.last("room_context")).contains("1"));
            // The learner, id 5, is still listed online.
            assertTrue(online(learner.last("room_context")).contains("5"));
        }
    }

    @Test
    public void learnerKickedOutByTheTeacherLeavesTheRoom() throws Exception {
        server.store().userByPhone("13900000001").lessons.add(LIVE_LESSON);
        JSONObject room = cateRoom("13900000001");
        String roomId = room.getString("roomid");
        // The learner logs in through the app this time, so the screen started must be
        // StudentActivity.
        assertNull(enter(room, room.getString("roompass")));
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudentActivity.class.getName(), started.getComponent().getClassName());
        CCInteractSession session = CCInteractSession.getInstance();
        boolean[] kicked = new boolean[1];
        session.setOnKickOutListener(() -> kicked[0] = true);
        String[] joined = new String[1];
        session.joinRoom(new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void v) {
                joined[0] = "";
            }

            @Override
            public void onFailure(String err) {
                joined[0] = err;
            }
        });
        waitFor(() -> joined[0] != null);
        assertEquals("", joined[0]);
        // The teacher, id 1 with role 0, joins from outside using the same roompass the learner's
        // cate_room reply gave.
        try (ClassClient teacher = ClassClient.join(roomId, room.getString("roompass"), "1", 0, "王老师")) {
            waitFor(() -> ids(session.getUserList()).contains("1") && ids(session.getUserList()).contains("5"));
            // The kick_out data names the user id to remove.
            teacher.emit("kick_out", "{\"userId\":\"5\"}");
            waitFor(() -> kicked[0]);
            // The server's classroom no longer holds member 5 for the room.
            assertNull(server.classroom().member(roomId, "5"));
            // Only the teacher remains in the latest room_context, compared as a one-element list.
            waitFor(() -> online(teacher.last("room_context")).equals(java.util.Collections.singletonList("1")));
            assertTrue("only the learner is told", !teacher.got("kick_out", d -> true));
        } finally {
            // finally releases the singleton session even if an assertion fails, since closing the
            // ClassClient ends only its own connection.
            session.releaseAll();
        }
    }

    @Test
    public void wrongRoomPasswordIsRefused() throws Exception {
        JSONObject room = cateRoom("13800000001");
        // A password with an extra digit appended is refused with the server's error text.
        assertEquals("房间号或密码错误", enter(room, room.getString("roompass") + "0"));
        // A refused login starts no screen and leaves no member 1 in the room.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(server.classroom().member(room.getString("roomid"), "1"));
    }

    /**
     * An abroad room whose first activation probe fails: every line is then probed under its own domain, and the
     * line that answers is taken even though another line fails.
     */
    @Test
    public void aFailedAbroadProbeTakesTheLineThatAnswers() throws Exception {
        // The dispatch reply lists two abroad lines with different domains.
        server.on("/api/dispatch", r -> Req.obj("data", JSON.parseArray("[{domain:'asia.classroom.example',"
                + "area_code:'001',is_abroad:1,name:'亚洲'},{domain:'down.classroom.example',area_code:'002',is_abroad:1,name:'备用'}]")));
        List<String> probed = new ArrayList<>();
        // Every activation probe records its url. Any url not starting with "asia." throws, so the
        // second line fails while the asia line answers.
        server.on("/api/active", r -> {
            probed.add(r.get("url"));
            if (!r.get("url").startsWith("asia.")) {
                throw new IllegalStateException("line down");   // the connection drops
            }
            return null;
        });
        String[] chosen = new String[1];
        // The session starts from csslcloud-as. That name does not start with "asia.", so this
        // first probe fails and the SDK goes on to probe the dispatched lines.
        CCInteractSession.getInstance().changeServerDomain("csslcloud-as", null, "r1", "1", new CCInteractSession.AtlasCallBack<String>() {
            @Override
            public void onSuccess(String url) {
                chosen[0] = url;
            }

            @Override
            public void onFailure(String err) {
                chosen[0] = "failed: " + err;
            }
        });
        waitFor(() -> chosen[0] != null);
        // The answering line comes back as an https URL with a trailing slash.
        assertEquals("https://asia.classroom.example/", chosen[0]);
        synchronized (server.store()) {
            // The probes are compared as sets, so their order and any repeated probe do not
            // matter; all three, including the failing first one, must have been tried.
            assertEquals(new HashSet<>(Arrays.asList("csslcloud-as", "asia.classroom.example", "down.classroom.example")),
                    new HashSet<>(probed));
        }
    }

    /** The user ids online in a room_context. */
    private static List<String> online(JSONObject context) {
        // Keeps the order of onlineUsers, which the kick-out test's comparison with a one-element
        // list relies on.
        List<String> ids = new ArrayList<>();
        for (Object o : context.getJSONArray("onlineUsers")) {
            ids.add(((JSONObject) o).getString("id"));
        }
        return ids;
    }
}
