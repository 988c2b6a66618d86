// Part of the lessons API stand-in (see LessonServer): the signed-in user's follows, collections,
// lessons (bought or joined) and browsing history.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

final class MineApi {

    private MineApi() {
    }

    static void register(LessonServer s) {
        s.on("Me/addfollow", MineApi::follow);
        s.on("Me/delfollow", MineApi::unfollow);
        s.on("Me/follow", MineApi::follows);
        s.on("Liveb/addsubscribe", MineApi::collect);
        s.on("Me/subscribedel", MineApi::uncollect);
        s.on("Me/videoCollection", r -> mine(r, r.user().collections, Rows::isVideo, "pid", "pName", "pImgURL",
                "pType", "currentPrice", "oldPrice", "isOrganization", "openSaleTime", "signUpNum", "sonClassAmount"));
        s.on("Me/livebCollection", r -> mine(r, r.user().collections, l -> !Rows.isVideo(l), "pid", "pName",
                "pImgURL", "pType", "currentPrice", "oldPrice", "isOrganization", "openSaleTime", "signUpNum"));
        s.on("Order/joinclass", MineApi::join);
        s.on("Me/myclass_video", r -> mine(r, r.user().lessons, Rows::isVideo, "pid", "pName", "pImgURL", "pType",
                "money", "signUpNum", "groundingTime"));
        s.on("Me/myclass_liveb", r -> mine(r, r.user().lessons, Rows::isLive, "pid", "pName", "pImgURL", "pType",
                "money", "signUpNum", "liveStartTime", "liveTime", "livebStatus", "canliveb"));
        s.on("Me/myclass_yue", r -> mine(r, r.user().lessons, Rows::isYue, "pid", "pType", "className", "startTime",
                "endTime", "money", "teacherName", "teacherImgURL", "canliveb"));
        // Me/myclass_demand (custom lessons) is in DemandApi.
        s.on("History/addhis", MineApi::addHistory);
        s.on("History/video", r -> history(r, Rows::isVideo, "history_id", "pid", "name", "imgURL", "nearTime"));
        s.on("History/liveb", r -> history(r, Rows::isLive, "history_id", "pid", "name", "imgURL", "signUpNum",
                "starttime", "teacherName", "teacherImgURL"));
        s.on("History/yue", r -> history(r, Rows::isYue, "history_id", "pid", "name", "imgURL", "signUpNum",
                "starttime", "teacherName", "teacherImgURL"));
        // Custom (demand) history: lessons never fall in this group.
        s.on("History/make", r -> history(r, l -> false, "history_id", "pid", "name", "imgURL", "signUpNum",
                "starttime", "teacherName", "teacherImgURL"));
        s.on("History/hisdel", MineApi::deleteHistory);
    }

    static Store.Shop shop(Req r) {
        Store.Shop shop = r.store.shops.get(r.get("sId"));
        if (shop == null) {
            throw ApiError.fail("店铺不存在");
        }
        return shop;
    }

    static Object follow(Req r) {
        Store.User u = r.user();
        Store.Shop shop = shop(r);
        if (shop.id.equals(u.shopId)) {
            throw ApiError.fail("不能关注自己的店铺");
        }
        if (!u.follows.add(shop.id)) {
            throw ApiError.fail("已关注");
        }
        r.message = "关注成功";
        return null;
    }

    static Object unfollow(Req r) {
        Store.User u = r.user();
        if (!u.follows.remove(shop(r).id)) {
            throw ApiError.fail("尚未关注");
        }
        r.message = "已取消关注";
        return null;
    }

    static Object follows(Req r) {
        Store.User u = r.user();
        List<JSONObject> rows = new ArrayList<>();
        for (String sid : u.follows) {
            rows.add(0, Req.pick(Rows.shop(r.store, r.store.shops.get(sid), u), "sId", "sImgURL", "sName",
                    "isOrganization", "isAppointment", "hotProduct", "sLV", "shopInfo", "sale", "followNum", "praise"));
        }
        return r.paged(rows);
    }

    static Object collect(Req r) {
        Store.User u = r.user();
        Store.Lesson l = LessonApi.lesson(r, "cId");
        if (!u.collections.add(l.id)) {
            throw ApiError.fail("已收藏");
        }
        r.message = "收藏成功";
        return null;
    }

    static Object uncollect(Req r) {
        Store.User u = r.user();
        if (!u.collections.remove(r.get("pid"))) {
            throw ApiError.fail("尚未收藏");
        }
        r.message = "已取消收藏";
        return null;
    }

    /** Adds a free (or already bought) lesson to the user's lessons. */
    static Object join(Req r) {
        Store.User u = r.user();
        Store.Lesson l = LessonApi.lesson(r, "cId");
        if (u.lessons.contains(l.id)) {
            throw ApiError.fail("已加入课程表");
        }
        if (l.price > 0) {
            throw ApiError.fail("请先购买该课程");
        }
        u.lessons.add(l.id);
        l.signUp++;
        r.message = "加入成功";
        return null;
    }

    /** Rows of the given lesson ids of one kind, newest first. */
    static Object mine(Req r, Collection<String> ids, Predicate<Store.Lesson> kind, String... keys) {
        Store.User u = r.user();
        List<Store.Lesson> list = new ArrayList<>();
        for (String id : ids) {
            Store.Lesson l = r.store.lessons.get(id);
            if (l != null && kind.test(l)) {
                list.add(0, l);
            }
        }
        return r.paged(Rows.lessons(r.store, list, u, keys));
    }

    /** Records a visit to the lesson; a lesson appears once, at its latest visit. */
    static Object addHistory(Req r) {
        Store.User u = r.user();
        Store.Lesson l = LessonApi.lesson(r, "pid");
        r.store.history.removeIf(h -> h.user.equals(u.id) && h.pid.equals(l.id));
        Store.History h = new Store.History();
        h.id = r.store.newId();
        h.user = u.id;
        h.pid = l.id;
        h.time = Store.now();
        r.store.history.add(h);
        return null;
    }

    static Object history(Req r, Predicate<Store.Lesson> kind, String... keys) {
        Store.User u = r.user();
        List<JSONObject> rows = new ArrayList<>();
        for (Store.History h : r.store.history) {
            Store.Lesson l = r.store.lessons.get(h.pid);
            if (h.user.equals(u.id) && l != null && kind.test(l)) {
                JSONObject row = Rows.lesson(r.store, l, u);
                row.put("history_id", h.id);
                row.put("nearTime", h.time);
                rows.add(0, Req.pick(row, keys));
            }
        }
        return r.paged(rows);
    }

    /** Deletes one entry (history_id) or all of a kind (type 1 video, 0 live, 2 appointment, 3 custom). */
    static Object deleteHistory(Req r) {
        Store.User u = r.user();
        String id = r.get("history_id");
        String type = r.get("type");
        boolean removed;
        if (!id.isEmpty()) {
            removed = r.store.history.removeIf(h -> h.user.equals(u.id) && h.id.equals(id));
            if (!removed) {
                throw ApiError.fail("记录不存在");
            }
        } else {
            Predicate<Store.Lesson> kind = type.equals("1") ? Rows::isVideo : type.equals("0") ? Rows::isLive
                    : type.equals("2") ? Rows::isYue : l -> false;
            r.store.history.removeIf(h -> h.user.equals(u.id) && r.store.lessons.containsKey(h.pid)
                    && kind.test(r.store.lessons.get(h.pid)));
        }
        r.message = "删除成功";
        return null;
    }
}
