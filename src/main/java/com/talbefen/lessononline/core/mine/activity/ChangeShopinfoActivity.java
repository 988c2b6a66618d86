/*
 * Edits a shop's profile. The launching intent supplies sid, name, introduction and two image
 * URLs, which prefill the fields, the background image and a circular avatar loaded with Glide.
 * Tapping either image opens PhotoPickerActivity for one picture; the file is previewed at once
 * and uploaded to object storage, and on success its object key is kept in head_pic_img or
 * bg_pic_img. Ensure posts the whole form plus any stored keys to the shop-edit endpoint on a
 * worker thread. The back row instead posts the name and then, if it changed, the profile, before
 * finishing.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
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
import com.tencent.cos.xml.transfer.UploadService;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.SessionCredentialProvider;
import com.tencent.qcloud.core.http.HttpRequest;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.home.activity.PhotoPickerActivity;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.utils.CommonUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ChangeShopinfoActivity extends BaseActivity implements View.OnClickListener {
    TextView copy_button;
    EditText name;
    EditText info;
    ImageView head_pic;
    ImageView pic;
    RelativeLayout address_layout;
    RelativeLayout gender_layout;
    RelativeLayout birthday_layout;
    TextView gender;
    TextView link_address;
    TextView birthday;
    TextView city;
    /**
     * These are the picker request codes: 2 for the avatar and 3 for the background.
     * onActivityResult uses them to choose the preview view and which key field the upload fills.
     */
    private static final int REQUEST_ALBUM1 = 2;
    private static final int REQUEST_ALBUM2 = 3;
    /**
     * Object keys of uploaded images, set only in the upload success callback. While a key is
     * null, ensure leaves img or bg_img out of the request.
     */
    String head_pic_img;
    String bg_pic_img;
    /**
     * The shop id from the launching intent, sent with both the shop edit and the profile request.
     */
    String sid;
    /**
     * Preview view for a picked background; the background loaded at start goes into pic instead.
     */
    ImageView pics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_shopinfo);


        TransferConfig transferConfig = new TransferConfig.Builder().build();
        LinearLayout back_layout = (LinearLayout)findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the fields with MyApplication.mUserInfo rather than with the intent
                // values. An empty field never counts as changed, so clearing both fields and
                // leaving just finishes.
                if((name.length()>0 && !name.getText().toString().equals(MyApplication.mUserInfo.username))||(info.length()>0&&!info.getText().toString().equals(MyApplication.mUserInfo.userinfo))) {
                    changeName();
                }else{
                    finish();
                }
            }
        });
        TextView main_title = (TextView)findViewById(R.id.main_title);
        main_title.setText("店铺设置");
        head_pic = (ImageView)findViewById(R.id.head_pic);
        name = (EditText)findViewById(R.id.name);
        info = (EditText)findViewById(R.id.info);
        pic = (ImageView)findViewById(R.id.pic);
        pics = (ImageView)findViewById(R.id.pics);
        pic.setOnClickListener(this);
        head_pic.setOnClickListener(this);

        TextView ensure = (TextView)findViewById(R.id.ensure);
        ensure.setOnClickListener(this);
        sid = getIntent().getStringExtra("sid");
        name.setText(getIntent().getStringExtra("name"));
        info.setText(getIntent().getStringExtra("introduce"));
        Glide.with(this).load(getIntent().getStringExtra("bg_img")).into(pic);
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(this).load(getIntent().getStringExtra("img"));
        drawableTypeRequest.placeholder(R.mipmap.tab_me_def);
        // asBitmap() hands setResource a Bitmap so it can be wrapped in a RoundedBitmapDrawable.
        // setCircular(true) then turns the centerCropped square into a circle.
        drawableTypeRequest.asBitmap().centerCrop().into(new BitmapImageViewTarget(head_pic) {
            @Override
            protected void setResource(Bitmap resource) {
                Log.e("date", "glide resource is " + resource);

                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                head_pic.setImageDrawable(circularBitmapDrawable);
            }
        });
    }
    /**
     * Posts the token and sid to the profile endpoint. On code 200 it stores the returned profile
     * in mUserInfo.userinfo, so later back-row checks compare against it.
     */
    void changeInfo(){
        new Thread() {
            public void run() {
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("token", MyApplication.mUserInfo.token);
                hashMap.put("sid",sid);
                String url = "https://api.example/index.php/Api/Me/profile";
                try {
                    String result = ServerProxy.net(url,hashMap,"POST");
                    Log.e("lesson","Me/profile result is "+result);
                    // A null response returns before finish, so the screen stays open.
                    if(result==null){
                        return;
                    }
                    JSONObject res = new JSONObject(result);
                    if(res.getInt("code")==200){
                        JSONObject jsonObject = res.getJSONObject("result");
                        MyApplication.mUserInfo.userinfo = jsonObject.getString("profile");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success, a non-200 code or an exception, and it runs on the worker
                // thread.
                finish();
            }
        }.start();
    }
    /**
     * Posts the current name with the token. On 200 it stores the returned name in
     * mUserInfo.username; otherwise it toasts the server message. A null response finishes at once
     * and skips the introduction step.
     */
    void changeName(){
        new Thread() {
            public void run() {
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("token", MyApplication.mUserInfo.token);
                hashMap.put("name", name.getText().toString());
                String url = "https://api.example/index.php/Api/Me/modifyname";
                try {
                    String result = ServerProxy.net(url,hashMap,"POST");
                    Log.e("lesson","Me/modifyname result is "+result);
                    if(result==null){
                        finish();
                        return;
                    }
                    JSONObject res = new JSONObject(result);
                    if(res.getInt("code")==200){
                        JSONObject jsonObject = res.getJSONObject("result");
                        MyApplication.mUserInfo.username = jsonObject.getString("name");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }else{
                        final String msg = res.getString("message");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChangeShopinfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is the same introduction test as the back handler. changeInfo starts its
                // own thread, so this one ends while the profile request is still running.
                if((info.length()>0&&!info.getText().toString().equals(MyApplication.mUserInfo.userinfo))) {
                    changeInfo();
                }else{
                    finish();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ensure:
                // The whole form goes in one request, and the field values are read from the views
                // on the worker thread.
                new Thread() {
                    public void run() {
                        HashMap<String,String> hashMap = new HashMap<>();
                        hashMap.put("token", MyApplication.mUserInfo.token);
                        hashMap.put("sid", sid);
                        hashMap.put("name", name.getText().toString());
                        hashMap.put("introduce",info.getText().toString());
                        // A key stays null until its upload succeeds, so a save during an upload
                        // is sent without that image.
                        if(head_pic_img!=null) {
                            hashMap.put("img", head_pic_img);
                        }
                        if(bg_pic_img!=null) {
                            hashMap.put("bg_img", bg_pic_img);
                        }
                        String url = "https://api.example/index.php/Api/Shop/shop_edit";
                        try {
                            String result = ServerProxy.net(url,hashMap,"POST");
                            Log.e("lesson","Shop/shop_edit  result is "+result);
                            // A null result fails to parse here and is caught below, which shows
                            // the failure toast.
                            JSONObject res = new JSONObject(result);
                            if(res.getInt("code")==200){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ChangeShopinfoActivity.this, "修改成功",Toast.LENGTH_SHORT).show();

                                        // Finishes only on success, on the UI thread; a failure
                                        // keeps the form open for another try.
                                        finish();
                                    }
                                });

                            }else{
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ChangeShopinfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ChangeShopinfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }.start();

                break;
            case R.id.head_pic:
                // The picker is asked for one image without the camera. onActivityResult reads
                // only the first entry of picker_result.
                Intent mIntent=new Intent(this,PhotoPickerActivity.class);
                mIntent.putExtra("is_show_camera",false);
                mIntent.putExtra("select_mode",0);
                mIntent.putExtra("max_num",1);
                startActivityForResult(mIntent,REQUEST_ALBUM1);
                break;
            case R.id.pic:
                Intent bg_intent=new Intent(this,PhotoPickerActivity.class);
                bg_intent.putExtra("is_show_camera", false);
                bg_intent.putExtra("select_mode", 0);
                bg_intent.putExtra("max_num", 1);
                startActivityForResult(bg_intent, REQUEST_ALBUM2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the presence of data is checked, not resultCode, so any returned intent starts an
        // upload.
        if(data!=null){
            //创建COSXMLUploadTask，上传文件
            String appid = "YOUR_APPID";
            String region = "ap-beijing";

            //创建 CosXmlServiceConfig 对象
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setAppidAndRegion(appid, region)
                    .setDebuggable(true)
                    .builder();


            URL url = null;
            try {
                url = new URL("https://203.0.113.10:5000/sign");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The temporary credentials for the client come from a GET to the signing URL built
            // above.
            QCloudCredentialProvider credentialProvider = new SessionCredentialProvider(
                    new HttpRequest.Builder<String>()
                            .url(url)
                            .method("GET")
                            .build()
            );

            CosXmlService cosXml = new CosXmlService(this, serviceConfig, credentialProvider);

            ArrayList<String> tmpResult= data.getStringArrayListExtra("picker_result");
            // With max_num set to 1, the list carries the single picked path at index 0.
            String picturePath=tmpResult.get(0);
            Log.e("lesson","picturePath:"+picturePath);

            // The preview comes from CommonUtils.getimage(picturePath) before the upload starts.
            // Code 2 goes to head_pic, and any other code goes to pics.
            if(requestCode==REQUEST_ALBUM1)head_pic.setImageBitmap(CommonUtils.getimage(picturePath));
            else pics.setImageBitmap(CommonUtils.getimage(picturePath));

            UploadService.ResumeData uploadData = new UploadService.ResumeData();
            uploadData.bucket = "example-bucket-YOUR_APPID";
            uploadData.cosPath = MyApplication.mUserInfo.phone+ System.currentTimeMillis()/1000+".588177userimg";  //对象在存储桶中的位置标识符
            /**
             * srcPath 是文件在本地的路径
             */
            uploadData.srcPath = picturePath;

            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXml, transferConfig);

            String bucket = "example-bucket";
            // The key joins the user's phone with the current Unix time in seconds; phone P at
            // 1700000000 s gives "/user/P1700000000userimg.jpg". Two picks within the same second
            // therefore share a key.
            String cosPath = "/user/"+ MyApplication.mUserInfo.phone + System.currentTimeMillis()/1000 +"userimg.jpg"; //对象在存储桶中的位置标识符，即称对象键
            String srcPath = picturePath;//本地文件的绝对路径
            String uploadId = null; //若存在初始化分块上传的 UploadId，则赋值对应的 uploadId 值用于续传，否则，赋值 null

            // The progress, result and state listeners are attached to the task this returns.
            final COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);
            cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    // Converts bytes sent over total into a percentage; 512 of 2048 gives 25.0,
                    // which is logged as 25%.
                    float progress = 1.0f * complete / target * 100;
                    Log.d("lesson", String.format("progress = %d%%", (int)progress));
                }
            });
            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    Log.d("lesson", "Success: " + result.printResult());
                    Log.e("lesson","result accessUrl is " + result.accessUrl);
                    Log.e("lesson","result httpMessage is " + result.httpMessage);
                    // requestCode is captured from onActivityResult, so the key goes to the field
                    // for the picker that produced this file.
                    if(requestCode==REQUEST_ALBUM1)head_pic_img = cosPath;
                    else bg_pic_img = cosPath;

                }
                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    // Logs the client exception if there is one, otherwise the service exception's
                    // message; the key fields stay unchanged.
                    Log.d("lesson", "Failed: " + (exception == null ? serviceException.getMessage() : exception.toString()));
                }
            });
            cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(TransferState state) {
                    Log.d("lesson","Task state:" + state.name());
                }
            });
        }
    }
}
