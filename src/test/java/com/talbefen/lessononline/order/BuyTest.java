/*
 * Tests paying with coins: the app's screens are driven to EnsureOrderActivity, and then the test
 * server's Store is checked for balances, order status, slot stock, the buyer's lessons and the
 * seller's income. There are three paths: a plain lesson buy, an appointment slot booked from a
 * teacher's shop, and a group buy. The group buy waits in 拼团中, fails once its activity window
 * closes, and fills after a second buyer pays straight through the server API. Each path ends in
 * pay().
 */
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

/** Buy a lesson, or book an appointment slot, and pay with coins (EnsureOrderActivity, pay password, Order/payment). */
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
        // The pay-password box stays hidden until pay is tapped; pay() waits for it to become
        // visible.
        assertEquals(View.GONE, ensure.findViewById(R.id.ll_pay_pwd).getVisibility());
        assertEquals("Excel办公技巧", textOf(ensure, R.id.tv_order_title));
        assertEquals("实付款：￥19.00", textOf(ensure, R.id.tv_order_real_price));
        // This shows the balance before paying, 20.00, against the 19.00 price.
        assertEquals("20.00", textOf(ensure, R.id.tv_order_ykb));

        pay(ensure, PASS);
        Activity bought = next(ensure);
        assertTrue(bought instanceof MediaPlayActivity);
        waitFor(() -> shows(bought, "开始学习"));

        Store.User hong = user(HONG);
        // 20 − 19 leaves 1 coin; the delta allows for floating-point storage.
        assertEquals(1, hong.ykb, 0.001);
        // orderOf returns the last order made for lesson 13, so this checks the order just paid.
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
        // 小明 has no pay password by default, so one is set before login and pay() types it.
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
        // 300 − 50 = 250 coins left.
        assertEquals(250, user(MING).ykb, 0.001);
        assertEquals(1, orderOf(MING, "9").status);
        // Booking takes the slot's one unit of stock.
        assertEquals(0, server.store().lessons.get("9").stock);
        assertTrue(user(MING).lessons.contains("9"));
        assertEquals(50, user(WANG).income, 0.001);
    }

    /** 团购 buys at the group price and the order waits in 拼团中 until the group is full; 原价购买 pays the old price. */
    @Test
    public void buysALessonAsAGroup() throws Exception {
        // Lesson 13 is turned into a group buy: pBuyType "2", a price of 9 (the 9.00 paid below),
        // a group of 2, and an activity that started an hour ago and ends in two days.
        Store.Lesson excel = server.store().lessons.get("13"); // 19, old price 39
        // The Store's activity times are in seconds, hence the division by 1000.
        long now = System.currentTimeMillis() / 1000;
        excel.pBuyType = "2";
        excel.discount = 9;
        excel.groupNum = 2;
        excel.actStart = now - 3600;
        excel.actEnd = now + 2 * 86400;
        HomeActivity home = start(HONG); // 20 coins
        click(home, "@id/ll_home_home");
        clickWhenShown(home, "Excel办公技巧");
        Activity play = next(home);
        waitFor(() -> shows(play, "2人团购"));
        click(play, "@id/ll_grouy_buy");
        Activity ensure = next(play);
        assertEquals("实付款：￥9.00", textOf(ensure, R.id.tv_order_real_price));
        pay(ensure, PASS);
        assertTrue(next(ensure) instanceof MediaPlayActivity);
        // 20 − 9 = 11 coins left.
        assertEquals(11, user(HONG).ykb, 0.001);

        Activity orders = mine(home, "my_order");
        click(orders, "拼团中");
        // Page 4 is the 拼团中 list; with a group of 2 and one buyer, the row shows 还差1人.
        clickItem(OrdersTest.page(orders, 4), "还差1人");
        Activity detail = next(orders);
        // actEnd lies two days ahead minus a few seconds, so 47h59m… reads as 1天23小时; startsWith
        // ignores the minutes.
        waitFor(() -> textOf(detail, R.id.activity_order_detail_group_hint_textView).startsWith("团购还未成功\n还差1人  剩余1天23小时"));
        // Moving the end into the past expires the group, and back() makes the detail reload and
        // show the failure.
        excel.actEnd = now - 60; // the group's time is up
        back(detail); // the detail reloads on return
        waitFor(() -> shows(detail, "很抱歉，团购失败"));
        detail.finish();

        excel.actEnd = now + 2 * 86400;
        // buytype "0" makes an order at the old price, 39.
        assertEquals(39, unpaidOrder(MING, "13", "0").money, 0.001); // 原价购买
        user(MING).payPass = PASS;
        // buytype "1" gives the group price, 9; paying it adds the second member, which fills the
        // group of 2.
        Store.Order second = unpaidOrder(MING, "13", "1");
        assertEquals(9, second.money, 0.001);
        post("Order/payment", "token", server.store().issueToken(user(MING)), "order_id", second.id, "paypass", PASS);
        click(orders, "全部");
        // Switching tabs away and back reloads the list from the server.
        click(orders, "拼团中"); // reloads: the group is full
        waitFor(() -> !showsIn(OrdersTest.page(orders, 4), "还差1人"));
        findIn(OrdersTest.page(orders, 4), "Excel办公技巧");
    }

    /** On EnsureOrderActivity: once the pay-password status is back, taps pay and types the password in the field that shows. */
    private void pay(Activity ensure, String password) throws Exception {
        // settle() lets the screen's pay-password status request finish before the tap.
        settle();
        click(ensure, "@id/tv_order_buy");
        waitFor(() -> ensure.findViewById(R.id.ll_pay_pwd).getVisibility() == View.VISIBLE);
        // Typing the password is the last step; each caller then expects the next screen.
        type(ensure, R.id.pet_pay_pwd, password);
    }
}
