/*
 * Shows the signed-in user's membership card. getData requests the VIP info, and setInfo fills
 * avatar and name from the cached user and used days and end date from the response. setInfo also
 * picks the card background, text colour and buy-button visibility from the response type. The
 * title text opens VipActivateActivity and the buy view opens VipPayActivity with the normal card
 * code. Request errors appear as a toast and leave the previous contents on screen.
 */
package com.talbefen.lessononline.core.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.order.activity.VipPayActivity;
import com.talbefen.lessononline.core.rong.server.widget.CircleImageView;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.VipInfoResponse;
import com.talbefen.lessononline.utils.Spanny;

/**
 * Shows the user's current membership card. It refreshes after activation via event MESSAGE_VIP_ACTIVATE and
 * whenever a new intent arrives.
 */
public class VipActivity extends BaseActivity {

    /**
     * Type codes compared with response.getType() in setInfo. VIP_MY_NONE and VIP_MY_NORMAL have
     * no case of their own, so they fall into the default normal-card branch along with any other
     * value.
     */
    public static final String VIP_MY_GOLDEN = "2";
    public static final String VIP_MY_SILVER = "3";
    public static final String VIP_MY_COPPER = "4";
    public static final String VIP_MY_NONE = "0";
    public static final String VIP_MY_NORMAL = "1";
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.activity_vip_avatar_imageView)
    CircleImageView avatarImageView;
    @BindView(R.id.activity_vip_name_textView)
    TextView nameTextView;
    @BindView(R.id.activity_vip_days_textView)
    TextView daysTextView;
    @BindView(R.id.activity_vip_date_textView)
    TextView dateTextView;
    @BindView(R.id.activity_vip_card_layout)
    LinearLayout cardLayout;
    /**
     * Bound to the buy text view but typed as View; only its visibility and its click handler are
     * used.
     */
    @BindView(R.id.activity_vip_buy_textView)
    View buyLayout;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VipActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent triggers a reload; the intent itself is neither stored nor read.
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ButterKnife.bind(this);
        titleName.setText("我的会员");
        titleText.setText("激活");
        titleText.setTextColor(Color.parseColor("#BC833A"));
        // Called after binding because setInfo writes into the bound views when the response
        // arrives.
        getData();
    }

    public void getData() {
        // Each call sends its own request. If requests overlap, each response calls setInfo, and
        // the last one to arrive decides what is shown.
        HttpRequests.getInstance().requestVipInfo(new BaseCallBackListener<VipInfoResponse>() {
            @Override
            public void onSuccess(VipInfoResponse response) {
                setInfo(response);
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(VipActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setInfo(VipInfoResponse response) {
        // Avatar and name come from the cached user, not from the response, so they show whatever
        // getUserInfo holds when the response lands.
        Glide.with(this).load(MyApplication.getUserInfo().head_pic).into(avatarImageView);
        nameTextView.setText(MyApplication.getUserInfo().username);
        // Spanny joins the label and the value into one text; values are appended as returned,
        // without formatting.
        daysTextView.setText(new Spanny("已用天数：").append(response.getVipday()));
        dateTextView.setText(new Spanny("到期时间：").append(response.getVipendtime()));
        //2金卡会员;3银卡会员;4铜卡会员
        int bg;
        // Requires a non-null type, since a switch on a String throws on null. Matching is exact:
        // "2" selects gold, but " 2" falls to default.
        switch (response.getType()) {
            case VIP_MY_GOLDEN:
                bg = R.drawable.vip_card_golden_bg;
                nameTextView.setTextColor(Color.parseColor("#FFDA9E"));
                daysTextView.setTextColor(Color.parseColor("#FFDA9E"));
                dateTextView.setTextColor(Color.parseColor("#FFDA9E"));
                buyLayout.setVisibility(View.GONE);
                break;
            // Silver sets no text colour, so the three text views keep whatever colour they
            // already have.
            case VIP_MY_SILVER:
                bg = R.drawable.vip_card_silver_bg;
                buyLayout.setVisibility(View.GONE);
                break;
            case VIP_MY_COPPER:
                bg = R.drawable.vip_card_copper_bg;
                nameTextView.setTextColor(Color.parseColor("#8B4837"));
                daysTextView.setTextColor(Color.parseColor("#8B4837"));
                dateTextView.setTextColor(Color.parseColor("#8B4837"));
                buyLayout.setVisibility(View.GONE);
                break;
            // Every unmatched type, "0" and "1" included, shows the normal background, and this is
            // the only branch that makes the buy view visible.
            default:
                bg = R.drawable.vip_card_normal_bg;
                buyLayout.setVisibility(View.VISIBLE);
        }
        // Every branch, default included, assigns bg, so it is always set here.
        cardLayout.setBackgroundResource(bg);
    }

    @OnClick(R.id.title_text)
    public void onTitleTextClicked() {
        // Opens activation on top of this screen; a successful activation reaches onMessageEvent
        // below, which reloads the card.
        VipActivateActivity.startActivity(this);
    }

    @OnClick(R.id.activity_vip_buy_textView)
    public void onActivityVipBuyTextViewClicked() {
        // VIP_NORMAL is the same pay code VipCenterActivity uses for the normal card page.
        VipPayActivity.startActivity(this, VipPayActivity.VIP_NORMAL);
    }

    /**
     * obj1 must be a non-null String for MESSAGE_VIP_ACTIVATE. "0" means activation succeeded, so the card
     * is reloaded.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.what) {
            case MessageEvent.MESSAGE_VIP_ACTIVATE:
                if (((String) event.obj1).equals("0")) {
                    getData();
                }
                break;
        }
    }
}
