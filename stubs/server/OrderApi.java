// Part of the lessons API stand-in (see LessonServer): orders (create, submit, pay with 约课币,
// cancel, delete, complain, list, detail), the wallet, the pay password, the bank card and the
// teacher's earnings and cash-out.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves the order, wallet, pay-password, bank-card and earnings routes that register binds on
 * LessonServer, all reading and changing the shared Store. An order goes from create (a preview
 * with a fresh order number; group-buy numbers are kept in groupBuys) to submit (an unpaid status
 * 0 order, returned again for a repeated ordernum), then pay (pay password, ykb balance and stock
 * checks; it deducts ykb, sets status 1 and credits the seller's income) or cancel (status 2);
 * delete only hides orders that are no longer unpaid. Replacing an existing pay password needs
 * Me/savepaypass first, and each set clears that check. Sales add "0" earnings entries and
 * cash-outs add "1" entries.
 */
final class OrderApi {

    private OrderApi() {
    }

    static void register(LessonServer s) {
        s.on("Order/index", OrderApi::create);
        s.on("Order/suborder", OrderApi::submit);
        s.on("Order/payment", OrderApi::pay);
        s.on("Order/order", OrderApi::list);
        s.on("Order/orderdetails", OrderApi::details);
        s.on("Order/indextwo", OrderApi::confirm);
        s.on("Order/cancelorder", OrderApi::cancel);
        s.on("Order/delorder", OrderApi::delete);
        s.on("Teacher/report", OrderApi::report);
        s.on("Me/paypassstatus", r -> Req.obj("status", r.user().payPass.isEmpty() ? 0 : 1));
        s.on("Me/paypass", OrderApi::setPayPass);
        s.on("Me/savepaypass", OrderApi::checkOldPayPass);
        s.on("Withdraw/pay_pass", r -> {
            checkPayPass(r.user(), r.get("paypass"));
            return null;
        });
        s.on("Me/account", r -> {
            Store.User u = r.user();
            return Req.obj("payPasswordStatus", u.payPass.isEmpty() ? "0" : "1",
                    "ykbBalance", Store.money(u.ykb), "agentprofit", Store.money(u.agentProfit));
        });
        s.on("Withdraw/getbank", OrderApi::bank);
        s.on("Withdraw/bankadd", OrderApi::addBank);
        s.on("Withdraw/bankdel", OrderApi::deleteBank);
        s.on("Withdraw/index_two", OrderApi::cashOut);
        s.on("Class/teacher_Profit", r -> Store.money(r.user().income));
        s.on("Profit/profit", OrderApi::entries);
    }

    static String orderNumber(Store s) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + s.newId();
    }

    /** The user's own, not deleted order by `field`. */
    static Store.Order order(Req r, Store.User u, String field) {
        String id = r.get(field);
        for (Store.Order o : r.store.orders) {
            if (o.id.equals(id) && o.user.equals(u.id) && !o.deleted) {
                return o;
            }
        }
        throw ApiError.fail("订单不存在");
    }

    /** The price of a lesson order: 原价购买 (buytype 0) of a group-buy lesson is at its old price, the rest as Store.priceFor. */
    static double price(Store.Lesson l, Store.User u, String buytype) {
        return l.pBuyType.equals("2") && !buytype.equals("1") ? l.oldPrice : Store.priceFor(l, u);
    }

    /** Buyers still missing for the lesson's group: its group size less its paid group-buy orders. */
    static int groupMissing(Store s, Store.Lesson l) {
        int paid = 0;
        for (Store.Order o : s.orders) {
            if (o.pid.equals(l.id) && o.buytype.equals("1") && o.status == 1) {
                paid++;
            }
        }
        return Math.max(0, l.groupNum - paid);
    }

    static boolean canPay(Store.User u, double money) {
        return u.ykb >= money;
    }

    /** Order preview for a lesson: a fresh order number, the price and whether the coins suffice. */
    static Object create(Req r) {
        Store.User u = r.user();
        Store.Lesson l = LessonApi.lesson(r, "pId");
        if (u.lessons.contains(l.id)) {
            throw ApiError.fail("您已购买该课程");
        }
        if (l.shop.equals(u.shopId)) {
            throw ApiError.fail("不能购买自己的课程");
        }
        if (!l.sale.equals("1")) {
            throw ApiError.fail("课程已下架");
        }
        if ((Rows.isYue(l) || Rows.isLive(l)) && l.stock <= 0) {
            throw ApiError.fail("名额已满");
        }
        double price = price(l, u, r.get("buytype"));
        JSONObject full = Rows.lesson(r.store, l, u);
        String number = orderNumber(r.store);
        if (r.get("buytype").equals("1")) {
            r.store.groupBuys.add(number);
        }
        JSONObject o = Req.obj("orderID", number, "pPrice", Store.money(price),
                "ykbCanPay", canPay(u, price) ? "1" : "0", "ykenum", Store.money(u.ykb));
        o.putAll(Req.pick(full, "imgURL", "pName", "pInfo", "teacherImgURL", "teacherName", "startTime", "endTime"));
        return o;
    }

    /** Makes the unpaid order (type 0 lesson at its price, type 1 demand deposit of `money`). */
    static Object submit(Req r) {
        Store.User u = r.user();
        String number = r.need("ordernum", "缺少订单编号");
        for (Store.Order o : r.store.orders) {
            if (o.orderNum.equals(number) && o.user.equals(u.id)) {
                return Req.obj("orderid", o.id);
            }
        }
        Store.Order o = new Store.Order();
        o.buytype = r.store.groupBuys.contains(number) ? "1" : r.get("buytype");
        if (r.get("type").equals("1")) {
            Store.Demand d = DemandApi.forDeposit(r, u);
            o.demand = d.id;
            o.pid = "";
            o.money = d.money;
        } else {
            Store.Lesson l = LessonApi.lesson(r, "pId");
            if (u.lessons.contains(l.id)) {
                throw ApiError.fail("您已购买该课程");
            }
            if (!l.sale.equals("1")) {
                throw ApiError.fail("课程已下架");
            }
            o.pid = l.id;
            o.money = price(l, u, o.buytype);
        }
        o.id = r.store.newId();
        o.orderNum = number;
        o.user = u.id;
        o.status = 0;
        o.pBuyType = r.get("pBuyType");
        o.time = Store.now();
        r.store.orders.add(o);
        r.message = "下单成功";
        return Req.obj("orderid", o.id);
    }

    static void checkPayPass(Store.User u, String pass) {
        if (u.payPass.isEmpty()) {
            throw ApiError.fail("请先设置支付密码");
        }
        if (!u.payPass.equals(pass)) {
            throw ApiError.fail("支付密码错误");
        }
    }

    /** Pays an unpaid order from the coins (202 when they are too few); the teacher earns the price. */
    static Object pay(Req r) {
        Store.User u = r.user();
        Store.Order o = order(r, u, "order_id");
        if (o.status != 0) {
            throw ApiError.fail(o.status == 1 ? "订单已支付" : "订单已取消");
        }
        checkPayPass(u, r.get("paypass"));
        if (!canPay(u, o.money)) {
            throw new ApiError(ApiError.SPECIAL, "约课币余额不足，请先充值");
        }
        Store.Lesson l = r.store.lessons.get(o.pid);
        if (l != null && (Rows.isYue(l) || Rows.isLive(l)) && l.stock <= 0) {
            throw ApiError.fail("名额已满");
        }
        u.ykb -= o.money;
        o.status = 1;
        o.payTime = Store.now();
        DemandApi.depositPaid(r.store, o);
        NewsApi.notify(r.store, u.id, "order", "订单支付成功",
                "您的订单" + o.orderNum + "已支付成功，支付约课币" + Store.money(o.money) + "。", o.id);
        if (l != null) {
            u.lessons.add(l.id);
            l.signUp++;
            if (Rows.isYue(l) || Rows.isLive(l)) {
                l.stock--;
            }
            Store.User seller = r.store.ownerOf(r.store.shopOf(l));
            if (seller != null && o.money > 0) {
                seller.income += o.money;
                entry(r.store, seller, "0", "售出《" + l.name + "》", o.money);
            }
        }
        r.message = "支付成功";
        return null;
    }

    static void entry(Store s, Store.User u, String type, String title, double money) {
        Store.Entry e = new Store.Entry();
        e.user = u.id;
        e.type = type;
        e.title = title;
        e.money = money;
        e.time = Store.now();
        s.entries.add(e);
    }

    /** Full order row under every key the order screens read. */
    static JSONObject row(Store s, Store.Order o, Store.User u) {
        Store.Lesson l = s.lessons.get(o.pid);
        JSONObject lesson = l == null ? null : Rows.lesson(s, l, u);
        boolean group = l != null && o.buytype.equals("1");
        int missing = group ? groupMissing(s, l) : 0;
        JSONObject row = Req.obj("oid", o.id, "orderNum", o.orderNum, "ordernum", o.orderNum, "pid", o.pid,
                "status", String.valueOf(o.status), "money", Store.money(o.money), "time", o.time,
                "report_status", o.report, "group_status", !group ? "0" : missing > 0 ? "1" : "2",
                "num", String.valueOf(missing), "grouptime", !group ? "" : DemandApi.time(l.actEnd, "yyyy-MM-dd HH:mm"),
                "catename", l == null ? "定制课程需求" : "", "describe", l == null ? "需求编号：" + o.demand : "",
                "bidnumber", "0", "bidpay_status", "0",
                "demandid", o.demand, "demandstatus", "0", "teacherarr", new JSONArray());
        String[] keys = {"name", "img", "imgURL", "pName", "introduce", "pType", "className", "startTime", "endTime",
                "teacherName", "teacherImgURL"};
        for (String k : keys) {
            row.put(k, lesson == null ? "" : lesson.get(k));
        }
        row.put("paytype", row.get("pType"));
        DemandApi.fill(s, o, row);
        return row;
    }

    /** Whether the order is on the tab `screen`: "" all, "0" unpaid, "1" paid, "2" cancelled, "3" group buys, "4" demand deposits. */
    static boolean onScreen(Store.Order o, String screen) {
        switch (screen) {
            case "":
                return true;
            case "3":
                return o.buytype.equals("1");
            case "4":
                return !o.demand.isEmpty();
            default:
                return screen.equals(String.valueOf(o.status));
        }
    }

    /** The user's orders on the tab `screen` (see onScreen). */
    static Object list(Req r) {
        Store.User u = r.user();
        String screen = r.get("screen");
        List<JSONObject> rows = new ArrayList<>();
        for (Store.Order o : r.store.orders) {
            if (o.user.equals(u.id) && !o.deleted && onScreen(o, screen)) {
                rows.add(0, Req.pick(row(r.store, o, u), "oid", "orderNum", "pid", "name", "img", "money", "status",
                        "time", "catename", "describe", "group_status", "num", "bidnumber", "bidpay_status",
                        "report_status"));
            }
        }
        JSONObject page = r.paged(rows);
        page.put("total_page", String.valueOf(page.get("total_page")));
        return page;
    }

    static Object details(Req r) {
        Store.User u = r.user();
        Store.Order o = order(r, u, "order_id");
        JSONObject row = Req.pick(row(r.store, o, u), "pid", "ordernum", "status", "money", "time", "paytype",
                "pType", "name", "img", "introduce", "className", "startTime", "endTime", "teacherName",
                "teacherImgURL", "grouptime", "num", "catename", "describe", "demandid", "demandstatus", "teacherarr");
        JSONArray like = new JSONArray();
        Store.Lesson l = r.store.lessons.get(o.pid);
        for (Store.Lesson other : HomeApi.popularVideos(r.store, "")) {
            if (like.size() < 3 && other != l) {
                like.add(Req.obj("img", r.store.url(other.img), "name", other.name,
                        "number", String.valueOf(other.signUp), "price", Store.money(other.price),
                        "oldPrice", Store.money(other.oldPrice)));
            }
        }
        row.put("g_like", like);
        return row;
    }

    /** What the confirm screen shows for an unpaid order. */
    static Object confirm(Req r) {
        Store.User u = r.user();
        Store.Order o = order(r, u, "orderid");
        JSONObject row = row(r.store, o, u);
        return Req.obj("imgURL", row.get("imgURL"), "pName", o.pid.isEmpty() ? row.get("catename") : row.get("pName"),
                "pPrice", Store.money(o.money), "ykbCanPay", canPay(u, o.money) ? "1" : "0",
                "ykenum", Store.money(u.ykb));
    }

    static Object cancel(Req r) {
        Store.User u = r.user();
        Store.Order o = order(r, u, "order_id");
        if (o.status != 0) {
            throw ApiError.fail("只能取消未支付的订单");
        }
        o.status = 2;
        r.message = "订单已取消";
        return null;
    }

    static Object delete(Req r) {
        Store.User u = r.user();
        Store.Order o = order(r, u, "order_id");
        if (o.status == 0) {
            throw ApiError.fail("请先取消订单");
        }
        o.deleted = true;
        r.message = "删除成功";
        return null;
    }

    /** Complaint about a paid order. */
    static Object report(Req r) {
        Store.User u = r.user();
        Store.Order o = order(r, u, "order_id");
        r.need("text", "请填写投诉内容");
        if (o.status != 1) {
            throw ApiError.fail("只能投诉已支付的订单");
        }
        if (o.report.equals("1")) {
            throw ApiError.fail("已投诉");
        }
        o.report = "1";
        o.complaint = Req.obj("cate", r.get("cate"), "text", r.get("text"), "img", r.get("img"),
                "contact", r.get("contact"), "time", Store.now());
        r.message = "投诉成功";
        return null;
    }

    /** Sets the six-digit pay password: freely the first time, after Me/savepaypass when one exists. */
    static Object setPayPass(Req r) {
        Store.User u = r.user();
        String pass = r.get("paypass");
        if (!pass.matches("\\d{6}")) {
            throw ApiError.fail("支付密码需为6位数字");
        }
        if (!u.payPass.isEmpty() && !u.payPassChecked) {
            throw ApiError.fail("请先验证原支付密码");
        }
        u.payPass = pass;
        u.payPassChecked = false;
        r.message = "设置成功";
        return null;
    }

    static Object checkOldPayPass(Req r) {
        Store.User u = r.user();
        checkPayPass(u, r.get("oldpaypass"));
        u.payPassChecked = true;
        return null;
    }

    static Object bank(Req r) {
        Store.User u = r.user();
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"bankcard", "bank", "name", "phone"}) {
            o.put(k, u.bank.getOrDefault(k, ""));
        }
        return o;
    }

    /** Binds a bank card; the phone's SMS code must match. */
    static Object addBank(Req r) {
        Store.User u = r.user();
        String card = r.need("bankcard", "请输入银行卡号");
        if (!card.matches("\\d{12,19}")) {
            throw ApiError.fail("银行卡号不正确");
        }
        String bank = r.need("bank", "请选择银行");
        String name = r.need("name", "请输入持卡人姓名");
        String idcard = r.need("idcard", "请输入身份证号");
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw ApiError.fail("手机号格式不正确");
        }
        if (!r.store.useCode(phone, r.get("verify"))) {
            throw ApiError.fail("验证码错误");
        }
        u.bank.clear();
        u.bank.put("bankcard", card);
        u.bank.put("bank", bank);
        u.bank.put("name", name);
        u.bank.put("idcard", idcard);
        u.bank.put("phone", phone);
        r.message = "绑定成功";
        return null;
    }

    static Object deleteBank(Req r) {
        Store.User u = r.user();
        if (u.bank.isEmpty()) {
            throw ApiError.fail("尚未绑定银行卡");
        }
        u.bank.clear();
        r.message = "解绑成功";
        return null;
    }

    /** Takes `money` from the teacher's earnings to the bound card. */
    static Object cashOut(Req r) {
        Store.User u = r.user();
        if (u.bank.isEmpty()) {
            throw ApiError.fail("请先绑定银行卡");
        }
        double money;
        try {
            money = Double.parseDouble(r.get("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            throw ApiError.fail("请输入提现金额");
        }
        checkPayPass(u, r.get("paypass"));
        if (money > u.income) {
            throw ApiError.fail("可提现金额不足");
        }
        u.income -= money;
        String card = u.bank.get("bankcard");
        entry(r.store, u, "1", "提现到" + u.bank.get("bank") + "(" + card.substring(card.length() - 4) + ")", money);
        r.message = "提现申请已提交";
        return null;
    }

    /** Earnings lines of `type` ("0" income, "1" cash-out), newest first. */
    static Object entries(Req r) {
        Store.User u = r.user();
        String type = r.get("type").isEmpty() ? "0" : r.get("type");
        List<JSONObject> rows = new ArrayList<>();
        for (Store.Entry e : r.store.entries) {
            if (e.user.equals(u.id) && e.type.equals(type)) {
                rows.add(0, Req.obj("title", e.title, "money", Store.money(e.money), "time", e.time));
            }
        }
        return r.paged(rows);
    }
}
