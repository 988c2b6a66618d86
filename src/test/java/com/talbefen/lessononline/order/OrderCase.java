package com.talbefen.lessononline.order;

import android.app.Activity;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.core.home.activity.HomeActivity;

import server.Store;

/** Helpers of the order and wallet tests: the mine tab's entries, the teacher's earnings, the store's orders. */
abstract class OrderCase extends AppCase {

    static final String PASS = "123456";
    /** 小明: 300 coins, no pay password. */
    static final String MING = "13900000001";
    /** 小红: 20 coins, pay password 123456. */
    static final String HONG = "13900000002";
    /** 王老师, whose shop sells 英语口语30天进阶 (99) and appointment slots (50). */
    static final String WANG = "13800000001";

    /** Opens an entry of the mine tab, e.g. "my_order", and returns the screen it starts. */
    protected Activity mine(HomeActivity home, String id) throws Exception {
        click(home, "@id/ll_home_mine");
        click(home, "@id/" + id);
        return next(home);
    }

    /** The user's order for the lesson (the last one made). */
    protected Store.Order orderOf(String phone, String pid) {
        Store.Order found = null;
        for (Store.Order o : server.store().orders) {
            if (o.user.equals(user(phone).id) && o.pid.equals(pid)) found = o;
        }
        return found;
    }

    /** From the mine tab of a verified teacher to his shop's dashboard, then to its earnings. */
    protected Activity earnings(HomeActivity home) throws Exception {
        click(home, "@id/ll_home_mine");
        waitFor(() -> shows(home, "已认证"));
        Activity shop = mine(home, "my_store");
        clickItem(shop.getWindow().getDecorView(), "收益");
        return next(shop);
    }

    /** An unpaid order of the lesson for the user, made as the buy screens make one (Order/index, Order/suborder). */
    protected Store.Order unpaidOrder(String phone, String pid) throws Exception {
        return unpaidOrder(phone, pid, "0");
    }

    /** The same, with the lesson screen's buytype: "0" 原价购买 or 立即购买, "1" 团购 (the confirm screen always sends "0"). */
    protected Store.Order unpaidOrder(String phone, String pid, String buytype) throws Exception {
        String token = server.store().issueToken(user(phone));
        String number = post("Order/index", "token", token, "pId", pid, "pBuyType", "0", "buytype", buytype)
                .getJSONObject("result").getString("orderID");
        post("Order/suborder", "token", token, "ordernum", number, "pId", pid, "pBuyType", "0", "buytype", "0",
                "type", "0");
        return orderOf(phone, pid);
    }
}
