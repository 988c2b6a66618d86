/*
 * WebView that shows a document page and implements the IPPTView callbacks. Each callback makes
 * the view visible and drives the page with the JSON it receives. Settings for JavaScript, mixed
 * content and cookies are applied in both constructors. setDocBackground loads the hosted viewer
 * page. The page and animation callbacks then call pageChange or animationChange inside it through
 * javascript: URLs, so they rely on that page having loaded. History callbacks wait 1.5 seconds on
 * a Handler, while the others post straight to the view's message queue.
 */
package com.talbefen.lessononline.core.cctv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bokecc.sskt.IPPTView;
import com.talbefen.lessononline.https.HttpTransport;

import org.json.JSONObject;

public class DocWebView extends WebView implements IPPTView {


    /**
     * Bound to the looper of the thread that constructs the view. It is used only for the two
     * delayed history callbacks.
     */
    private Handler handler = new Handler();
    private DocView mDocView;

    public DocWebView(Context context) {
        super(context);
        initializeOptions();
    }

    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeOptions();
    }

    /**
     * Called from both constructors, so the settings apply whether the view is created in code or
     * inflated. JavaScript must stay enabled because the page and animation callbacks run
     * JavaScript functions through loadUrl.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initializeOptions() {
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        // Mixed-content mode lets an https page load http resources, and this setting exists only
        // from Lollipop on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上开启混合模式加载
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //不显示webview缩放按钮
        settings.setBuiltInZoomControls(false);
        //不支持缩放
        settings.setSupportZoom(false);

        // The third-party cookie switch exists only from Lollipop on. setAcceptCookie acts on the
        // process-wide CookieManager singleton, not just this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        CookieManager.getInstance().setAcceptCookie(true);
    }


    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    public void setDocView(final DocView mDocView) {
        this.mDocView = mDocView;
    }

    /**
     * Returns false without calling super, so every touch is reported as unhandled and the WebView
     * itself never scrolls or reacts to taps. Touches fall through to the parent views instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void setPPTBackground(final JSONObject jsonObject) {
        // View.post runs the work on the UI thread after pending events, so this callback can be
        // invoked from any thread.
        super.post(new Runnable() {
            @Override
            public void run() {
                DocWebView.this.setVisibility(View.VISIBLE);
                // The JSON text is spliced in directly as the JavaScript argument, so the page
                // function receives it as an object literal.
                DocWebView.this.loadUrl("javascript:pageChange(" + jsonObject.toString() + ")");
            }
        });
    }

    @Override
    public void setPPTHistory(final JSONObject jsonObject) {
        // Waits 1500 ms before the animation change, unlike the live callbacks, which run on the
        // next loop pass.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DocWebView.this.setVisibility(View.VISIBLE);
                DocWebView.this.loadUrl("javascript:animationChange(" + jsonObject.toString() + ")");
            }
        }, 1500);
    }

    @Override
    public void setPPTDocBackground(final JSONObject jsonObject) {
        super.post(new Runnable() {
            @Override
            public void run() {
                DocWebView.this.setVisibility(View.VISIBLE);
                DocWebView.this.loadUrl("javascript:animationChange(" + jsonObject.toString() + ")");
            }
        });
    }

    @Override
    public void setNOPPTDocBackground() {
        this.post(new Runnable() {
            @Override
            public void run() {

                // Only installs a WebViewClient whose onPageFinished does nothing beyond the
                // default. Visibility and the loaded page are left as they were.
                DocWebView.this.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });
            }
        });
    }

    @Override
    public void setDocBackground() {
        super.post(new Runnable() {
            @Override
            public void run() {
                DocWebView.this.setVisibility(View.VISIBLE);
                // The current time in the query string makes each load a distinct URL, so a cached
                // copy is not reused. The address passes through HttpTransport.rewrite before it
                // is loaded.
                DocWebView.this.loadUrl(HttpTransport.rewrite("https://image.csslcloud.net/dp/dp.html?displayMode=1&t=" + System.currentTimeMillis()));
            }
        });
    }

    @Override
    public void setDocHistory(final JSONObject jsonObject) {
        // Same 1500 ms delay as setPPTHistory, but it calls pageChange rather than
        // animationChange.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DocWebView.this.setVisibility(View.VISIBLE);
                DocWebView.this.loadUrl("javascript:pageChange(" + jsonObject.toString() + ")");
            }
        }, 1500);
    }
}
