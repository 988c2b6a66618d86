// Part of the lessons API stand-in (see LessonServer): the full JSON rows of a lesson, a shop and a
// user, under every key the app's screens read; each action picks the keys its screen reads.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Rows {

    private Rows() {
    }

    static boolean isVideo(Store.Lesson l) {
        return l.pType.equals("2") || l.pType.equals("5");
    }

    static boolean isLive(Store.Lesson l) {
        return l.pType.equals("6");
    }

    static boolean isYue(Store.Lesson l) {
        return l.pType.equals("1");
    }

    /** A package: a video lesson of several class hours. */
    static boolean isPack(Store.Lesson l) {
        return isVideo(l) && l.classhour > 1;
    }

    static JSONObject lesson(Store s, Store.Lesson l, Store.User viewer) {
        Store.Shop shop = s.shopOf(l);
        String[] path = s.catePath(l.cate);
        double stars = 0;
        int count = 0;
        for (Store.Comment c : s.comments) {
            if (c.pid.equals(l.id) && c.approved) {
                stars += Double.parseDouble(c.star);
                count++;
            }
        }
        // Every screen shows these as "评分 x", the average rating.
        String avg = count > 0 ? String.format(java.util.Locale.ROOT, "%.1f", stars / count) : "0";
        boolean timed = isLive(l) || isYue(l);
        String start = timed ? Store.startOf(l) : Store.date(l.day);
        String status = timed ? Store.liveStatus(l) : "1";
        long now = System.currentTimeMillis();
        boolean open = timed && now >= Store.startMillis(l) - 15 * 60000L
                && now < Store.startMillis(l) + l.minutes * 60000L;
        // Lists show the activity price as the current price (the VIP price too); the price charged
        // is Store.priceFor.
        String current = Store.money(l.pBuyType.equals("0") ? l.price : l.discount);
        JSONObject o = Req.obj(
                "pid", l.id, "pId", l.id, "sid", l.shop,
                "pName", l.name, "name", l.name,
                "pImgURL", s.url(l.img), "imgURL", s.url(l.img), "img", s.url(l.img),
                "pInfo", l.info, "introduce", l.info,
                "pType", l.pType, "pTpye", l.pType,
                "currentPrice", current, "price", current,
                "money", Store.money(l.price), "pPrice", Store.money(l.price),
                "oldPrice", Store.money(l.oldPrice), "oldprice", Store.money(l.oldPrice),
                "signUpNum", String.valueOf(l.signUp), "number", String.valueOf(l.signUp),
                "openSaleTime", Store.date(l.day), "closeSaleTime", l.closeTime,
                "groundingTime", Store.date(l.day), "groundingtime", Store.date(l.day),
                "starttime", start, "startTime", start, "endTime", timed ? Store.endOf(l) : "",
                "liveStartTime", start, "liveTime", String.valueOf(l.minutes), "liveblen", l.minutes,
                "endSaleTime", start, "livebStatus", status, "canliveb", open ? "1" : "0",
                "teacherName", s.teacherName(l), "teacherImgURL", s.teacherImg(l), "teacherImg", s.teacherImg(l),
                "isOrganization", shop == null ? "0" : shop.isOrganization,
                "sonClassAmount", String.valueOf(l.classhour), "classhour", String.valueOf(l.classhour),
                "className", s.cateName(l.cate),
                "total_star", avg, "is_show_total_star", count > 0 ? "1" : "0",
                "comment_cnt", avg, "is_show_comment_cnt", count > 0 ? "1" : "0", "star", avg,
                "stock", String.valueOf(l.stock), "astatus", "1", "pBuyType", l.pBuyType,
                "groupnum", String.valueOf(l.groupNum),
                "onecate_name", s.cateName(path[0]), "twocate_name", s.cateName(path[1]),
                "threecate_id", l.cate, "threecate_name", s.cateName(l.cate),
                "fileid", l.fileid);
        return o;
    }

    static List<JSONObject> lessons(Store s, List<Store.Lesson> list, Store.User viewer, String... keys) {
        List<JSONObject> rows = new ArrayList<>();
        for (Store.Lesson l : list) {
            rows.add(Req.pick(lesson(s, l, viewer), keys));
        }
        return rows;
    }

    static int followers(Store s, Store.Shop shop) {
        int n = 0;
        for (Store.User u : s.users.values()) {
            if (u.follows.contains(shop.id)) {
                n++;
            }
        }
        return n;
    }

    static JSONObject shop(Store s, Store.Shop shop, Store.User viewer) {
        Store.User owner = s.ownerOf(shop);
        int sale = 0;
        boolean yue = false;
        JSONArray hot = new JSONArray();
        for (Store.Lesson l : s.lessons.values()) {
            if (l.shop.equals(shop.id)) {
                sale += l.signUp;
                yue |= isYue(l);
                if (hot.size() < 3 && !isYue(l) && l.sale.equals("1")) {
                    hot.add(Req.obj("pName", l.name, "imgURL", s.url(l.img)));
                }
            }
        }
        String followNum = String.valueOf(followers(s, shop));
        return Req.obj(
                "sid", shop.id, "sId", shop.id,
                "name", shop.name, "sName", shop.name,
                "img", s.url(shop.img), "sImgURL", s.url(shop.img),
                "introduce", shop.introduce, "shopInfo", shop.introduce,
                "isOrganization", shop.isOrganization, "isAppointment", yue ? "1" : "0",
                "popularity", String.valueOf(shop.popularity), "followNum", followNum,
                "praise", shop.praise, "sale", String.valueOf(sale),
                "lv", shop.lv, "sLV", shop.lv,
                "teachername", owner == null ? "" : owner.name,
                "hotProduct", hot,
                "link", s.url("/share/shop-" + shop.id + ".html"),
                "follow_status", viewer != null && viewer.follows.contains(shop.id) ? "1" : "0",
                "is_me", viewer != null && shop.id.equals(viewer.shopId) ? "1" : "0");
    }

    /** The user's own data as the login, register and mine screens read it. */
    static JSONObject user(Store s, Store.User u) {
        Store.Shop shop = s.shops.get(u.shopId);
        return Req.obj(
                "uImgURL", s.url(u.img), "uName", u.name, "uInfo", u.info,
                "is_vip", u.vip.equals("0") ? "0" : "1",
                "isSignIn", u.signedOn.equals(Store.date(0)) ? "1" : "0", "signday", String.valueOf(u.signDays),
                "followNum", String.valueOf(shop == null ? 0 : followers(s, shop)),
                "sex", u.sex, "address", u.address, "birthday", u.birthday, "link", u.link,
                "phone", u.phone, "integral", String.valueOf(u.integral),
                "ykbBalance", Store.money(u.ykb));
    }
}
