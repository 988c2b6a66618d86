/*
 * Shows the user's two account balances and the pay-password state, and links to the income
 * detail, recharge, pay-password and cash screens. The balances are fetched again on every
 * onResume. The fetched password status is kept in pwd_status and read later by the password
 * click, which tells the next screen whether a password already exists.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.sell.activity.CashActivity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.BalanceResponse;

public class MyAccountActivity extends BaseActivity {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.activity_account_ykb_value_textView)
    TextView valueYKBTextView;
    @BindView(R.id.activity_account_yuekebi_pwd_textView)
    TextView pwdTextView;
    @BindView(R.id.activity_account_balance_value_textView)
    TextView valueBalanceTextView;

    /**
     * True only when the server sent status "1"; stays false until the first successful response,
     * so an early tap passes status 0.
     */
    private boolean pwd_status;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
        titleName.setText("我的账户");
        titleText.setText("收益明细");
        // setPaintFlags replaces every paint flag, so anti-aliasing is set again alongside the
        // underline.
        pwdTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so the values are fetched again
        // after any screen opened from here closes.
        initData();
    }

    private void initData() {
        HttpRequests.getInstance().requestYkbBalance(new BaseCallBackListener<BalanceResponse>() {
            @Override
            public void onSuccess(BalanceResponse response) {
                try {
                    // A null status makes equals throw; the catch then skips the remaining text
                    // updates and pwd_status keeps its previous value.
                    pwd_status = response.getPayPasswordStatus().equals("1");
                    valueYKBTextView.setText(response.getYkbBalance());
                    valueBalanceTextView.setText(response.getAgentprofit());
                    pwdTextView.setText(pwd_status?"修改支付密码":"设置支付密码");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id.title_text})
    public void onTitleTextClicked() {
        startActivity(new Intent(this, IncomeDetailActivity.class));
    }

    @OnClick(R.id.activity_account_ykb_charge_textView)
    public void onActivityAccountYkbChargeTextViewClicked() {
        startActivity(new Intent(this, RechargeActivity.class));
    }

    @OnClick(R.id.activity_account_yuekebi_pwd_textView)
    public void onPwdTextViewClicked() {
        Intent intent = new Intent(this, SettingPayPasswordActivity.class);
        // Sends 1 when a pay password exists and 0 otherwise, matching the label chosen in
        // onSuccess.
        intent.putExtra("status", pwd_status ? 1 : 0);
        startActivity(intent);
    }

    @OnClick(R.id.activity_account_balance_cash_textView)
    public void onActivityAccountBalanceCashTextViewClicked() {
        CashActivity.startActivity(this);
    }
}
