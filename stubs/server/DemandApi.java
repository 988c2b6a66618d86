// Part of the lessons API stand-in (see LessonServer): custom-course demands. A learner posts a
// demand and pays its deposit (Order/suborder type 1 + Order/payment), which puts it in the
// market; teachers bid (at the budget or a raised price); the poster refuses bidders or chooses
// one, which eliminates the others, or closes the demand, which stops bidding. The won demands are
// the teacher's and the learner's custom lessons.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class DemandApi {

    private DemandApi() {
    }

    static void register(LessonServer s) {
        s.on("Demand/index", DemandApi::post);
        s.on("Demand/demandlist", DemandApi::market);
        s.on("Demand/bid", DemandApi::bid);
        s.on("Demand/teacherlist", DemandApi::bidders);
        s.on("Demand/details", DemandApi::details);
        s.on("Demand/bidrecord", DemandApi::bidRecord);
        s.on("Demand/closedemand", DemandApi::close);
        s.on("Demand/supdemand", DemandApi::supplement);
        s.on("Order/selectteacher", DemandApi::choose);
        s.on("Order/refuseteacher", DemandApi::refuse);
        s.on("Order/eliminateteacher", DemandApi::eliminated);
        s.on("Shop/demandclass", DemandApi::teacherCourses);
        s.on("Me/myclass_demand", DemandApi::learnerCourses);
    }

    // ---- helpers ----

    static String time(long epochSeconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(epochSeconds * 1000));
    }

    /** "yyyy-MM-dd HH:mm-HH:mm". */
    static String classTime(Store.Demand d) {
        return time(d.start, "yyyy-MM-dd HH:mm") + "-" + time(d.end, "HH:mm");
    }

    static List<String> imgs(String joined) {
        List<String> list = new ArrayList<>();
        for (String s : joined.split(",")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    static Store.Demand demand(Req r, String field) {
        Store.Demand d = r.store.demands.get(r.get(field));
        if (d == null) {
            throw ApiError.fail("需求不存在");
        }
        return d;
    }

    /** The signed-in user's own demand. */
    static Store.Demand own(Req r, Store.User u, String field) {
        Store.Demand d = demand(r, field);
        if (!d.user.equals(u.id)) {
            throw ApiError.fail("需求不存在");
        }
        return d;
    }

    static Store.Bid bidOf(Store s, String demand, String teacher) {
        for (Store.Bid b : s.bids) {
            if (b.demand.equals(demand) && b.teacher.equals(teacher)) {
                return b;
            }
        }
        return null;
    }

    static List<Store.Bid> bidsOf(Store s, String demand) {
        List<Store.Bid> list = new ArrayList<>();
        for (Store.Bid b : s.bids) {
            if (b.demand.equals(demand)) {
                list.add(b);
            }
        }
        return list;
    }

    private static long seconds(Req r, String field, String message) {
        try {
            return Long.parseLong(r.need(field, message));
        } catch (NumberFormatException e) {
            throw ApiError.fail(message);
        }
    }

    /** A teacher's row as the bidder lists read it. */
    static JSONObject teacherRow(Store s, Store.Bid b) {
        Store.User t = s.users.get(b.teacher);
        Store.Shop shop = s.shops.get(t.shopId);
        return Req.obj("teacherid", t.id, "teachername", shop == null ? t.name : shop.name,
                "teacherimg", s.url(shop == null ? t.img : shop.img), "phone", t.phone,
                "money", Store.money(b.money), "choice", b.status == 1 ? "1" : "0",
                "teachergrade", shop == null ? "" : shop.lv, "teacherintroduce", shop == null ? t.info : shop.introduce,
                "isOrganization", shop == null ? "0" : shop.isOrganization, "time", b.time);
    }

    // ---- posting and the deposit ----

    /**
     * Posts a demand: a known category, a future class time, a budget (0 only for members), a
     * description. It reaches the market once its deposit is paid.
     */
    static Object post(Req r) {
        Store.User u = r.user();
        String cate = r.need("cateid", "请选择分类");
        if (r.store.category(cate) == null) {
            throw ApiError.fail("分类不存在");
        }
        long start = seconds(r, "starttime", "请选择上课时间");
        long end = seconds(r, "endtime", "请选择上课时间");
        if (start * 1000 <= System.currentTimeMillis() || end <= start) {
            throw ApiError.fail("上课时间不正确");
        }
        double money;
        try {
            money = Double.parseDouble(r.need("money", "请输入预算金额"));
        } catch (NumberFormatException e) {
            throw ApiError.fail("请输入正确的预算金额");
        }
        if (money < 0 || (money == 0 && u.vip.equals("0"))) {
            throw ApiError.fail("请输入正确的预算金额");
        }
        Store.Demand d = new Store.Demand();
        d.id = r.store.newId();
        d.user = u.id;
        d.cate = cate;
        d.start = start;
        d.end = end;
        d.money = money;
        d.content = r.need("content", "请输入需求描述");
        d.voice = r.get("voice");
        d.voiceTime = d.voice.isEmpty() ? "" : r.get("voice_time");
        d.imgs = imgs(r.get("img"));
        d.time = Store.now();
        r.store.demands.put(d.id, d);
        r.message = "发布成功";
        return Req.obj("demandid", d.id, "ordernum", OrderApi.orderNumber(r.store), "name", r.store.cateName(cate),
                "money", Store.money(d.money), "ykb", Store.money(u.ykb));
    }

    /** The user's unpaid demand an Order/suborder type 1 is for; `money` must be its budget. */
    static Store.Demand forDeposit(Req r, Store.User u) {
        Store.Demand d = own(r, u, "pId");
        if (d.paid) {
            throw ApiError.fail("定金已支付");
        }
        if (d.status != 0) {
            throw ApiError.fail("需求已关闭");
        }
        try {
            if (!Store.money(Double.parseDouble(r.get("money"))).equals(Store.money(d.money))) {
                throw ApiError.fail("金额不正确");
            }
        } catch (NumberFormatException e) {
            throw ApiError.fail("金额不正确");
        }
        return d;
    }

    /** Called by Order/payment for every paid order: a demand's deposit puts it in the market. */
    static void depositPaid(Store s, Store.Order o) {
        Store.Demand d = s.demands.get(o.demand);
        if (d != null) {
            d.paid = true;
            d.order = o.id;
        }
    }

    /** Called by the order rows: the demand fields of a deposit order (no-op for lesson orders). */
    static void fill(Store s, Store.Order o, JSONObject row) {
        Store.Demand d = s.demands.get(o.demand);
        if (d == null) {
            return;
        }
        JSONArray teachers = new JSONArray();
        int count = 0;
        for (Store.Bid b : bidsOf(s, d.id)) {
            count++;
            if (b.status != 2) {
                teachers.add(teacherRow(s, b));
            }
        }
        row.put("catename", s.cateName(d.cate));
        row.put("describe", d.content);
        row.put("name", s.cateName(d.cate));
        row.put("introduce", d.content);
        row.put("bidnumber", String.valueOf(count));
        row.put("bidpay_status", String.valueOf(d.status));
        row.put("demandstatus", String.valueOf(d.status));
        row.put("teacherarr", teachers);
    }

    // ---- market and bidding ----

    /** The market row of a demand for the viewer. */
    static JSONObject row(Store s, Store.Demand d, Store.User viewer) {
        Store.User poster = s.users.get(d.user);
        Store.Bid mine = viewer == null ? null : bidOf(s, d.id, viewer.id);
        return Req.obj("demandid", d.id, "name", poster.name, "phone", poster.phone, "image", s.url(poster.img),
                "userimg", s.url(poster.img), "is_vip", poster.vip.equals("0") ? "0" : "1",
                "catename", s.cateName(d.cate), "cateid", d.cate, "classtime", classTime(d),
                "starttime", time(d.start, "yyyy-MM-dd HH:mm"), "endtime", time(d.end, "yyyy-MM-dd HH:mm"),
                "money", Store.money(d.money), "content", d.content, "voice", d.voice, "voice_time", d.voiceTime,
                "img", new JSONArray(new ArrayList<Object>(d.imgs)), "time", d.time,
                "number", String.valueOf(bidsOf(s, d.id).size()),
                "bid_type", mine != null && mine.raised ? "1" : "0", "bid_status", mine != null ? "1" : "0",
                "isme", viewer != null && viewer.id.equals(d.user) ? "1" : "0");
    }

    /**
     * Paid demands open for bids, in a category (any level; "" or "null" for all); isHot 1 most
     * bid first, orderPrice 1 dearest first, 2 cheapest first, else newest first.
     */
    static Object market(Req r) {
        Store s = r.store;
        String cid = r.get("cId").equals("null") ? "" : r.get("cId");
        List<Store.Demand> list = new ArrayList<>();
        for (Store.Demand d : s.demands.values()) {
            if (d.paid && d.status == 0 && (cid.isEmpty() || java.util.Arrays.asList(s.catePath(d.cate)).contains(cid))) {
                list.add(0, d);
            }
        }
        if (r.get("isHot").equals("1")) {
            list.sort(Comparator.comparingInt((Store.Demand d) -> bidsOf(s, d.id).size()).reversed());
        } else if (r.get("orderPrice").equals("1")) {
            list.sort(Comparator.comparingDouble((Store.Demand d) -> d.money).reversed());
        } else if (r.get("orderPrice").equals("2")) {
            list.sort(Comparator.comparingDouble((Store.Demand d) -> d.money));
        }
        Store.User viewer = r.userOrNull();
        List<JSONObject> rows = new ArrayList<>();
        for (Store.Demand d : list) {
            rows.add(Req.pick(row(s, d, viewer), "demandid", "name", "phone", "image", "is_vip", "catename",
                    "cateid", "classtime", "starttime", "endtime", "money", "content", "voice", "voice_time", "img",
                    "time", "number", "bid_type", "bid_status", "isme"));
        }
        JSONObject page = r.paged(rows);
        return Req.obj("now_page", String.valueOf(r.page()), "total_page", page.get("total_page"), "data", page.get("data"));
    }

    /**
     * A verified teacher's bid: type 1 at the budget, type 2 at a raised price (above the budget,
     * once). The poster is told.
     */
    static Object bid(Req r) {
        Store.User u = r.user();
        Store.Demand d = demand(r, "demandid");
        if (u.shopId.isEmpty() || u.authentication != 2) {
            throw ApiError.fail("认证教师才能投标");
        }
        if (d.user.equals(u.id)) {
            throw ApiError.fail("不能投标自己的需求");
        }
        if (!d.paid || d.status != 0) {
            throw ApiError.fail("该需求已停止投标");
        }
        Store.Bid b = bidOf(r.store, d.id, u.id);
        if (b != null && b.status == 2) {
            throw ApiError.fail("您已被淘汰");
        }
        boolean raise = r.get("type").equals("2");
        double money;
        if (raise) {
            if (b != null && b.raised) {
                throw ApiError.fail("已加过价");
            }
            try {
                money = Double.parseDouble(r.get("money"));
            } catch (NumberFormatException e) {
                throw ApiError.fail("请输入正确价格");
            }
            if (money <= d.money) {
                throw ApiError.fail("加价金额需高于预算");
            }
        } else {
            if (b != null) {
                throw ApiError.fail("已投标");
            }
            money = d.money;
        }
        if (b == null) {
            b = new Store.Bid();
            b.demand = d.id;
            b.teacher = u.id;
            r.store.bids.add(b);
        }
        b.money = money;
        b.raised |= raise;
        b.time = Store.now();
        Store.Shop shop = r.store.shops.get(u.shopId);
        NewsApi.notify(r.store, d.user, "demand", "有老师投标了您的需求",
                (shop == null ? u.name : shop.name) + "以¥" + Store.money(money) + "投标了您的需求（"
                        + r.store.cateName(d.cate) + "）。", d.order);
        r.message = raise ? "加价成功" : "投标成功";
        return null;
    }

    /** Teachers still in the running (waiting or chosen). */
    static Object bidders(Req r) {
        r.user();
        Store.Demand d = demand(r, "demandid");
        JSONArray data = new JSONArray();
        for (Store.Bid b : bidsOf(r.store, d.id)) {
            if (b.status != 2) {
                data.add(Req.pick(teacherRow(r.store, b), "teacherimg", "teachername", "time"));
            }
        }
        return Req.obj("data", data);
    }

    /** The demand and its supplements, oldest first. */
    static Object details(Req r) {
        r.user();
        Store.Demand d = demand(r, "demandid");
        JSONArray data = new JSONArray();
        data.add(Req.obj("demandid", d.id, "starttime", time(d.start, "yyyy-MM-dd HH:mm"),
                "endtime", time(d.end, "HH:mm"), "content", d.content, "time", d.time, "voice", d.voice,
                "voice_time", d.voiceTime, "img", new JSONArray(new ArrayList<Object>(d.imgs))));
        for (Object o : d.supplements) {
            JSONObject sup = (JSONObject) o;
            data.add(Req.obj("demandid", d.id, "starttime", time(d.start, "yyyy-MM-dd HH:mm"),
                    "endtime", time(d.end, "HH:mm"), "content", sup.getString("content"), "time", sup.getString("time"),
                    "voice", sup.getString("voice"), "voice_time", sup.getString("voice_time"), "img", sup.getJSONArray("img")));
        }
        return Req.obj("now_page", "1", "data", data);
    }

    /** The teacher's bids (type 0 all, 1 won only), newest first; status 0 waiting, 1 won, 2 failed. */
    static Object bidRecord(Req r) {
        Store.User u = r.user();
        boolean won = r.get("type").equals("1");
        List<JSONObject> rows = new ArrayList<>();
        for (Store.Bid b : r.store.bids) {
            Store.Demand d = r.store.demands.get(b.demand);
            if (b.teacher.equals(u.id) && d != null && (!won || b.status == 1)) {
                JSONObject row = Req.pick(row(r.store, d, u), "demandid", "classtime", "catename", "content", "voice",
                        "time", "number", "name", "is_vip", "userimg", "phone");
                row.put("img", String.join(",", d.imgs));
                row.put("price", Store.money(b.money));
                row.put("status", String.valueOf(b.status));
                rows.add(0, row);
            }
        }
        return r.paged(rows);
    }

    // ---- the poster's choices ----

    /** Closes an open demand: bidding stops, waiting bids fail and a paid deposit returns to the coins. */
    static Object close(Req r) {
        Store.User u = r.user();
        Store.Demand d = own(r, u, "demandid");
        if (d.status != 0) {
            throw ApiError.fail("无法关闭需求");
        }
        d.status = 2;
        for (Store.Bid b : bidsOf(r.store, d.id)) {
            if (b.status == 0) {
                b.status = 2;
            }
        }
        if (d.paid) {
            u.ykb += d.money;
        }
        r.message = "需求已关闭";
        return null;
    }

    /** Adds a supplement to an open demand. */
    static Object supplement(Req r) {
        Store.User u = r.user();
        Store.Demand d = own(r, u, "demandid");
        if (d.status != 0) {
            throw ApiError.fail("无法完善需求");
        }
        String voice = r.get("voice");
        d.supplements.add(Req.obj("content", r.need("content", "请输入需求描述"), "voice", voice,
                "voice_time", voice.isEmpty() ? "" : r.get("voice_time"),
                "img", new JSONArray(new ArrayList<Object>(imgs(r.get("img")))), "time", Store.now()));
        r.message = "需求提交成功";
        return null;
    }

    /**
     * Chooses a waiting bidder: every other bidder is eliminated and the demand is done. A raised
     * bid costs the difference above the deposit in coins, paid with the pay password (202 when the
     * coins are too few). The teacher earns the bid and is told.
     */
    static Object choose(Req r) {
        Store.User u = r.user();
        Store.Demand d = own(r, u, "demandid");
        if (d.status != 0 || !d.paid) {
            throw ApiError.fail("该需求无法选择老师");
        }
        Store.Bid chosen = bidOf(r.store, d.id, r.get("teacherid"));
        if (chosen == null || chosen.status != 0) {
            throw ApiError.fail("该老师未参与投标");
        }
        double extra = chosen.money - d.money;
        if (extra > 0) {
            OrderApi.checkPayPass(u, r.get("pass"));
            if (!OrderApi.canPay(u, extra)) {
                throw new ApiError(ApiError.SPECIAL, "约课币余额不足，请先充值");
            }
            u.ykb -= extra;
        }
        for (Store.Bid b : bidsOf(r.store, d.id)) {
            b.status = b == chosen ? 1 : 2;
        }
        d.status = 1;
        d.teacher = chosen.teacher;
        Store.User teacher = r.store.users.get(chosen.teacher);
        teacher.income += chosen.money;
        OrderApi.entry(r.store, teacher, "0", "定制课程（" + r.store.cateName(d.cate) + "）", chosen.money);
        NewsApi.notify(r.store, teacher.id, "demand", "您已中标",
                u.name + "选择了您的投标（" + r.store.cateName(d.cate) + "，" + classTime(d) + "）。", "");
        r.message = "选择成功";
        return null;
    }

    static Object refuse(Req r) {
        Store.User u = r.user();
        Store.Demand d = own(r, u, "demandid");
        if (d.status != 0) {
            throw ApiError.fail("需求已结束");
        }
        Store.Bid b = bidOf(r.store, d.id, r.get("teacherid"));
        if (b == null || b.status != 0) {
            throw ApiError.fail("该老师未参与投标");
        }
        b.status = 2;
        r.message = "已拒绝";
        return null;
    }

    /** Refused or eliminated bidders of the demand whose deposit order is `oid`. */
    static Object eliminated(Req r) {
        Store.User u = r.user();
        Store.Order o = OrderApi.order(r, u, "oid");
        JSONArray data = new JSONArray();
        for (Store.Bid b : bidsOf(r.store, o.demand)) {
            if (b.status == 2) {
                data.add(Req.pick(teacherRow(r.store, b), "teacherimg", "teachername", "phone", "money", "teacherid",
                        "teachergrade", "teacherintroduce", "isOrganization", "choice"));
            }
        }
        return Req.obj("data", data);
    }

    // ---- custom lessons ----

    /** "1" from a quarter of an hour before the class until it ends. */
    static String canLive(Store.Demand d) {
        long now = System.currentTimeMillis() / 1000;
        return now >= d.start - 15 * 60 && now < d.end ? "1" : "0";
    }

    /** The teacher's won demands: type 1 not ended yet, 2 ended. */
    static Object teacherCourses(Req r) {
        Store.User u = r.user();
        boolean ended = r.get("type").equals("2");
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> rows = new ArrayList<>();
        for (Store.Demand d : r.store.demands.values()) {
            if (d.status == 1 && d.teacher.equals(u.id) && (d.end <= now) == ended) {
                Store.User poster = r.store.users.get(d.user);
                rows.add(0, Req.obj("demandid", d.id, "name", poster.name, "img", r.store.url(poster.img),
                        "catename", r.store.cateName(d.cate), "time", classTime(d), "canliveb", ended ? "1" : canLive(d)));
            }
        }
        return r.paged(rows);
    }

    /** The learner's demands with a chosen teacher. */
    static Object learnerCourses(Req r) {
        Store.User u = r.user();
        List<JSONObject> rows = new ArrayList<>();
        for (Store.Demand d : r.store.demands.values()) {
            if (d.status == 1 && d.user.equals(u.id)) {
                Store.User t = r.store.users.get(d.teacher);
                Store.Shop shop = r.store.shops.get(t.shopId);
                rows.add(0, Req.obj("name", shop == null ? t.name : shop.name, "img", r.store.url(shop == null ? t.img : shop.img),
                        "catename", r.store.cateName(d.cate), "time", classTime(d), "canliveb", canLive(d),
                        "isvip", u.vip.equals("0") ? "0" : "1"));
            }
        }
        return r.paged(rows);
    }
}
