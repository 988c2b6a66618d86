// Part of the lessons API stand-in (see LessonServer): entry to the live classroom of a live lesson
// or appointment slot: the room and its password, and the user's role in it (the lesson's
// teacher presents, a learner who has it takes part).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

final class RoomApi {

    private RoomApi() {
    }

    /** Classroom roles as the classroom login reads them. */
    static final String PRESENTER = "0";
    static final String TALKER = "1";

    static void register(LessonServer s) {
        s.on("Ccliveb/cate_room", RoomApi::room);
    }

    /** The lesson's classroom, made on first entry. */
    static JSONObject roomOf(Store s, Store.Lesson l) {
        JSONObject room = s.rooms.get(l.id);
        if (room == null) {
            room = Req.obj("roomid", s.randomHex(16).toUpperCase(Locale.ROOT),
                    "roompass", String.format(Locale.ROOT, "%06d", Integer.parseInt(s.randomHex(3), 16) % 1000000));
            s.rooms.put(l.id, room);
        }
        return room;
    }

    static Object room(Req r) {
        Store.User u = r.user();
        Store.Lesson l = LessonApi.lesson(r, "pid");
        if (!Rows.isLive(l) && !Rows.isYue(l)) {
            throw ApiError.fail("该课程没有直播");
        }
        String role;
        if (l.shop.equals(u.shopId)) {
            role = PRESENTER;
        } else if (u.lessons.contains(l.id)) {
            role = TALKER;
        } else {
            throw ApiError.fail("请先购买该课程");
        }
        if (Store.liveStatus(l).equals("2")) {
            throw ApiError.fail("直播已结束");
        }
        JSONObject room = roomOf(r.store, l);
        return Req.obj("roomid", room.getString("roomid"), "roompass", room.getString("roompass"),
                "role", role, "userid", u.id, "name", u.name);
    }
}
