/*
 * First step of live-stream certification: shows the user's uploaded video count against the
 * required count and gates the next step. getData requests the counts, and showInfo renders them
 * as "(now/set)" with now in the primary colour and sets numFlag. The next button needs both the
 * agreement checkbox and numFlag before it opens LiveRechargeActivity. A MESSAGE_LIVE_APPLY event,
 * which LiveRechargeActivity posts after a successful application, closes this screen.
 */
package com.talbefen.lessononline.core.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.activity.WebViewActivity;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.VideoNumResponse;
import com.talbefen.lessononline.utils.Spanny;


public class LiveApplyActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.activity_live_apply_num_textView)
    TextView numTextView;
    @BindView(R.id.activity_live_apply_next_button)
    Button nextButton;
    @BindView(R.id.activity_live_apply_checkbox)
    CheckBox checkbox;

    /**
     * True once now_num >= set_num. It stays false until the counts arrive, or if either count
     * fails to parse as an int.
     */
    private boolean numFlag;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LiveApplyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_apply);
        ButterKnife.bind(this);

        titleName.setText("直播认证");
        getData();
    }

    private void getData() {
        HttpRequests.getInstance().requestLiveCount(new BaseCallBackListener<VideoNumResponse>() {
            @Override
            public void onSuccess(VideoNumResponse response) {
                showInfo(response);
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(LiveApplyActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Example: now "3" and set "5" give "(3/5)" with 3 coloured, and numFlag is false; "5" and "5"
     * set it true.
     */
    private void showInfo(VideoNumResponse response) {
        numTextView.setText(new Spanny("(")
                .append(response.getNow_num(), new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)))
                .append("/")
                .append(response.getSet_num())
                .append(")")
        );
        // Non-numeric counts are printed and leave numFlag at its previous value, so at first the
        // next step stays blocked.
        try {
            int now = Integer.parseInt(response.getNow_num());
            int set = Integer.parseInt(response.getSet_num());
            numFlag = now >= set;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.activity_live_apply_next_button)
    public void onActivityLiveApplyNextButtonClicked() {
        // The checkbox is tested before the count, so an unchecked box shows the agreement toast
        // even when the count is short.
        if (!checkbox.isChecked()) {
            Toast.makeText(this, "请阅读网约课平台课程制作使用协议", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!numFlag) {
            Toast.makeText(this, "视频上传数量不符合要求", Toast.LENGTH_SHORT).show();
            return;
        }
        LiveRechargeActivity.startActivity(this);
    }

    /**
     * Only changes the button background; the next-button handler checks the box itself.
     */
    @OnClick(R.id.activity_live_apply_checkbox)
    public void onActivityLiveApplyCheckboxClicked() {
        if (checkbox.isChecked()) {
            nextButton.setBackgroundResource(R.drawable.shape_solid_green);
        } else {
            nextButton.setBackgroundResource(R.drawable.shape_solid_gray);
        }
    }

    @OnClick(R.id.activity_live_apply_deal_textView)
    public void onActivityLiveApplyDealClicked() {
        // Opens the agreement page in the app's web view, titled "协议".
        WebViewActivity.startActivity(this, "https://lessons.example/index.php/Home/Login/xieyi1?id=12", "协议");
    }

    /**
     * Closes once the application is submitted, so this screen does not stay behind the audit
     * result.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.what == MessageEvent.MESSAGE_LIVE_APPLY) {
            finish();
        }
    }
}
