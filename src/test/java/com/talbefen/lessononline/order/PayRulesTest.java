package com.talbefen.lessononline.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.MyAccountActivity;
import com.talbefen.lessononline.core.mine.activity.SettingPayPasswordActivity;

import server.Store;

/** The rules payment rests on: too few coins, no pay password yet, a wrong pay password; cancel, then delete. */
public class PayRulesTest extends OrderCase {

    /** The lesson costs more than the coins: the order screen says so and paying offers a recharge; no order is made. */
    @Test
    public void tooFewCoinsOfferARecharge() throws Exception {
        HomeActivity home = start(HONG); // 20 coins
        click(home, "@id/ll_home_home");
        clickWhenShown(home, "英语口语30天进阶"); // 99
        Activity play = next(home);
        waitFor(() -> textOf(play, R.id.tv_lesson_title).equals("英语口语30天进阶")); // the detail has loaded
        click(play, "@id/tv_buy");
        Activity ensure = next(play);
        assertEquals("约课币不足", textOf(ensure, R.id.tv_order_ykb));
        click(ensure, "@id/tv_order_buy");
        waitFor(() -> dialogShows("约课币不足，请先充值"));
        clickInDialog("去充值");
        assertTrue(next(ensure) instanceof MyAccountActivity);
        assertNull(orderOf(HONG, "2"));
    }

    /** The coins were enough when the order showed but not when it is paid: Order/payment answers 202, the screen offers a recharge. */
    @Test
    public void aShortBalanceAtPaymentOffersARecharge() throws Exception {
        Store.Order order = unpaidOrder(HONG, "13"); // 19 of 20 coins
        HomeActivity home = start(HONG);
        Activity confirm = confirm(home);
        user(HONG).ykb = 10; // spent on another device meanwhile
        click(confirm, "@id/include_pay_confirm_textView");
        typeInDialog("@id/dialog_pwd_input_editText", PASS);
        waitFor(() -> dialogShows("约课币不足，请先充值"));
        clickInDialog("去充值");
        assertTrue(next(confirm) instanceof MyAccountActivity);
        assertFalse(confirm.isFinishing());
        assertEquals(0, order.status);
        assertEquals(10, user(HONG).ykb, 0.001);
    }

    /** Without a pay password, paying sends the learner to set one first; then the order pays. */
    @Test
    public void noPayPasswordSetsOneFirst() throws Exception {
        Store.Order order = unpaidOrder(MING, "2"); // 99 of 300 coins
        HomeActivity home = start(MING);
        Activity confirm = confirm(home);
        click(confirm, "@id/include_pay_confirm_textView");
        clickInDialog("去设置");
        Activity set = next(confirm);
        assertTrue(set instanceof SettingPayPasswordActivity);
        type(set, R.id.pet_pay_pwd, "135790");
        type(set, R.id.pet_pay_pwd, "135790");
        waitFor(set::isFinishing);
        assertEquals(0, order.status);

        back(confirm);
        click(confirm, "@id/include_pay_confirm_textView");
        typeInDialog("@id/dialog_pwd_input_editText", "135790");
        waitFor(confirm::isFinishing);
        assertEquals(1, order.status);
        assertEquals(201, user(MING).ykb, 0.001);
    }

    @Test
    public void aWrongPayPasswordPaysNothing() throws Exception {
        Store.Order order = unpaidOrder(HONG, "13");
        HomeActivity home = start(HONG);
        Activity confirm = confirm(home);
        click(confirm, "@id/include_pay_confirm_textView");
        typeInDialog("@id/dialog_pwd_input_editText", "000000");
        waitToast("支付密码错误");
        assertFalse(confirm.isFinishing());
        assertEquals(0, order.status);
        assertEquals(20, user(HONG).ykb, 0.001);
    }

    /** An unpaid order can be cancelled (and leaves 待付款); only then does it offer delete, which takes it off the list. */
    @Test
    public void cancelThenDeleteAnOrder() throws Exception {
        Store.Order order = unpaidOrder(MING, "2");
        HomeActivity home = start(MING);
        Activity orders = mine(home, "my_order");
        View all = OrdersTest.page(orders, 0);
        // 待付款 beside it has loaded the order too, before the cancel
        findIn(OrdersTest.page(orders, 1), "英语口语30天进阶");
        clickInRow(all, "英语口语30天进阶", "@id/item_order_cancel_textView");
        clickInDialog("确定");
        findIn(all, "已取消");
        assertEquals(2, order.status);
        click(orders, "待付款");
        waitFor(() -> !showsIn(OrdersTest.page(orders, 1), "英语口语30天进阶"));
        click(orders, "全部");
        settle(); // 全部 reloads on selection: a reply landing after the delete would bring the row back

        clickInRow(all, "英语口语30天进阶", "@id/item_order_delete_textView");
        clickInDialog("确定");
        waitFor(() -> !showsIn(all, "英语口语30天进阶"));
        assertTrue(order.deleted);
    }

    /** From the mine tab to the confirm screen of the only unpaid lesson order. */
    private Activity confirm(HomeActivity home) throws Exception {
        Activity orders = mine(home, "my_order");
        clickInRow(OrdersTest.page(orders, 0), "待支付", "@id/item_order_pay_textView");
        Activity confirm = next(orders);
        waitFor(() -> textOf(confirm, R.id.activity_order_confirm_value_textView).startsWith("余额："));
        return confirm;
    }
}
