// Part of the lessons API stand-in (see LessonServer): membership (my card, sharing a tier,
// activation by card number and password) and the orders paid through WeChat Pay or Alipay: a
// 约课币 recharge (body "1"), a VIP tier (body "2") or the live deposit (body "4"). The pre-pay
// answers are made here; the payment itself happens in the provider stand-ins, which report
// unpaid, so nothing here marks an order paid.
package server;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class VipApi {

    private VipApi() {
    }

    static void register(LessonServer s) {
        s.on("Me/vip", VipApi::myCard);
        s.on("Append/sharevip", VipApi::share);
        s.on("Order/viporder", VipApi::vipOrder);
        s.on("Wxpay/gen_order", r -> prepay(r, "wx"));
        s.on("Alipay/index", r -> prepay(r, "ali"));
        s.on("Coupon/useCdk", VipApi::useCard);
    }

    /** The tier bought with Order/viporder type 0..5: {type, name, money, days, vip}. */
    static JSONObject tier(Store s, String type) {
        for (Object o : s.seed.getJSONArray("vipTiers")) {
            if (((JSONObject) o).getString("type").equals(type)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static long days(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            return (f.parse(to).getTime() - f.parse(from).getTime()) / 86400000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Makes the user a member of `vip` ("1".."4") for `days` more days. */
    static void grant(Store.User u, String vip, int days) {
        String today = Store.date(0);
        boolean current = !u.vip.equals("0") && u.vipEnd.compareTo(today) >= 0;
        long left = current ? days(today, u.vipEnd) : 0;
        if (!current) {
            u.vipStart = today;
        }
        u.vip = vip;
        u.vipEnd = Store.date((int) left + days);
    }

    /** Days used and end of the membership; type "0" for none (or an ended one). */
    static Object myCard(Req r) {
        Store.User u = r.user();
        String today = Store.date(0);
        if (u.vip.equals("0") || u.vipEnd.compareTo(today) < 0) {
            return Req.obj("type", "0", "vipday", "0", "vipendtime", "");
        }
        return Req.obj("type", u.vip, "vipday", String.valueOf(days(u.vipStart, today)), "vipendtime", u.vipEnd);
    }

    /** Share text of a card tier: type 2 golden, 3 silver, 4 copper. */
    static Object share(Req r) {
        JSONObject info = r.store.seed.getJSONObject("shareVip").getJSONObject(r.get("type"));
        if (info == null) {
            throw ApiError.fail("不支持的会员类型");
        }
        return AccountApi.share(r.store, info);
    }

    /** A pending order for a tier; the money must be the tier's price. */
    static Object vipOrder(Req r) {
        Store.User u = r.user();
        JSONObject tier = tier(r.store, r.get("type"));
        if (tier == null) {
            throw ApiError.fail("请选择会员套餐");
        }
        if (!Store.money(tier.getDoubleValue("money")).equals(money(r))) {
            throw ApiError.fail("金额不正确");
        }
        Store.PayOrder o = new Store.PayOrder();
        o.id = r.store.newId();
        o.user = u.id;
        o.body = "2";
        o.type = tier.getString("type");
        o.money = tier.getDoubleValue("money");
        o.time = Store.now();
        r.store.payOrders.add(o);
        r.message = "下单成功";
        return Req.obj("viporderid", o.id);
    }

    private static String money(Req r) {
        try {
            return Store.money(Double.parseDouble(r.get("money")));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The unpaid order a pre-pay is for: the VIP order `viporderid`, or a live deposit order. */
    private static Store.PayOrder payOrder(Req r, Store.User u) {
        String body = r.get("body");
        if (body.equals("2")) {
            String id = r.need("viporderid", "缺少会员订单");
            for (Store.PayOrder o : r.store.payOrders) {
                if (o.id.equals(id) && o.user.equals(u.id) && o.body.equals("2")) {
                    if (o.status != 0) {
                        throw ApiError.fail("订单已支付");
                    }
                    if (!Store.money(o.money).equals(money(r))) {
                        throw ApiError.fail("金额不正确");
                    }
                    return o;
                }
            }
            throw ApiError.fail("订单不存在");
        }
        if (body.equals("4")) {
            TeacherApi.shopOf(u, r.store);
            if (u.bondPaid) {
                throw ApiError.fail("保证金已缴纳");
            }
            double bond = r.store.seed.getDoubleValue("bond");
            if (!Store.money(bond).equals(money(r))) {
                throw ApiError.fail("金额不正确");
            }
            for (Store.PayOrder o : r.store.payOrders) {
                if (o.user.equals(u.id) && o.body.equals("4") && o.status == 0) {
                    return o;
                }
            }
            Store.PayOrder o = new Store.PayOrder();
            o.id = r.store.newId();
            o.user = u.id;
            o.body = "4";
            o.money = bond;
            o.time = Store.now();
            r.store.payOrders.add(o);
            return o;
        }
        if (body.equals("1")) {
            // A 约课币 recharge of `money`; a fresh pending order each time.
            double amount;
            try {
                amount = Double.parseDouble(r.get("money"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                throw ApiError.fail("请输入充值金额");
            }
            Store.PayOrder o = new Store.PayOrder();
            o.id = r.store.newId();
            o.user = u.id;
            o.body = "1";
            o.money = amount;
            o.time = Store.now();
            r.store.payOrders.add(o);
            return o;
        }
        throw ApiError.fail("不支持的支付类型");
    }

    static String digest(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.ROOT, "%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** WeChat Pay fields or the Alipay order string for the order, kept with it. */
    static Object prepay(Req r, String provider) {
        Store.User u = r.user();
        Store.PayOrder o = payOrder(r, u);
        JSONObject pay = r.store.seed.getJSONObject("pay");
        String subject = o.body.equals("2") ? tier(r.store, o.type).getString("name")
                : o.body.equals("1") ? "约课币充值" : "直播保证金";
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (provider.equals("wx")) {
            String prepayId = "wx" + r.store.randomHex(14);
            String nonce = r.store.randomHex(16);
            o.prepay.add(prepayId);
            String sign = digest("appid=" + pay.getString("wxAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay"
                    + "&partnerid=" + pay.getString("wxPartnerId") + "&prepayid=" + prepayId + "&timestamp=" + timestamp);
            return Req.obj("appid", pay.getString("wxAppId"), "partnerid", pay.getString("wxPartnerId"),
                    "prepay_id", prepayId, "noncestr", nonce, "timestamp", timestamp, "sign", sign);
        }
        String tradeNo = "ali" + o.id + r.store.randomHex(4);
        o.prepay.add(tradeNo);
        String content = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + Store.money(o.money)
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String unsigned = "app_id=" + pay.getString("aliAppId") + "&biz_content=" + content
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + Store.now() + "&version=1.0";
        String order = "app_id=" + enc(pay.getString("aliAppId")) + "&biz_content=" + enc(content)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(Store.now())
                + "&version=1.0&sign=" + enc(digest(unsigned));
        return Req.obj("sign", order);
    }

    /** Activates membership with a card the store holds (number and password), once. */
    static Object useCard(Req r) {
        Store.User u = r.user();
        String cdk = r.need("cdk", "请输入账号");
        String password = r.need("password", "请输入密码");
        JSONObject card = null;
        for (Object o : r.store.seed.getJSONArray("vipCards")) {
            if (((JSONObject) o).getString("cdk").equals(cdk)) {
                card = (JSONObject) o;
            }
        }
        if (card == null || !card.getString("password").equals(password)) {
            throw ApiError.fail("账号或密码错误");
        }
        if (r.store.usedCards.contains(cdk)) {
            throw ApiError.fail("该卡已被使用");
        }
        r.store.usedCards.add(cdk);
        grant(u, card.getString("type"), card.getIntValue("days"));
        NewsApi.notify(r.store, u.id, "system", "会员开通成功", "您已成功激活会员，有效期至" + u.vipEnd + "。", "");
        r.message = "激活成功";
        return null;
    }
}
