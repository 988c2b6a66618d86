/*
 * Shows one message's title and content, fetched by the id passed in the intent. startActivity
 * stores the id under news_id, onCreate binds the views and sets the header, and initData requests
 * the detail and fills the two text views from the response.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.activity_message_detail_title_textView)
    TextView titleTextView;
    @BindView(R.id.activity_message_detail_content_textView)
    TextView contentTextView;
    /**
     * The id goes into the intent under news_id, the same key initData reads, so a missing extra
     * reaches the request as null.
     */
    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("news_id", type);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        titleName.setText("消息");
        // initData must run after ButterKnife.bind, because its callback writes to the bound
        // views.
        initData();
    }

    private void initData() {

        HttpRequests.getInstance().requestMessageDetail(getIntent().getStringExtra("news_id"), new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String title = object.getString("title");
                    String content = object.getString("content");
                    // Both keys are read before either view is set, so if either one is missing,
                    // both views stay as they were.
                    titleTextView.setText(title);
                    contentTextView.setText(content);
                } catch (JSONException e) {
                    // A malformed response is only logged and never shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {
                // Errors show the server's message through the application context.
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
