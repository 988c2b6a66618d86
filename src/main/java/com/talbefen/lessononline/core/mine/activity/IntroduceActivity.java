/*
 * Shows a server-hosted text page in a WebView. The screen title and the content id both come from
 * the launching intent, and the id is appended as a query parameter. The URL then passes through
 * HttpTransport.rewrite before loading, and onDestroy releases the WebView.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.HttpTransport;

/**
 * 协议 / 说明页：按 id 显示后台的说明文字（10 用户协议，13 积分说明）
 */
public class IntroduceActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText(getIntent().getStringExtra("title"));
        mWebView = (WebView) findViewById(R.id.wv_introduce);
        // Setting a plain WebViewClient keeps link navigation inside this WebView rather than
        // handing it to another app. JavaScript stays at its default here.
        mWebView.setWebViewClient(new WebViewClient());
        // 与其他协议页同一地址，id 区分内容
        String url = "https://api.courses.example/index.php/Home/Login/xieyi1?id=" + getIntent().getStringExtra("id");
        mWebView.loadUrl(HttpTransport.rewrite(url));
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
