/*
 * Lets the user edit a shop's name, introduction, avatar and background picture and send them to
 * the server. initData fills the screen from the launching Intent's extras. Tapping the avatar or
 * background opens PhotoPickerActivity, and onActivityResult hands the picked path to uploadAvatar
 * or uploadBg. Each of these previews the picture, builds a fresh object key and starts an
 * asynchronous COS upload under it. The keys are kept in the shared fields cosPath and bgPath, and
 * editShopDetail sends them with the current text when the confirm button is tapped; a "200" reply
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.SessionCredentialProvider;
import com.tencent.qcloud.core.http.HttpRequest;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.home.activity.PhotoPickerActivity;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ShopEditActivity extends BaseActivity {
    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;

    @BindView(R.id.tv_common_right)
    TextView mTv_common_right;

    @BindView(R.id.iv_shop_edit_avatar)
    ImageView mIv_shop_edit_avatar;

    @BindView(R.id.iv_shop_edit_bg)
    ImageView mIv_shop_edit_bg;

    @BindView(R.id.et_shop_edit_name)
    EditText mEt_shop_edit_name;

    @BindView(R.id.et_shop_edit_introduce)
    EditText mEt_shop_edit_introduce;

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell the avatar pick
     * (2) from the background pick (1).
     */
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_ALBUM_BG = 1;
    /**
     * Shop id taken from the extras and sent unchanged with the edit request. It stays null if the
     * Intent carried no extras.
     */
    private String sid;
    private String avatarUrl;
    /**
     * Used only to prefill the edit fields. editShopDetail reads the fields again at tap time
     * through locals of the same names, so the user's edits are what get sent.
     */
    private String shopName;
    private String shopIntroduce;
    /**
     * Written by uploadAvatar and read by editShopDetail, so its value depends on whether a pick
     * happened before the confirm tap.
     */
    private String cosPath = "";
    /**
     * Same role as cosPath, but written by uploadBg for the background picture.
     */
    private String bgPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_edit);
        // Binding must happen before initData, because initData writes into the bound views.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * The generated binding calls this for all four ids through debounced click listeners.
     */
    @OnClick({R.id.iv_common_left, R.id.iv_shop_edit_avatar, R.id.tv_common_right, R.id.iv_shop_edit_bg})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.iv_shop_edit_avatar:
                // The picker is asked for gallery only, single selection and at most one picture.
                // The avatar and background cases differ only in the request code, which decides
                // where the result goes.
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", false);
                intent.putExtra("select_mode", 0);
                intent.putExtra("max_num", 1);
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
            case R.id.iv_shop_edit_bg:
                Intent intent_bg = new Intent(this, PhotoPickerActivity.class);
                intent_bg.putExtra("is_show_camera", false);
                intent_bg.putExtra("select_mode", 0);
                intent_bg.putExtra("max_num", 1);
                startActivityForResult(intent_bg, REQUEST_ALBUM_BG);
                break;
            case R.id.tv_common_right:
                editShopDetail();
                break;
            default:
                break;
        }
    }

    private void initData() {
        mTv_common_title.setText("店铺设置");

        mTv_common_right.setText("确定");
        mTv_common_right.setTextColor(Color.parseColor("#66cc66"));

        mEt_shop_edit_name.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
        mEt_shop_edit_introduce.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);

        // Without extras, the fields keep the layout's defaults and sid stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sid = bundle.getString("sid");
            avatarUrl = bundle.getString("avatarUrl");
            shopName = bundle.getString("shopName");
            shopIntroduce = bundle.getString("shopIntroduce");

            if (!TextUtils.isEmpty(avatarUrl)) {
                // The bitmap is center-cropped and then wrapped in a circular
                // RoundedBitmapDrawable, so the avatar is drawn as a circle instead of the plain
                // square bitmap.
                Glide.with(this).load(avatarUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(mIv_shop_edit_avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mIv_shop_edit_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }

            if (!TextUtils.isEmpty(shopName)) {
                mEt_shop_edit_name.setText(shopName);
            }

            if (!TextUtils.isEmpty(shopIntroduce)) {
                mEt_shop_edit_introduce.setText(shopIntroduce);
            }
        }
    }

    private void editShopDetail() {
        // Current text of the edit fields, which may be empty strings; they are sent as they are,
        // without a check.
        String shopName = mEt_shop_edit_name.getText().toString();
        String shopIntroduce = mEt_shop_edit_introduce.getText().toString();

        // cosPath and bgPath are still "" if no new picture was picked on this screen. Each key is
        // set when its upload starts, not when the upload finishes, and cleared if it fails.
        HttpRequests.getInstance().requestEditShopDetails(sid, cosPath, shopName, shopIntroduce, bgPath, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                // The reply is read as JSON with string fields "code" and "message". Any code
                // other than "200" only shows the message and keeps the screen open so the user
                // can try again.
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");

                if (code.equals("200")) {
                    // RESULT_OK tells the launching screen that the shop details changed.
                    setResult(RESULT_OK,new Intent());
                    finish();
                } else {
                    mToast.showShortToastBottom(message);
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked here; an upload starts whenever the picker returned a data
        // Intent for one of the two request codes.
        if (requestCode == REQUEST_ALBUM) {
            if (data != null) {
                uploadAvatar(requestCode, data);
            }
        } else if (requestCode == REQUEST_ALBUM_BG) {
            if (data != null) {
                uploadBg(requestCode, data);
            }
        }
    }

    /**
     * Shows a progress dialog, previews the picked image as a circle and starts a COS upload of
     * it. The dialog is dismissed when the upload succeeds or fails.
     */
    private void uploadAvatar(int requestCode, Intent data) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();

        String region = "ap-beijing";
        String appid = "YOUR_APP_ID";

        //创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder().setAppidAndRegion(appid, region).setDebuggable(true) .builder();

        //创建一个带 sessionq 认证的 QCloudCredentialProvider

        URL authUrl = null;
        try {
            authUrl = new URL("https://203.0.113.10/sts.php");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The SDK gets session credentials through a GET request to authUrl.
        QCloudCredentialProvider credentialProvider = new SessionCredentialProvider(new HttpRequest.Builder<String>().url(authUrl).method("GET").build());

        //创建 CosXmlService 对象，实现对象存储服务各项操作.
        CosXmlService cosXml = new CosXmlService(this, serviceConfig, credentialProvider);

        ArrayList<String> tmpResult = data.getStringArrayListExtra("picker_result");
        // The picker was limited to one picture, so only the first path in the result list is
        // used.
        String picturePath = tmpResult.get(0);

        // onActivityResult calls this method only with REQUEST_ALBUM, so this branch runs on every
        // call.
        if (requestCode == REQUEST_ALBUM) {
            Glide.with(this).load(picturePath).asBitmap().centerCrop().into(new BitmapImageViewTarget(mIv_shop_edit_avatar) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    mIv_shop_edit_avatar.setImageDrawable(circularBitmapDrawable);
                }
            });

            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXml, transferConfig);

            String bucket = "wyk-img";
            // The key is built from the user's phone and the current time in seconds. For example,
            // phone "555" at 12345678 ms gives "/user/55512345userimg.jpg". It is stored before
            // the upload completes.
            cosPath = "/user/" + MyApplication.mUserInfo.phone + (System.currentTimeMillis() / 1000) + "userimg.jpg";
            String srcPath = picturePath;
            String uploadId = null;
            // A null uploadId starts a new upload instead of resuming an earlier one.
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);

            cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override public void onProgress(long complete, long target) {
                    // Multiplying by 1.0f first makes the division floating point; integer
                    // division of the longs would give 0 until the upload finished. For example,
                    // 512 of 2048 bytes gives 25.0.
                    float progress = 1.0f * complete / target * 100.0f;
                }
            });

            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                // On success only the dialog is closed, because cosPath already holds the key.
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    //本地文件成功上传
                    dialog.dismiss();
                }

                @Override public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    // Nothing was stored under the key, so the shop keeps its old picture.
                    cosPath = "";
                    dialog.dismiss();
                    // The toast is posted through runOnUiThread so that it is shown on the main
                    // thread, whatever thread delivers this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mToast.showShortToastBottom("头像上传失败");
                        }
                    });
                }
            });
            // 设置任务状态回调, 可以查看任务过程
            cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
                @Override public void onStateChanged(TransferState state) {
                }
            });
        }
    }

    /**
     * Same flow as uploadAvatar, but the preview goes uncropped into the background view and the
     * key is stored in bgPath.
     */
    private void uploadBg(int requestCode, Intent data) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();

        String region = "ap-beijing";
        String appid = "YOUR_APP_ID";

        //创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder().setAppidAndRegion(appid, region).setDebuggable(true) .builder();

        //创建一个带 sessionq 认证的 QCloudCredentialProvider

        URL authUrl = null;
        try {
            authUrl = new URL("https://203.0.113.10/sts.php");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        QCloudCredentialProvider credentialProvider = new SessionCredentialProvider(new HttpRequest.Builder<String>().url(authUrl).method("GET").build());

        //创建 CosXmlService 对象，实现对象存储服务各项操作.
        CosXmlService cosXml = new CosXmlService(this, serviceConfig, credentialProvider);

        ArrayList<String> tmpResult = data.getStringArrayListExtra("picker_result");
        String picturePath = tmpResult.get(0);

        if (requestCode == REQUEST_ALBUM_BG) {
            // Unlike the avatar, the background is loaded straight into its view, without a
            // circular crop.
            Glide.with(this).load(picturePath).into(mIv_shop_edit_bg);

            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXml, transferConfig);

            String bucket = "wyk-img";
            // Uses the same key format as the avatar, built from the phone and the time in
            // seconds.
            bgPath = "/user/" + MyApplication.mUserInfo.phone + (System.currentTimeMillis() / 1000) + "userimg.jpg";
            String srcPath = picturePath;
            String uploadId = null;
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, bgPath, srcPath, uploadId);

            cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override public void onProgress(long complete, long target) {
                    float progress = 1.0f * complete / target * 100.0f;
                }
            });

            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    //本地文件成功上传
                    dialog.dismiss();
                }

                @Override public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    // Nothing was stored under the key, so the shop keeps its old picture.
                    bgPath = "";
                    dialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mToast.showShortToastBottom("背景上传失败");
                        }
                    });
                }
            });
            // 设置任务状态回调, 可以查看任务过程
            cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
                @Override public void onStateChanged(TransferState state) {
                }
            });
        }
    }
}
