package com.talbefen.lessononline.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.ShopShowActivity;
import com.talbefen.lessononline.core.order.activity.EnsureOrderActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;

import server.Store;

/** Job 22: buy a lesson, or book an appointment slot, and pay with coins (EnsureOrderActivity, pay password, Order/payment). */
public class BuyTest extends OrderCase {

    @Test
    public void buysALessonWithCoins() throws Exception {
        HomeActivity home = start(HONG); // 20 coins, pay password 123456
        click(home, "@id/ll_home_home");
        clickWhenShown(home, "Excel办公技巧"); // 19 coins, 博雅学院's lesson
        Activity play = next(home);
        assertTrue(play instanceof MediaPlayActivity);
        waitFor(() -> textOf(play, R.id.tv_lesson_title).equals("Excel办公技巧")); // the detail has loaded
        click(play, "@id/tv_buy");
        Activity ensure = next(play);
        assertTrue(ensure instanceof EnsureOrderActivity);
        assertEquals(View.GONE, ensure.findViewById(R.id.ll_pay_pwd).getVisibility());
        assertEquals("Excel办公技巧", textOf(ensure, R.id.tv_order_title));
        assertEquals("实付款：￥19.00", textOf(ensure, R.id.tv_order_real_price));
        assertEquals("20.00", textOf(ensure, R.id.tv_order_ykb));

        pay(ensure, PASS);
        Activity bought = next(ensure);
        assertTrue(bought instanceof MediaPlayActivity);
        waitFor(() -> shows(bought, "开始学习"));

        Store.User hong = user(HONG);
        assertEquals(1, hong.ykb, 0.001);
        assertEquals(1, orderOf(HONG, "13").status);
        Store.User seller = user("13800000004");
        assertEquals(19, seller.income, 0.001);
        // the paid order is in the buyer's orders and lessons, and in the seller's income
        String buyer = server.store().issueToken(hong);
        JSONArray orders = post("Order/order", "token", buyer, "screen", "1").getJSONObject("result").getJSONArray("data");
        assertEquals("Excel办公技巧", orders.getJSONObject(0).getString("name"));
        JSONArray lessons = post("Me/myclass_video", "token", buyer).getJSONObject("result").getJSONArray("data");
        assertEquals("13", lessons.getJSONObject(0).getString("pid"));
        assertEquals("19.00", post("Class/teacher_Profit", "token", server.store().issueToken(seller)).getString("result"));
    }

    @Test
    public void booksAnAppointmentSlot() throws Exception {
        user(MING).payPass = "654321";
        HomeActivity home = start(MING); // 300 coins
        click(home, "@id/ll_home_home");
        click(home, "@id/tv_home_tab_famous");
        clickWhenShown(home, "王老师英语小课堂");
        Activity shop = next(home);
        assertTrue(shop instanceof ShopShowActivity);
        click(shop, "预约");
        clickWhenShown(shop, "明天");
        clickWhenShown(shop, "王老师"); // his one slot tomorrow: 10:00, 50 coins
        assertEquals("实付款：￥50.00", textOf(shop, R.id.tv_actual_money));
        click(shop, "@id/tv_buy");
        Activity ensure = next(shop);
        assertEquals("王老师", textOf(ensure, R.id.tv_order_title));

        pay(ensure, "654321");
        assertTrue(next(ensure) instanceof MediaPlayActivity);
        assertEquals(250, user(MING).ykb, 0.001);
        assertEquals(1, orderOf(MING, "9").status);
        assertEquals(0, server.store().lessons.get("9").stock);
        assertTrue(user(MING).lessons.contains("9"));
        assertEquals(50, user(WANG).income, 0.001);
    }

    /** On EnsureOrderActivity: once the pay-password status is back, taps pay and types the password in the field that shows. */
    private void pay(Activity ensure, String password) throws Exception {
        settle();
        click(ensure, "@id/tv_order_buy");
        waitFor(() -> ensure.findViewById(R.id.ll_pay_pwd).getVisibility() == View.VISIBLE);
        type(ensure, R.id.pet_pay_pwd, password);
    }
}
