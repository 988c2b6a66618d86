/*
 * Exercises the VIP flows from the mine tab of a user who starts without membership: the tier
 * banner and sharing in the VIP centre, paying for a tier with each payment choice, activating
 * membership with a card, and reopening the member's card. center() opens the VIP centre and also
 * stores the home activity in the home field, so it must run before any test uses home. Every
 * failing path ends in assertNotVip, which checks both the client's user info and the store
 * record. The paid event changes only the client's flag, while card activation changes the store
 * record as well.
 */
package com.talbefen.lessononline.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.order.activity.VipPayActivity;
import com.talbefen.lessononline.core.vip.VipActivateActivity;
import com.talbefen.lessononline.core.vip.VipActivity;
import com.talbefen.lessononline.core.vip.VipCenterActivity;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.view.ShareDialog;
import com.talbefen.lessononline.wxapi.WXPayEntryActivity;
import com.zhouwei.mzbanner.MZBannerView;

import server.Store;

/**
 * The VIP centre and sharing a tier, buying VIP (the WeChat Pay and Alipay stand-ins answer unpaid),
 * activating VIP with a card, and the member's card; from the mine tab of a user who is not a member.
 */
public class VipTest extends PointsCase {

    private static final String XIAOMING = "13900000001";

    /**
     * Set by center() and null until it runs.
     */
    private HomeActivity home;

    private Activity center() throws Exception {
        home = mine(XIAOMING);
        Activity center = go(home, "@id/vip_pic");
        assertEquals(VipCenterActivity.class, center.getClass());
        return center;
    }

    private static void page(Activity center, int page) {
        // The tier pages live in the banner's inner ViewPager, so the page is changed there rather
        // than on the banner view.
        ViewPager pager = ((MZBannerView<?>) center.findViewById(R.id.activity_vip_center_banner)).getViewPager();
        pager.setCurrentItem(page);
        idle();
    }

    private Store.PayOrder vipOrder() throws Exception {
        // Keeps waiting until there is exactly one pay order with exactly one prepay entry, so
        // none, or more than one, never satisfies it; the order is then read at index 0.
        waitFor(() -> server.store().payOrders.size() == 1 && server.store().payOrders.get(0).prepay.size() == 1);
        return server.store().payOrders.get(0);
    }

    private void assertNotVip() {
        // Both the client's cached flag and the server's user record must still read "0".
        assertEquals("0", MyApplication.getUserInfo().is_vip);
        assertEquals("0", user(XIAOMING).vip);
    }

    /** Activates a card from the VIP centre; the centre then opens the member's card. */
    private Activity activate(Activity center, String cdk, String password) throws Exception {
        // Fills in the card number and password, then confirms. The returned screen lets the
        // caller wait for it to finish on success, or check that it stays open after a refusal.
        Activity activation = go(center, "激活");
        assertEquals(VipActivateActivity.class, activation.getClass());
        type(activation, R.id.activity_vip_account_editText, cdk);
        type(activation, R.id.activity_vip_pwd_editText, password);
        click(activation, "@id/activity_vip_confirm_button");
        return activation;
    }

    @Test
    public void comparesTiersAndSharesOne() throws Exception {
        Activity center = center();
        assertTrue(shows(center, "全部会员课程免费学习"));
        page(center, 1);
        waitFor(() -> shows(center, "部分会员课程免费学习"));
        page(center, 3);
        // Page 3 is the normal card, whose share area is hidden. Page 0 is the golden card, which
        // is shared below.
        assertEquals(View.INVISIBLE, center.findViewById(R.id.activity_vip_share_layout).getVisibility());

        page(center, 0);
        click(center, "分享");
        Dialog share = dialog();
        assertTrue(share instanceof ShareDialog);
        clickInDialog("@id/dialog_share_wechat"); // the Umeng share stand-in reaches no WeChat
        // Picking a share target must dismiss the share dialog.
        assertFalse(share.isShowing());
        // shareUrl is read from the centre's field and the page it points to is fetched; its title
        // names the golden card, matching page 0.
        assertTrue(page((String) field(center, "shareUrl")).contains("<title>约课在线金卡会员</title>"));
    }

    @Test
    public void buyingWithAlipayUnpaidLeavesTheUserNotVip() throws Exception {
        Activity center = center();
        Activity pay = go(center, "立即开通"); // the golden card
        assertEquals(VipPayActivity.class, pay.getClass());
        // The golden card costs 10000.00. Unlike the normal card in the next test, it needs no
        // package choice before paying.
        assertEquals("实际支付：￥10000.00", textOf(pay, R.id.include_pay_value_textView));

        click(pay, "支付宝支付");
        click(pay, "确认支付");
        waitFor(pay::isFinishing); // the Alipay result (not 9000) closes the pay screen
        Store.PayOrder order = vipOrder();
        // Type "3" is the golden-card order, while the normal card's order in the WeChat test is
        // "0"; status stays 0 because nothing was paid.
        assertEquals("3", order.type);
        assertEquals(0, order.status);
        // The centre must stay open after a failed payment.
        assertFalse(center.isFinishing());
        assertNotVip();
    }

    @Test
    public void aWechatPaymentThatFailsLeavesTheUserNotVip() throws Exception {
        Activity center = center();
        page(center, 3); // the normal card: month, season or year
        Activity pay = go(center, "立即开通");
        click(pay, "确认支付");
        // Confirming is checked in order: first a package (请选择会员套餐), then a payment method
        // (请选择支付方式).
        assertEquals("请选择会员套餐", lastToast());
        click(pay, "月卡");
        // The month card's price is 25.00.
        assertEquals("实际支付：￥25.00", textOf(pay, R.id.include_pay_value_textView));
        click(pay, "确认支付");
        assertEquals("请选择支付方式", lastToast());
        click(pay, "微信支付");
        click(pay, "确认支付");
        assertEquals("0", vipOrder().type);
        // Unlike the Alipay path, a WeChat request leaves the pay screen open until a result comes
        // back.
        assertFalse(pay.isFinishing());

        // WeChat hands its result to the app's pay result screen: not paid.
        Activity result = open(new Intent(pay, WXPayEntryActivity.class));
        // Opened with no result data, the result screen shows the failure tip, after which the pay
        // screen finishes while the centre stays open.
        assertEquals("支付失败，请返回重新支付。", textOf(result, R.id.tip));
        waitFor(pay::isFinishing);
        assertFalse(center.isFinishing());
        assertNotVip();
    }

    /** The one paid path: the test posts the result WXPayEntryActivity gives for a paid WeChat answer. */
    @Test
    public void aPaidResultMakesTheClientShowTheMembership() throws Exception {
        Activity center = center();
        Activity pay = go(center, "立即开通");
        click(pay, "微信支付");
        click(pay, "确认支付");
        vipOrder();

        // Posting MESSAGE_VIP_PAY with "0" finishes both the pay screen and the centre, and the
        // next screen started from the centre is VipActivity.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_VIP_PAY, "0"));
        idle();
        assertTrue(pay.isFinishing());
        assertTrue(center.isFinishing());
        assertEquals(VipActivity.class, next(center).getClass());
        // Only the client's cached is_vip turns to "1".
        assertEquals("1", MyApplication.getUserInfo().is_vip);
        // no provider notice reaches the server stand-in, so the store keeps the order unpaid
        assertEquals("0", user(XIAOMING).vip);
    }

    @Test
    public void activatesVipWithACard() throws Exception {
        Activity center = center();
        Activity activation = activate(center, "VIP-2024-0001", "666888");
        waitFor(activation::isFinishing);
        assertTrue(center.isFinishing());
        Activity card = next(center);
        assertEquals(VipActivity.class, card.getClass());
        // This is a 30-day card: the expiry is Store.date(30) and zero days are used on the day of
        // activation.
        waitFor(() -> textOf(card, R.id.activity_vip_date_textView).equals("到期时间：" + Store.date(30)));
        assertEquals("已用天数：0", textOf(card, R.id.activity_vip_days_textView));
        // The buy button stays visible for this card, but it is gone for the 365-day card in the
        // last test.
        assertEquals(View.VISIBLE, card.findViewById(R.id.activity_vip_buy_textView).getVisibility());
        assertEquals("1", user(XIAOMING).vip);
        // The card number is recorded in the store's usedCards.
        assertTrue(server.store().usedCards.contains("VIP-2024-0001"));
    }

    @Test
    public void aWrongCardPasswordActivatesNothing() throws Exception {
        Activity center = center();
        Activity activation = activate(center, "VIP-2024-0001", "000000");
        waitToast("账号或密码错误");
        // The activation screen stays open after the refusal, and neither side becomes a member.
        assertFalse(activation.isFinishing());
        assertNotVip();
    }

    @Test
    public void aMemberOpensTheirCardFromTheMineTab() throws Exception {
        Activity center = center();
        // The test waits on the activation screen itself; once it finishes, the centre has opened
        // the card, which next(center) returns.
        waitFor(activate(center, "VIP-2024-0002", "123123")::isFinishing); // a golden card
        Activity first = next(center);
        // Any shown date means the card has loaded. The exact 365-day date is checked after
        // reopening.
        waitFor(() -> textOf(first, R.id.activity_vip_date_textView).startsWith("到期时间：2"));
        first.onBackPressed();
        back(home);
        // The test waits for the mine tab's is_vip badge so that the next tap on vip_pic is made
        // as a member.
        waitFor(() -> home.findViewById(R.id.is_vip).getVisibility() == View.VISIBLE);

        // The same vip_pic that opened the centre for a non-member now opens the member's card
        // directly.
        Activity card = go(home, "@id/vip_pic");
        assertEquals(VipActivity.class, card.getClass());
        // This card runs 365 days and hides the buy button, unlike the 30-day card.
        waitFor(() -> textOf(card, R.id.activity_vip_date_textView).equals("到期时间：" + Store.date(365)));
        assertEquals(View.GONE, card.findViewById(R.id.activity_vip_buy_textView).getVisibility());
        assertEquals("小明", textOf(card, R.id.activity_vip_name_textView));
    }
}
