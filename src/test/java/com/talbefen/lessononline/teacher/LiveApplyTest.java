package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

/**
 * A shop without live rights passes the video step, then the deposit step (the payment stand-ins answer
 * unpaid, so the paid deposit is set on the server by the test), and applies; the review is pending.
 */
public class LiveApplyTest extends TeacherCase {

    @Test
    public void organizationWithFiveApprovedVideosPaysTheDepositAndApplies() throws Exception {
        Activity shop = myShop(QIMING);
        Activity apply = entry(shop, "直播");
        waitFor(() -> shows(apply, "(5/5)"));
        click(apply, "@id/activity_live_apply_checkbox");
        click(apply, "@id/activity_live_apply_next_button");

        Activity deposit = next(apply);
        waitFor(() -> shows(deposit, "保证金500.00元") && shows(deposit, "去缴纳"));
        click(deposit, "@id/activity_live_recharge_checkbox");
        click(deposit, "@id/activity_live_recharge_apply_button");
        waitToast("请缴纳直播保证金");

        click(deposit, "@id/activity_live_recharge_textView");
        Activity pay = next(deposit);
        waitFor(() -> shows(pay, "实付款：￥500.00"));
        click(pay, "@id/activity_live_order_alipay_radioButton");
        click(pay, "@id/activity_live_order_confirm_textView");
        waitToast("支付未完成");
        assertEquals(0, user(QIMING).liveApply);

        user(QIMING).bondPaid = true; // as the provider's notice of a paid deposit would
        back(deposit);
        waitFor(() -> shows(deposit, "已缴纳"));
        click(deposit, "@id/activity_live_recharge_apply_button");
        Activity result = next(deposit);
        waitFor(() -> shows(result, "认证资格审核中..."));
        assertEquals(1, user(QIMING).liveApply);
        assertTrue(apply.isFinishing() && deposit.isFinishing());
    }
}
