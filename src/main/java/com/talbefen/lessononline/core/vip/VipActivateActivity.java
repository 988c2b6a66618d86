/*
 * Lets the user activate a membership by typing an account and password, with a fixed list of tips
 * shown underneath. onCreate binds the views, makes the title bar transparent and fills the tips
 * list. The confirm button checks both fields before sending requestVipActiate. The outcome comes
 * back through onMessageEvent, which marks the cached user as VIP and closes the screen on "0".
 * Request errors are shown as a toast with the server's message.
 */
package com.talbefen.lessononline.core.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.AlipayResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VipActivateActivity extends BaseActivity {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_background)
    RelativeLayout titleBackground;
    @BindView(R.id.activity_vip_account_editText)
    EditText accountEditText;
    @BindView(R.id.activity_vip_pwd_editText)
    EditText pwdEditText;
    @BindView(R.id.activity_vip_activate_recyclerView)
    RecyclerView recyclerView;
    /**
     * Renders each string in data into item_vip_tips_text of an item_vip_tips row.
     */
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * Handed to the adapter by reference and filled once in initRecyclerView; nothing in this
     * class changes it afterwards.
     */
    private List<String> data;

    /**
     * Static launcher that puts no extras on the intent, so the screen needs no input from its
     * caller.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VipActivateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_activate);
        // Must follow setContentView so the annotated views exist; every bound field is null until
        // this call.
        ButterKnife.bind(this);
        titleName.setText("激活会员");
        // ARGB value with zero alpha, so the title bar background is fully transparent.
        titleBackground.setBackgroundColor(Color.parseColor("#00000000"));
        initRecyclerView();
    }

    private void initRecyclerView() {
        data = new ArrayList<>();
        data.clear();
        // Always the copper tips; no other array is loaded on this screen.
        String[] temp = getResources().getStringArray(R.array.vip_tips_copper);
        Collections.addAll(data, temp);
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_vip_tips, data) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.item_vip_tips_text, item);
            }
        };
        // A RecyclerView lays out no rows until it has a layout manager, so this must be set
        // before items can appear.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.activity_vip_confirm_button)
    public void onViewClicked() {
        // Checks run in order, so an empty account is reported before the password is looked at,
        // and only one toast shows per tap. Whitespace-only input counts as non-empty and is sent
        // exactly as typed, untrimmed.
        if (accountEditText.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
        } else if (pwdEditText.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            HttpRequests.getInstance().requestVipActiate(accountEditText.getText().toString(),
                    pwdEditText.getText().toString(), new BaseCallBackListener<AlipayResponse>() {
                        // Success is not handled here directly. It is broadcast as event MESSAGE_VIP_ACTIVATE with
                        // "0", so this screen, VipActivity and VipCenterActivity all react to the
                        // same signal through onMessageEvent.
                        @Override
                        public void onSuccess(AlipayResponse response) {
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_VIP_ACTIVATE, "0"));
                        }

                        @Override
                        public void onError(String code, String message) {
                            // Shows the server message as given; the error code is ignored and
                            // both fields keep their text so the user can retry.
                            Toast.makeText(VipActivateActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Event MESSAGE_VIP_ACTIVATE requires obj1 to be a non-null String; any other value makes the cast or the
     * equals call throw. On "0" the cached user is marked as VIP and the screen closes.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        // Super runs first so any handling in BaseActivity still applies to every event, including
        // ones this switch ignores.
        super.onMessageEvent(event);
        switch (event.what) {
            case MessageEvent.MESSAGE_VIP_ACTIVATE:
                // Any other String leaves the screen open and the cached user unchanged.
                if (((String) event.obj1).equals("0")) {
                    // Only the field on the object returned by getUserInfo changes; no request
                    // refreshes the user from the server.
                    MyApplication.getUserInfo().is_vip = "1";
                    finish();
                }
                break;
        }
    }
}
