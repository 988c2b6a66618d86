/*
 * Shows one news item. The title, summary and image passed in the Intent show at once. The full
 * HTML body and the share link are fetched by information_id and shown in a WebView when they
 * arrive. Sharing is allowed only after the link has come back. It opens ShareDialog, whose
 * onEvent builds a web share from the Intent's title, summary and image plus the fetched link.
 * Share results are reported by toasts.
 */
package com.talbefen.lessononline.core.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.AdvisoryDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.view.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 资讯详情
 */
public class AdvisoryDetailActivity extends BaseActivity implements ShareDialog.OnEventListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and must not be used before that
     * call.
     */
    @BindView(R.id.iv_common_left)
    ImageView mIv_common_left;
    @BindView(R.id.iv_common_right)
    ImageView mIv_common_right;
    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;
    @BindView(R.id.tv_advisory_detail_title)
    TextView mTv_advisory_detail_title;
    @BindView(R.id.webview)
    WebView webView;

    /**
     * Read from the Intent in onCreate. The server response never changes title, description or
     * img, so sharing always uses the values passed in.
     */
    private String information_id;
    private String title;
    private String description;
    private String img;
    /**
     * 分享链接，详情返回后才有
     */
    private String link;

    /**
     * @param id          资讯id
     * @param title       标题（分享标题）
     * @param description 摘要（分享内容）
     * @param img         图片（分享缩略图）
     */
    public static void startActivity(Context context, String id, String title, String description, String img) {
        // The extra keys here must match the ones onCreate reads. A missing extra gives null.
        Intent intent = new Intent(context, AdvisoryDetailActivity.class);
        intent.putExtra("information_id", id);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("img", img);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_detail);
        // Binding must come after setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        mTv_common_title.setText("资讯详情");

        information_id = getIntent().getStringExtra("information_id");
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("description");
        img = getIntent().getStringExtra("img");
        // The title from the Intent shows while the request runs. A non-empty server title
        // replaces it later.
        mTv_advisory_detail_title.setText(title);

        initData();
    }

    @OnClick({R.id.iv_common_left, R.id.iv_common_right})
    public void clickBtn(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.iv_common_right:
                // An empty or null link shows a toast instead of the dialog, so onEvent only runs
                // once a link exists.
                if (TextUtils.isEmpty(link)) {
                    mToast.showShortToastBottom("暂无分享链接");
                } else {
                    ShareDialog shareDialog = new ShareDialog(this);
                    shareDialog.setOnEventListener(this);
                    shareDialog.show();
                }
                break;
        }
    }

    private void initData() {
        HttpRequests.getInstance().requestAdvisoryDetail(information_id, new RequestCallBack<AdvisoryDetail>() {
            @Override
            public void requestObj(AdvisoryDetail obj) {
                // Success is the string code "200" together with a non-null result. Any other
                // response shows the server's message as a toast.
                if ("200".equals(obj.getCode()) && obj.getResult() != null) {
                    AdvisoryDetail.ResultBean resultBean = obj.getResult();
                    if (!TextUtils.isEmpty(resultBean.getTitle())) {
                        mTv_advisory_detail_title.setText(resultBean.getTitle());
                    }
                    link = resultBean.getLink();
                    // Null content becomes an empty string, so the WebView loads an empty page.
                    String content = resultBean.getContent() == null ? "" : resultBean.getContent();
                    // The content is loaded as HTML text, with no base URL and no history URL.
                    webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                } else {
                    mToast.showShortToastBottom(obj.getMessage());
                }
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToastBottom(info);

            }
        });
    }

    @Override
    public void onEvent(int event, SHARE_MEDIA platform) {
        // Shares the Intent's title and description, not the title the server may have sent.
        UMImage image = new UMImage(this, img);
        UMWeb umWeb = new UMWeb(link, title, description, image);
        // umShareListener is the callback, so its toasts report the result of the share.
        new ShareAction(this).setPlatform(platform).setCallback(umShareListener).withMedia(umWeb).share();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            mToast.showShortToastBottom("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            mToast.showShortToastBottom("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI. Sharing to a platform that returns through
        // onActivityResult reports its result only if this call is made.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
