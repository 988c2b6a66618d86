// Part of the lessons API stand-in (see LessonServer): the course centre lists, a lesson's detail,
// related lessons, outline and comments, the lessons of a shop, and the shop itself.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class LessonApi {

    private LessonApi() {
    }

    static void register(LessonServer s) {
        s.on("Class/indextwo", r -> centre(r, Rows::isVideo, "pid", "pName", "pImgURL", "pType", "currentPrice",
                "oldPrice", "isOrganization", "is_show_total_star", "total_star", "openSaleTime", "signUpNum",
                "sonClassAmount"));
        s.on("Class/threeliveb", r -> centre(r, Rows::isLive, "pid", "pName", "pImgURL", "pType", "currentPrice",
                "oldPrice", "isOrganization", "liveblen", "signUpNum", "starttime"));
        s.on("Threeindex/livebmore", LessonApi::liveMore);
        s.on("Class/details", LessonApi::details);
        s.on("Class/relevant", LessonApi::relevant);
        s.on("Class/outline", LessonApi::outline);
        s.on("Class/evaluate", LessonApi::comments);
        s.on("Class/evaluate_add", LessonApi::addComment);
        s.on("Shop/details", LessonApi::shop);
        s.on("Teacher/teacher_video", r -> shopLessons(r, Rows::isVideo));
        s.on("Teacher/teacher_liveb", r -> shopLessons(r, Rows::isLive));
        s.on("Teacher/teacher_yue", LessonApi::shopSlots);
    }

    static Store.Lesson lesson(Req r, String field) {
        Store.Lesson l = r.store.lessons.get(r.get(field));
        if (l == null) {
            throw ApiError.fail("课程不存在");
        }
        return l;
    }

    /** Course centre: kind and category filter, free only (isFree 1), on air only (livebing 1), sorted. */
    static Object centre(Req r, Predicate<Store.Lesson> kind, String... keys) {
        List<Store.Lesson> list = new ArrayList<>();
        for (Store.Lesson l : r.store.onSale()) {
            if (kind.test(l) && r.store.inCategory(l, r.get("cId"))
                    && (!r.get("isFree").equals("1") || l.price == 0)
                    && (!r.get("livebing").equals("1") || Store.liveStatus(l).equals("1"))) {
                list.add(l);
            }
        }
        sort(r, list);
        return r.paged(Rows.lessons(r.store, list, r.userOrNull(), keys));
    }

    /** isHot 1: most signed-up first; orderPrice 0 cheapest first, 1 dearest first; else newest. */
    static void sort(Req r, List<Store.Lesson> list) {
        if (r.get("isHot").equals("1")) {
            list.sort(Comparator.comparingInt((Store.Lesson l) -> l.signUp).reversed());
        } else if (r.get("orderPrice").equals("0")) {
            list.sort(Comparator.comparingDouble((Store.Lesson l) -> l.price));
        } else if (r.get("orderPrice").equals("1")) {
            list.sort(Comparator.comparingDouble((Store.Lesson l) -> l.price).reversed());
        }
    }

    /** Live lessons not over yet, soonest first. */
    static Object liveMore(Req r) {
        List<Store.Lesson> list = new ArrayList<>();
        for (Store.Lesson l : r.store.onSale()) {
            if (Rows.isLive(l) && !Store.liveStatus(l).equals("2") && r.store.inCategory(l, r.get("cId"))) {
                list.add(l);
            }
        }
        list.sort(Comparator.comparingLong(Store::startMillis));
        sort(r, list);
        return r.paged(Rows.lessons(r.store, list, r.userOrNull(), "pid", "pName", "pType", "pImgURL",
                "signUpNum", "oldPrice", "currentPrice", "liveStartTime", "liveTime", "endSaleTime"));
    }

    /**
     * A lesson as the player and the edit screens read it; for a teacher's library video (pId a
     * video id) the video itself, played by its owner.
     */
    static Object details(Req r) {
        Store.User viewer = r.userOrNull();
        Store.Lesson l = r.store.lessons.get(r.get("pId"));
        if (l == null) {
            Store.Video v = r.store.videos.get(r.get("pId"));
            if (v == null || viewer == null || !v.owner.equals(viewer.id)) {
                throw ApiError.fail("课程不存在");
            }
            return Req.obj("pid", v.id, "fileid", v.fileid, "pName", v.name, "pInfo", "",
                    "pImgURL", r.store.url(v.img), "currentPrice", "0.00", "oldPrice", "0.00", "className", "",
                    "teacherName", viewer.name, "classhour", "1", "stock", "0", "isBuy", "1");
        }
        JSONObject full = Rows.lesson(r.store, l, viewer);
        JSONObject o = Req.pick(full, "pid", "fileid", "pName", "pInfo", "pImgURL",
                "currentPrice", "oldPrice", "className", "teacherName", "classhour", "stock", "pBuyType", "groupnum",
                "teacherImgURL", "isOrganization", "livebStatus", "canliveb", "liveStartTime", "endTime");
        Store.User owner = r.store.ownerOf(r.store.shopOf(l));
        boolean mine = viewer != null && l.shop.equals(viewer.shopId);
        o.put("currentPrice", Store.money(Store.priceFor(l, viewer)));
        o.put("teacherInfo", owner == null ? "" : owner.info);
        o.put("isBuy", mine || (viewer != null && viewer.lessons.contains(l.id)) ? "1" : "0");
        o.put("isCollection", viewer != null && viewer.collections.contains(l.id) ? "1" : "0");
        o.put("link", r.store.url("/share/lesson-" + l.id + ".html"));
        return o;
    }

    /** Other lessons of the same kind in the same second-level category. */
    static Object relevant(Req r) {
        Store.Lesson l = lesson(r, "pId");
        String second = r.store.catePath(l.cate)[1];
        List<Store.Lesson> list = new ArrayList<>();
        for (Store.Lesson o : r.store.onSale()) {
            if (o != l && Rows.isVideo(o) == Rows.isVideo(l) && !Rows.isYue(o) && r.store.inCategory(o, second)) {
                list.add(o);
            }
        }
        return r.paged(Rows.lessons(r.store, list, r.userOrNull(), "pid", "pName", "pImgURL", "currentPrice",
                "oldPrice", "isOrganization", "is_show_comment_cnt", "comment_cnt", "openSaleTime", "signUpNum",
                "sonClassAmount"));
    }

    /** The outline; the lesson screen reads each videoLength as whole seconds ("18:20" is kept, "1100" sent). */
    static Object outline(Req r) {
        Store.Lesson l = lesson(r, "pId");
        JSONArray data = new JSONArray();
        if (l.chapters.isEmpty()) {
            data.add(Req.obj("pName", l.name, "pInfo", l.info, "videoLength", seconds(l.videoLength)));
        } else {
            for (Object o : l.chapters) {
                JSONObject c = Req.pick((JSONObject) o, "pName", "pInfo", "videoLength");
                c.put("videoLength", seconds(c.getString("videoLength")));
                data.add(c);
            }
        }
        return Req.obj("data", data);
    }

    /** "mm:ss" or "hh:mm:ss" as whole seconds; "" when unknown. */
    static String seconds(String length) {
        if (length == null || length.isEmpty()) {
            return "";
        }
        int total = 0;
        for (String part : length.split(":")) {
            total = total * 60 + Integer.parseInt(part.trim());
        }
        return String.valueOf(total);
    }

    /** Approved comments; `ago` is "1" while the signed-in user may still comment. */
    static Object comments(Req r) {
        Store.Lesson l = lesson(r, "pId");
        Store.User viewer = r.userOrNull();
        List<JSONObject> rows = new ArrayList<>();
        double total = 0;
        boolean commented = false;
        for (Store.Comment c : r.store.comments) {
            if (!c.pid.equals(l.id)) {
                continue;
            }
            commented |= viewer != null && c.user.equals(viewer.id);
            if (c.approved) {
                Store.User u = r.store.users.get(c.user);
                total += Double.parseDouble(c.star);
                rows.add(0, Req.obj("uImgURL", u == null ? "" : r.store.url(u.img), "uName", u == null ? "" : u.name,
                        "starNum", c.star, "commentTime", c.time, "comminetInfo", c.text));
            }
        }
        JSONObject page = r.paged(rows);
        return Req.obj("ago", viewer != null && !commented ? "1" : "0",
                "commentNum", String.valueOf(rows.size()),
                "totalStarNum", rows.isEmpty() ? "0" : Store.money(total),
                "data", page.get("data"));
    }

    /** Keeps the comment for review; it is listed once approved. */
    static Object addComment(Req r) {
        Store.User u = r.user();
        Store.Lesson l = lesson(r, "pId");
        String text = r.need("commentInfo", "请填写评论内容");
        double star;
        try {
            star = Double.parseDouble(r.get("starNum"));
        } catch (NumberFormatException e) {
            star = 0;
        }
        if (star < 1 || star > 5) {
            throw ApiError.fail("请选择评分");
        }
        for (Store.Comment c : r.store.comments) {
            if (c.pid.equals(l.id) && c.user.equals(u.id)) {
                throw ApiError.fail("您已评论过该课程");
            }
        }
        Store.Comment c = new Store.Comment();
        c.id = r.store.newId();
        c.pid = l.id;
        c.user = u.id;
        c.star = String.valueOf(star);
        c.text = text;
        c.time = Store.now();
        r.store.comments.add(c);
        r.message = "评论成功，等待审核";
        return null;
    }

    /**
     * A shop by `sid`; without sid the signed-in user's own shop, code 202 when there is none.
     * A visit by someone else adds to its popularity.
     */
    static Object shop(Req r) {
        Store.User viewer = r.userOrNull();
        Store.Shop shop;
        if (r.get("sid").isEmpty()) {
            Store.User u = r.user();
            shop = r.store.shops.get(u.shopId);
            if (shop == null) {
                throw new ApiError(ApiError.SPECIAL, "您还没有店铺");
            }
        } else {
            shop = r.store.shops.get(r.get("sid"));
            if (shop == null) {
                throw ApiError.fail("店铺不存在");
            }
            if (viewer == null || !shop.id.equals(viewer.shopId)) {
                shop.popularity++;
            }
        }
        return Req.pick(Rows.shop(r.store, shop, viewer), "sid", "img", "name", "popularity", "introduce",
                "isOrganization", "link", "follow_status", "is_me");
    }

    /** A shop's lessons of one kind (`teacherid` is the shop id). */
    /**
     * A shop's open appointment slots. Their "starttime" is written as the booking screen's day strip
     * writes days ("yyyy年MM月dd日 HH:mm"), since the screen keeps the rows whose start contains the day.
     */
    static Object shopSlots(Req r) {
        JSONObject page = (JSONObject) shopLessons(r, l -> Rows.isYue(l) && l.stock > 0 && !Store.liveStatus(l).equals("2"));
        for (Object o : page.getJSONArray("data")) {
            JSONObject row = (JSONObject) o;
            long start = Store.startMillis(r.store.lessons.get(row.getString("pid")));
            row.put("starttime", String.format(Locale.ROOT, "%tY年%<tm月%<td日 %<tR", start));
        }
        return page;
    }

    static Object shopLessons(Req r, Predicate<Store.Lesson> kind) {
        String sid = r.get("teacherid");
        List<Store.Lesson> list = new ArrayList<>();
        for (Store.Lesson l : r.store.onSale()) {
            if (l.shop.equals(sid) && kind.test(l)) {
                list.add(l);
            }
        }
        return r.paged(Rows.lessons(r.store, list, r.userOrNull(), "pid", "pId", "pTpye", "name", "img",
                "introduce", "price", "oldprice", "number", "starttime", "endTime", "groundingtime", "liveblen",
                "className", "teacherName", "teacherImgURL"));
    }
}
