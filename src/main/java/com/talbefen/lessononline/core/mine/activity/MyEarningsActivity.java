/*
 * Shows a teacher's income and offers navigation to an income detail screen and a cash-out screen.
 * onCreate binds the views and calls initData, which reads the id passed under "sid" and requests
 * the income. On a "200" reply it stores the result in money and displays it. The cash-out click
 * forwards money to CashOutActivity, so that value is null until the reply has arrived.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

public class MyEarningsActivity extends BaseActivity {
    @BindView(R.id.tv_profit_money)
    TextView mTv_profit_money;
    private String teacherid;
    /**
     * The raw result string from the income reply, shared between the network callback and the
     * cash-out click.
     */
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earnings);
        ButterKnife.bind(this);

        initData();
    }

    /**
     * One handler serves the three ids: the back arrow finishes the activity and the right icon
     * opens the income detail.
     */
    @OnClick({R.id.iv_common_left, R.id.iv_common_right, R.id.tv_profit_cash})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.iv_common_right:
                startActivity(new Intent(this, ShopIncomeDetailActivity.class));
                break;
            case R.id.tv_profit_cash:
                Intent intent = new Intent(this, CashOutActivity.class);
                Bundle bundle = new Bundle();
                // Passed under the key "money"; if the user taps before the request succeeds, the
                // value sent is null.
                bundle.putString("money", money);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made, and the amount text keeps the value from the layout.
        if (bundle != null) {
            teacherid = bundle.getString("sid");

            HttpRequests.getInstance().requestTeacherIncome(teacherid, new RequestCallBack<String>() {
                @Override
                public void requestObj(String obj) {
                    JSONObject jsonObject = JSON.parseObject(obj);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    // Only the code "200" counts as success; any other code shows the server's
                    // message as a short toast.
                    if (code.equals("200")) {
                        money = jsonObject.getString("result");
                        mTv_profit_money.setText(money);
                    } else {
                        mToast.showShortToast(message);
                    }
                }

                // A failed request leaves the screen unchanged and shows no message.
                @Override
                public void requestFail(String info) {

                }
            });
        }
    }
}
