/*
 * Drives the wallet screens end to end against the in-process server store. Each test seeds or
 * edits Store users directly, walks the screens with the shared OrderCase helpers (start, mine,
 * click, type, next, waitFor), then checks both what a screen shows and what the store holds.
 * Balances are read from user(...) fields after each flow, so the assertions prove the server side
 * changed, not only the text. Screens opened for a result (add card, bank card, pay password
 * check) finish first, then deliverResult hands their result to the caller before its refreshed
 * text is awaited.
 */
package com.talbefen.lessononline.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.AddBankCardActivity;
import com.talbefen.lessononline.core.mine.activity.CashOutActivity;
import com.talbefen.lessononline.core.mine.activity.IncomeDetailActivity;
import com.talbefen.lessononline.core.mine.activity.MyAccountActivity;
import com.talbefen.lessononline.core.mine.activity.MyBankCardActivity;
import com.talbefen.lessononline.core.mine.activity.MyEarningsActivity;
import com.talbefen.lessononline.core.mine.activity.RechargeActivity;
import com.talbefen.lessononline.core.mine.activity.SettingPayPasswordActivity;
import com.talbefen.lessononline.core.mine.activity.ShopIncomeDetailActivity;
import com.talbefen.lessononline.core.sell.activity.CashActivity;

import server.Store;

/** The wallet (recharge, income, cash-out), the pay password, the bank card, a teacher's earnings. */
public class WalletTest extends OrderCase {

    @Test
    public void rechargesAndCashesOutTheWallet() throws Exception {
        // 小明 earned 50 by referral
        user(MING).agentProfit = 50;
        // The 推广收益 row that the income detail screen later waits for comes from this entry;
        // setting agentProfit alone would change the balance but give that list nothing to show.
        server.store().entries.add(entry(MING, "0", "推广收益", 50));
        HomeActivity home = start(MING);
        Activity account = mine(home, "my_account");
        assertTrue(account instanceof MyAccountActivity);
        // Waiting on the coin text means the account data has arrived, so the balance read right
        // after is the fetched 50.00 and not an initial value.
        waitFor(() -> textOf(account, R.id.activity_account_ykb_value_textView).equals("300.00"));
        assertEquals("50.00", textOf(account, R.id.activity_account_balance_value_textView));

        // recharge: the payment stand-in answers unpaid, so no coins come
        click(account, "@id/activity_account_ykb_charge_textView");
        Activity recharge = next(account);
        assertTrue(recharge instanceof RechargeActivity);
        type(recharge, R.id.activity_recharge_money_editText, "50");
        click(recharge, "支付宝支付");
        click(recharge, "@id/activity_recharge_confirm_textView");
        waitToast("支付未完成");
        assertFalse(recharge.isFinishing());
        // The newest pay order is the last one in the store's list; body "1", money 50 and status
        // 0 show the recharge was recorded but never paid, which is why the coins stay at 300.
        Store.PayOrder pending = server.store().payOrders.get(server.store().payOrders.size() - 1);
        assertEquals("1", pending.body);
        assertEquals(50, pending.money, 0.001);
        assertEquals(0, pending.status);
        assertEquals(300, user(MING).ykb, 0.001);

        back(account);
        click(account, "收益明细");
        Activity income = next(account);
        assertTrue(income instanceof IncomeDetailActivity);
        waitFor(() -> shows(income, "推广收益"));
        assertTrue(shows(income, "50.00"));

        back(account);
        click(account, "@id/activity_account_balance_cash_textView");
        Activity cash = next(account);
        assertTrue(cash instanceof CashActivity);
        // The cash screen reads the referral balance of 50 seeded above as its withdrawable
        // amount.
        waitFor(() -> shows(cash, "可提现金额：￥50.00"));
        type(cash, R.id.activity_cash_alipay_editText, "ming@example.com");
        type(cash, R.id.activity_cash_name_editText, "小明");
        type(cash, R.id.activity_cash_money_editText, "20");
        click(cash, "@id/activity_cash_verify_textView");
        waitToast("验证码已发送");
        // The verification code is taken straight from the store, so the flow does not depend on
        // any message delivery.
        type(cash, R.id.activity_cash_verify_editText, server.store().lastCode(MING));
        click(cash, "@id/activity_cash_commit_textView");
        waitFor(cash::isFinishing);
        assertEquals("提现申请已提交", lastToast());
        // The 50 of profit minus the 20 requested leaves 30, and back on the account screen the
        // balance text is expected to follow as 30.00.
        assertEquals(30, user(MING).agentProfit, 0.001);
        back(account);
        waitFor(() -> textOf(account, R.id.activity_account_balance_value_textView).equals("30.00"));
    }

    @Test
    public void setsThenChangesThePayPassword() throws Exception {
        HomeActivity home = start(MING); // no pay password yet
        Activity account = mine(home, "my_account");
        // The button's text tells the two modes apart: 设置支付密码 while the user has no pay password,
        // 修改支付密码 once one is stored.
        waitFor(() -> textOf(account, R.id.activity_account_yuekebi_pwd_textView).equals("设置支付密码"));
        click(account, "@id/activity_account_yuekebi_pwd_textView");
        Activity set = next(account);
        assertTrue(set instanceof SettingPayPasswordActivity);
        type(set, R.id.pet_pay_pwd, "135790");
        // The same field takes the password twice; the tip changing after the first six digits
        // shows the screen moved on to the confirm step.
        assertEquals("请再次输入6位", textOf(set, R.id.tv_pay_pwd_tips1));
        type(set, R.id.pet_pay_pwd, "135790");
        waitFor(set::isFinishing);
        assertEquals("135790", user(MING).payPass);

        back(account);
        waitFor(() -> textOf(account, R.id.activity_account_yuekebi_pwd_textView).equals("修改支付密码"));
        click(account, "@id/activity_account_yuekebi_pwd_textView");
        Activity change = next(account);
        // Change mode first asks for the old password, and only after it is accepted does the tip
        // switch to 请输入6位, so the wait covers that round trip.
        assertEquals("请输入原密码", textOf(change, R.id.tv_pay_pwd_tips1));
        type(change, R.id.pet_pay_pwd, "135790");
        waitFor(() -> textOf(change, R.id.tv_pay_pwd_tips1).equals("请输入6位"));
        type(change, R.id.pet_pay_pwd, "246801");
        waitFor(change::isFinishing);
        assertEquals("246801", user(MING).payPass);
    }

    @Test
    public void bindsThenUnbindsABankCard() throws Exception {
        HomeActivity home = start(WANG);
        Activity earnings = earnings(home);
        click(earnings, "@id/tv_profit_cash");
        Activity cashOut = next(earnings);
        assertTrue(cashOut instanceof CashOutActivity);
        waitFor(() -> shows(cashOut, "请添加银行卡"));
        click(cashOut, "@id/ll_cash_out_bank_card");
        Activity add = next(cashOut);
        assertTrue(add instanceof AddBankCardActivity);
        type(add, R.id.et_add_bank_card, "6222021234567890");
        type(add, R.id.et_add_bank_name, "招商银行");
        type(add, R.id.et_add_bank_username, "王芳");
        type(add, R.id.et_add_bank_id_num, "110101199001011234");
        type(add, R.id.et_add_bank_phone, WANG);
        click(add, "@id/tv_add_bank_verify_code");
        waitToast("验证码发送成功");
        type(add, R.id.et_add_bank_verify_code, server.store().lastCode(WANG));
        click(add, "@id/tv_add_bank_commit");
        waitFor(add::isFinishing);
        assertEquals("6222021234567890", user(WANG).bank.get("bankcard"));
        // The add screen has finished; passing its result back is what makes the cash-out screen
        // reload and show the bank name with the card's last four digits.
        deliverResult(cashOut, add);
        waitFor(() -> shows(cashOut, "招商银行 尾号7890"));

        click(cashOut, "@id/ll_cash_out_bank_card");
        Activity card = next(cashOut);
        assertTrue(card instanceof MyBankCardActivity);
        // The card screen masks the number, the holder's name and the phone, so the full values
        // must not appear.
        waitFor(() -> shows(card, "6222***********7890"));
        assertTrue(shows(card, "王*"));
        assertTrue(shows(card, "138****0001"));
        click(card, "@id/tv_my_bank_unbind");
        clickInDialog("@id/tv_dialog_yes");
        waitFor(card::isFinishing);
        // Unbinding empties the user's bank map in the store, and after the result is delivered
        // the cash-out screen falls back to asking for a card.
        assertTrue(user(WANG).bank.isEmpty());
        deliverResult(cashOut, card);
        waitFor(() -> shows(cashOut, "请添加银行卡"));
    }

    @Test
    public void showsATeachersEarningsAndCashesThemOut() throws Exception {
        // 小明 bought 王老师's 英语口语30天进阶 (99); 王老师 has a card and a pay password
        user(MING).payPass = PASS;
        // Paying through the API with the buyer's own token makes the sale without walking the
        // buyer's screens; the 99 coins of that order become the teacher's earnings shown below.
        Store.Order sold = unpaidOrder(MING, "2");
        post("Order/payment", "token", server.store().issueToken(user(MING)), "order_id", sold.id, "paypass", PASS);
        Store.User wang = user(WANG);
        wang.payPass = "112233";
        wang.bank.put("bankcard", "6222021234567890");
        wang.bank.put("bank", "招商银行");
        wang.bank.put("name", "王芳");
        wang.bank.put("phone", WANG);

        HomeActivity home = start(WANG);
        Activity earnings = earnings(home);
        assertTrue(earnings instanceof MyEarningsActivity);
        // The earnings text equals the single sale of 99, so the cash-out below starts from that
        // amount.
        waitFor(() -> textOf(earnings, R.id.tv_profit_money).equals("99.00"));
        click(earnings, "@id/iv_common_right");
        Activity detail = next(earnings);
        assertTrue(detail instanceof ShopIncomeDetailActivity);
        waitFor(() -> shows(detail, "售出《英语口语30天进阶》"));
        assertTrue(shows(detail, "99.00"));

        click(earnings, "@id/tv_profit_cash");
        Activity cashOut = next(earnings);
        waitFor(() -> shows(cashOut, "招商银行 尾号7890"));
        type(cashOut, R.id.et_cash_out_money, "60");
        click(cashOut, "@id/tv_cash_out_commit");
        // The cash-out does not pay at once: it opens the pay password screen in verify mode,
        // marked by status 2 in its intent, where one entry of the password finishes the screen.
        Activity verify = next(cashOut); // the pay password, verify only (status 2)
        assertTrue(verify instanceof SettingPayPasswordActivity);
        assertEquals(2, verify.getIntent().getIntExtra("status", 0));
        type(verify, R.id.pet_pay_pwd, "112233");
        waitFor(verify::isFinishing);
        // The verified result must reach the cash-out screen before it submits; 99 of income minus
        // the 60 withdrawn leaves 39.
        deliverResult(cashOut, verify);
        waitToast("提现成功");
        assertEquals(39, wang.income, 0.001);
    }

    /**
     * Builds an income entry owned by the given user's store id; the time is fixed so the row's
     * content does not vary between runs.
     */
    private Store.Entry entry(String phone, String type, String title, double money) {
        Store.Entry e = new Store.Entry();
        e.user = user(phone).id;
        e.type = type;
        e.title = title;
        e.money = money;
        e.time = "2024-06-01 10:00:00";
        return e;
    }
}
