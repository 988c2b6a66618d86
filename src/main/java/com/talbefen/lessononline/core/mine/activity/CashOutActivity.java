/*
 * Runs a withdrawal screen: it reads the withdrawable amount from the launching intent and asks
 * the server for the bound bank card, which sets hasBankMsg and fills the card label and amount
 * hint. Commit works only when a card is bound; it keeps the typed amount if any and opens
 * SettingPayPasswordActivity for request code 1, whose "paypass" result triggers the cash-out
 * request. The bank-card row opens MyBankCardActivity or AddBankCardActivity for request code 0,
 * and returning from either reloads the card info.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.BankMsg;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

public class CashOutActivity extends BaseActivity {
    @BindView(R.id.tv_cash_out_bank_card)
    TextView mTv_cash_out_bank_card;
    @BindView(R.id.et_cash_out_money)
    EditText mEt_cash_out_money;

    /**
     * Set only by the bank-info response. It gates both commit and which card screen the row
     * opens, and it stays false until the first response arrives, so early taps act as if no card
     * is bound.
     */
    private boolean hasBankMsg=false;
    /**
     * Comes from the "money" extra and is used in the hint. commit overwrites it with the typed
     * text when that is non-empty, and cashOut sends whatever value it then holds.
     */
    private String money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out);
        ButterKnife.bind(this);
        initData();
    }
    @OnClick({R.id.iv_common_left, R.id.tv_cash_out_commit, R.id.ll_cash_out_bank_card})
    public void clickButton(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.tv_cash_out_commit:
                if(hasBankMsg) {
                    commit();
                }else{
                    mToast.showShortToastBottom("未绑定银行卡");
                }
                break;
            case R.id.ll_cash_out_bank_card:
                if(hasBankMsg) {
                    // Both targets use request code 0, so onActivityResult fetches the card info
                    // again after either returns, whatever its result code.
                    startActivityForResult(new Intent(this, MyBankCardActivity.class),0);
                }else{
                    startActivityForResult(new Intent(this, AddBankCardActivity.class),0);
                }
                break;
        }
    }

    private void initData(){
        // Extras may be absent, and money then keeps its previous value.
        Bundle extra = getIntent().getExtras();
        if(extra!=null){
            money=extra.getString("money");
        }
        HttpRequests.getInstance().requestBankMsg(new RequestCallBack<BankMsg>(){

            @Override
            public void requestObj(BankMsg obj) {
                if(obj.getCode().equals("200")) {
                    BankMsg.ResultBean result = obj.getResult();
                    if (!TextUtils.isEmpty(result.getBankcard())) {
                        //已添加银行卡
                        hasBankMsg = true;
                        String bankcard = result.getBankcard();
                        // Shows the bank name plus the card's last four characters; for example,
                        // "6222000012345678" ends with "5678". The substring needs at least four
                        // characters.
                        mTv_cash_out_bank_card.setText(result.getBank() + " 尾号" + bankcard.substring(bankcard.length() - 4, bankcard.length()));
                        mEt_cash_out_money.setHint("可提现" + money + "元");
                    } else {
                        hasBankMsg = false;
                        mTv_cash_out_bank_card.setText("请添加银行卡");
                        // Unlike the non-200 branch below, this clears only the text and leaves
                        // any earlier hint in place.
                        mEt_cash_out_money.setText("");
                    }
                }else{
                    hasBankMsg = false;
                    mTv_cash_out_bank_card.setText("请添加银行卡");
                    mEt_cash_out_money.setHint("");
                    mEt_cash_out_money.setText("");
                }
            }

            // A failed lookup leaves hasBankMsg and the views as they were.
            @Override
            public void requestFail(String info) {

            }
        });
    }
    private void commit(){
        String currentMoney=mEt_cash_out_money.getText().toString();
        // An empty field keeps the amount taken from the intent extra.
        if(!TextUtils.isEmpty(currentMoney)) {
            money=currentMoney;
        }
        Intent mIntent=new Intent(this, SettingPayPasswordActivity.class);
        // The password screen gets status 2; its result is handled under request code 1 in
        // onActivityResult.
        mIntent.putExtra("status",2);
        startActivityForResult(mIntent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 covers both bank-card screens, and their result code is not checked.
        if(requestCode==0){
            initData();
        }else if(requestCode==1){
            // Code 1 is the pay-password screen; missing data or an empty paypass sends no
            // withdrawal.
            if(data==null){
                return;
            }
            String paypass=data.getStringExtra("paypass");
            if(!TextUtils.isEmpty(paypass)) {
                cashOut(paypass);
            }
        }
    }

    private void cashOut(String paypass){
        HttpRequests.getInstance().requestCashOut(money, paypass, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                // The body is a JSON object with code and message; code "200" shows a success
                // toast, and any other code shows the server's message.
                JSONObject jObject=JSON.parseObject(obj);
                String code=jObject.getString("code");
                String message=jObject.getString("message");
                if (code.equals("200")) {
                    mToast.showShortToast("提现成功");
                }else{
                    mToast.showShortToast(message);
                }
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToast(info);
            }
        });
    }
}
