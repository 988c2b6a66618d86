/*
 * Generic in-app browser. Callers use startActivity to pass a URL and a title as extras. onCreate
 * enables JavaScript and DOM storage, rewrites the URL through HttpTransport.rewrite and loads it.
 * The back key walks the WebView history before it leaves the activity.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.HttpTransport;

/**
 * H5 页面：轮播图链接、我的活动、协议等
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;

    /**
     * Static launcher, so every caller uses the same "url" and "title" extra keys that onCreate
     * reads back.
     */
    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText(getIntent().getStringExtra("title"));
        mWebView = (WebView) findViewById(R.id.wv_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        // 服务器地址按设置替换
        mWebView.loadUrl(HttpTransport.rewrite(getIntent().getStringExtra("url")));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press while the page has history. Only on the first
        // page does the key reach the activity and close it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
