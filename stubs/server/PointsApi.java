// Part of the lessons API stand-in (see LessonServer): points (daily sign-in, learning tasks and
// their rewards, the points record), the score mall (banners, categories, goods, exchange and
// its records) and the delivery addresses the mall sends goods to.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Serves the points, score-mall and delivery-address routes that register binds on LessonServer.
 * Each points change goes through points, which moves the user's integral and appends a record.
 * Tasks and goods come from the seed JSON: a task's status is worked out from today's sign-in,
 * history, paid orders and comments, and a claim is stored as "taskid@date". An exchange needs a
 * default address, an unexpired good with stock left and enough points; it then deducts the
 * points, lowers the stock and saves the address as text. The first address a user adds becomes
 * the default, and deleting the default moves it to another of the user's addresses.
 */
final class PointsApi {

    private PointsApi() {
    }

    /** Points for a daily sign-in, and for the seventh day of a run. */
    static final int SIGN_POINTS = 5;
    static final int SEVENTH_DAY_POINTS = 10;

    static void register(LessonServer s) {
        s.on("Me/sign_two", PointsApi::signIn);
        s.on("Me/learntask", PointsApi::tasks);
        s.on("Me/taskreward", PointsApi::claim);
        s.on("Jifen/jifen", PointsApi::record);
        s.on("Jifen/index", PointsApi::mall);
        s.on("Jifen/fenlei", PointsApi::goodsCates);
        s.on("Jifen/leipin", PointsApi::goodsOfCate);
        s.on("Jifen/good", PointsApi::good);
        s.on("Jifen/seladdress", r -> Req.obj("status", defaultAddress(r.store, r.user()) == null ? 0 : 1));
        s.on("Jifen/addiere", PointsApi::exchange);
        s.on("Jifen/duihuanjilu", PointsApi::exchanges);
        s.on("Jifen/address", PointsApi::addresses);
        s.on("Jifen/addaddress", r -> saveAddress(r, false));
        s.on("Jifen/xiuaddress", r -> saveAddress(r, true));
        s.on("Jifen/deladdress", PointsApi::deleteAddress);
        s.on("Jifen/defaultaddress", PointsApi::setDefault);
    }

    /** Adds (type "1") or takes (type "0") points and records the line. */
    static void points(Store s, Store.User u, String type, String source, int num) {
        u.integral += type.equals("1") ? num : -num;
        Store.Points p = new Store.Points();
        p.id = s.newId();
        p.user = u.id;
        p.type = type;
        p.source = source;
        p.num = num;
        p.time = Store.now();
        s.points.add(p);
    }

    /** Once a day; a run of days continues from yesterday and starts again after the seventh. */
    static Object signIn(Req r) {
        Store.User u = r.user();
        String today = Store.date(0);
        if (u.signedOn.equals(today)) {
            throw ApiError.fail("今日已签到");
        }
        u.signDays = u.signedOn.equals(Store.date(-1)) && u.signDays < 7 ? u.signDays + 1 : 1;
        u.signedOn = today;
        points(r.store, u, "1", "每日签到", u.signDays == 7 ? SEVENTH_DAY_POINTS : SIGN_POINTS);
        r.message = "签到成功";
        return Req.obj("day", String.valueOf(u.signDays), "integralTotal", String.valueOf(u.integral));
    }

    /** True when the task's daily condition is met today. */
    private static boolean done(Store s, Store.User u, String check) {
        String today = Store.date(0);
        switch (check) {
            case "sign":
                return u.signedOn.equals(today);
            case "watch":
                for (Store.History h : s.history) {
                    if (h.user.equals(u.id) && h.time.startsWith(today)) {
                        return true;
                    }
                }
                return false;
            case "buy":
                for (Store.Order o : s.orders) {
                    if (o.user.equals(u.id) && o.status == 1 && o.payTime.startsWith(today)) {
                        return true;
                    }
                }
                return false;
            case "comment":
                for (Store.Comment c : s.comments) {
                    if (c.user.equals(u.id) && c.time.startsWith(today)) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    /** "0" not done, "1" done and claimable, "3" claimed (today). */
    private static String status(Store s, Store.User u, JSONObject task) {
        if (u.claimed.contains(task.getString("taskid") + "@" + Store.date(0))) {
            return "3";
        }
        return done(s, u, task.getString("check")) ? "1" : "0";
    }

    static Object tasks(Req r) {
        Store.User u = r.user();
        JSONArray list = new JSONArray();
        for (Object o : r.store.seed.getJSONArray("tasks")) {
            JSONObject t = (JSONObject) o;
            list.add(Req.obj("taskid", t.getString("taskid"), "taskname", t.getString("taskname"),
                    "taskstatus", status(r.store, u, t), "taskreward", t.getString("reward")));
        }
        return list;
    }

    static Object claim(Req r) {
        Store.User u = r.user();
        String id = r.need("taskid", "缺少任务编号");
        for (Object o : r.store.seed.getJSONArray("tasks")) {
            JSONObject t = (JSONObject) o;
            if (id.equals(t.getString("taskid"))) {
                String status = status(r.store, u, t);
                if (status.equals("3")) {
                    throw ApiError.fail("奖励已领取");
                }
                if (status.equals("0")) {
                    throw ApiError.fail("任务未完成，不可领取");
                }
                u.claimed.add(id + "@" + Store.date(0));
                points(r.store, u, "1", "学习任务：" + t.getString("taskname"), t.getIntValue("reward"));
                r.message = "领取成功";
                return Req.obj("integral", String.valueOf(u.integral));
            }
        }
        throw ApiError.fail("任务不存在");
    }

    static Object record(Req r) {
        Store.User u = r.user();
        JSONArray list = new JSONArray();
        for (Store.Points p : r.store.points) {
            if (p.user.equals(u.id)) {
                list.add(0, Req.obj("integral_id", p.id, "uid", p.user, "type", p.type, "source", p.source,
                        "num", String.valueOf(p.num), "time", p.time));
            }
        }
        return Req.obj("integral", String.valueOf(u.integral), "jilu", list);
    }

    // ---- score mall ----

    static JSONObject good(Store s, String id) {
        for (Object o : s.seed.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            if (g.getString("good_id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    private static int exchangesOf(Store s, String good) {
        int n = 0;
        for (Store.Exchange e : s.exchanges) {
            n += e.good.equals(good) ? 1 : 0;
        }
        return n;
    }

    private static JSONArray tiles(Store s, List<JSONObject> goods) {
        JSONArray list = new JSONArray();
        for (JSONObject g : goods) {
            list.add(Req.obj("img", s.url(g.getString("img")), "good_id", g.getString("good_id")));
        }
        return list;
    }

    /**
     * Banners (the seed's banner goods), the user's points, the most exchanged goods and the
     * prize area (the dearest goods).
     */
    static Object mall(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        JSONObject mall = s.seed.getJSONObject("mall");
        List<JSONObject> goods = new ArrayList<>();
        List<JSONObject> banner = new ArrayList<>();
        for (Object o : s.seed.getJSONArray("goods")) {
            goods.add((JSONObject) o);
            if (((JSONObject) o).getBooleanValue("banner")) {
                banner.add((JSONObject) o);
            }
        }
        List<JSONObject> hot = new ArrayList<>(goods);
        hot.sort(Comparator.comparingInt((JSONObject g) -> exchangesOf(s, g.getString("good_id"))).reversed());
        List<JSONObject> dear = new ArrayList<>(goods);
        dear.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("integral")).reversed());
        return Req.obj("lunbo", tiles(s, banner),
                "jifen", Req.obj("integral", String.valueOf(u.integral)),
                "remen", Req.obj("imgURL", s.url(mall.getString("hotImg")), "data", tiles(s, hot.subList(0, Math.min(4, hot.size())))),
                "changeykb", Req.obj("img", s.url(mall.getString("ykbImg"))),
                "duijiang", Req.obj("imgURL", s.url(mall.getString("prizeImg")), "data", tiles(s, dear.subList(0, Math.min(4, dear.size())))));
    }

    static Object goodsCates(Req r) {
        JSONArray list = new JSONArray();
        for (Object o : r.store.seed.getJSONArray("goodsCates")) {
            JSONObject c = (JSONObject) o;
            list.add(Req.obj("type_id", c.getString("id"), "name", c.getString("name")));
        }
        return Req.obj("list", list);
    }

    static Object goodsOfCate(Req r) {
        String type = r.need("type_id", "缺少分类编号");
        JSONArray list = new JSONArray();
        for (Object o : r.store.seed.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            if (type.equals(g.getString("cate"))) {
                list.add(Req.obj("good_id", g.getString("good_id"), "price", g.getString("integral"),
                        "img", r.store.url(g.getString("img")), "details", g.getString("name")));
            }
        }
        return Req.obj("list", list);
    }

    static Object good(Req r) {
        JSONObject g = good(r.store, r.get("gid"));
        if (g == null) {
            throw ApiError.fail("商品不存在");
        }
        return Req.obj("good_id", g.getString("good_id"), "img", r.store.url(g.getString("img")),
                "name", g.getString("name"), "timeend", g.getString("timeend"),
                "stock", String.valueOf(r.store.stock.get(g.getString("good_id"))),
                "details", g.getString("introduce"), "rule", r.store.seed.getJSONObject("mall").getString("rule"),
                "price", g.getString("integral"));
    }

    /**
     * Exchanges a good for its points (the good's own price, not the `money` sent): needs a
     * default address, stock, an exchange period not over and enough points.
     */
    static Object exchange(Req r) {
        Store.User u = r.user();
        JSONObject g = good(r.store, r.get("good_id"));
        if (g == null) {
            throw ApiError.fail("商品不存在");
        }
        Store.Address a = defaultAddress(r.store, u);
        if (a == null) {
            throw ApiError.fail("请先设置默认地址");
        }
        String id = g.getString("good_id");
        if (Store.date(0).compareTo(g.getString("timeend")) > 0) {
            throw ApiError.fail("兑换已结束");
        }
        if (r.store.stock.get(id) <= 0) {
            throw ApiError.fail("商品已兑完");
        }
        int cost = g.getIntValue("integral");
        if (u.integral < cost) {
            throw ApiError.fail("积分不足");
        }
        points(r.store, u, "0", "兑换" + g.getString("name"), cost);
        r.store.stock.put(id, r.store.stock.get(id) - 1);
        Store.Exchange e = new Store.Exchange();
        e.id = r.store.newId();
        e.user = u.id;
        e.good = id;
        e.points = cost;
        e.address = a.province + a.city + a.area + a.address + " " + a.name + " " + a.phone;
        e.time = Store.now();
        r.store.exchanges.add(e);
        r.message = "兑换成功";
        return Req.obj("integral", String.valueOf(u.integral));
    }

    static Object exchanges(Req r) {
        Store.User u = r.user();
        JSONArray list = new JSONArray();
        for (Store.Exchange e : r.store.exchanges) {
            if (e.user.equals(u.id)) {
                JSONObject g = good(r.store, e.good);
                list.add(0, Req.obj("record_id", e.id, "name", g.getString("name"), "money", String.valueOf(e.points),
                        "introduce", g.getString("introduce"), "num", "1", "img", r.store.url(g.getString("img")),
                        "time", e.time, "status", e.status));
            }
        }
        return Req.obj("list", list);
    }

    // ---- addresses ----

    static Store.Address defaultAddress(Store s, Store.User u) {
        for (Store.Address a : s.addresses) {
            if (a.user.equals(u.id) && a.isDefault) {
                return a;
            }
        }
        return null;
    }

    private static Store.Address address(Req r, Store.User u) {
        String id = r.get("address_id");
        for (Store.Address a : r.store.addresses) {
            if (a.id.equals(id) && a.user.equals(u.id)) {
                return a;
            }
        }
        throw ApiError.fail("地址不存在");
    }

    static Object addresses(Req r) {
        Store.User u = r.user();
        JSONArray list = new JSONArray();
        for (Store.Address a : r.store.addresses) {
            if (a.user.equals(u.id)) {
                list.add(Req.obj("address_id", a.id, "address", a.address, "name", a.name, "phone", a.phone,
                        "province", a.province, "city", a.city, "area", a.area, "status", a.isDefault ? "1" : "0"));
            }
        }
        return list;
    }

    /** Adds an address (the first one becomes the default) or changes one (address_id). */
    static Object saveAddress(Req r, boolean edit) {
        Store.User u = r.user();
        Store.Address a = edit ? address(r, u) : new Store.Address();
        String name = r.need("name", "请输入收货人");
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw ApiError.fail("手机号格式不正确");
        }
        String province = r.need("province", "请选择省份");
        String city = r.need("city", "请选择城市");
        String area = r.need("area", "请选择区县");
        String detail = r.need("address", "请输入详细地址");
        if (detail.length() < 5) {
            throw ApiError.fail("详细地址不少于5个字");
        }
        a.name = name;
        a.phone = phone;
        a.province = province;
        a.city = city;
        a.area = area;
        a.address = detail;
        if (!edit) {
            a.id = r.store.newId();
            a.user = u.id;
            a.isDefault = defaultAddress(r.store, u) == null;
            r.store.addresses.add(a);
        }
        r.message = "保存成功";
        return Req.obj("address_id", a.id);
    }

    /** Deletes an address; when it was the default, the next one left becomes the default. */
    static Object deleteAddress(Req r) {
        Store.User u = r.user();
        Store.Address a = address(r, u);
        r.store.addresses.remove(a);
        if (a.isDefault) {
            for (Store.Address o : r.store.addresses) {
                if (o.user.equals(u.id)) {
                    o.isDefault = true;
                    break;
                }
            }
        }
        r.message = "删除成功";
        return null;
    }

    static Object setDefault(Req r) {
        Store.User u = r.user();
        Store.Address a = address(r, u);
        for (Store.Address o : r.store.addresses) {
            if (o.user.equals(u.id)) {
                o.isDefault = o == a;
            }
        }
        r.message = "设置成功";
        return null;
    }
}
