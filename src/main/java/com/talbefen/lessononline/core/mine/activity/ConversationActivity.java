/*
 * Opens a chat screen and shows the "title" query parameter of the launching intent's data Uri in
 * the title view. Any exception while reading it, such as a missing Uri, is printed and leaves the
 * title unchanged.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;

/**
 * 会话聊天界面
 */
public class ConversationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversatio);
        try {
            String title = getIntent().getData().getQueryParameter("title");
            TextView titleView = (TextView) findViewById(R.id.title_name);
            titleView.setText(title);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
