/*
 * Collects a new user's avatar, gender and birthday, then saves them to the server and the
 * in-memory user profile. Picking an avatar opens a photo picker. The chosen image is shown at
 * once and uploaded to cloud object storage in the background, and only a successful upload fills
 * head_pic_path. Gender and birthday come from a single-choice dialog and a date picker that write
 * straight into their TextViews. The confirm button checks all three inputs, then posts them on a
 * worker thread. On a 200 reply it copies the values into MyApplication.mUserInfo and closes the
 * screen.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class UserInfoRegisterActivity extends BaseActivity implements View.OnClickListener {
    ImageView head_pic;
    TextView gender,birthday;
    /**
     * Captured once when the activity is constructed; it seeds mYear, mMonth and mDay with today's
     * date.
     */
    Calendar nowdate;
    Button ensure;

    private DatePickerDialog.OnDateSetListener onDateSetListener;
    private String[] sexArry;

    /**
     * Object-storage path of the uploaded avatar, sent as the "image" field on save; it stays null
     * until an upload reports success.
     */
    String head_pic_path;

    /**
     * Sets up the gender labels, today's date and the date listener before onCreate, so onClick
     * can open the picker with valid initial values.
     */
    public UserInfoRegisterActivity(){
        sexArry = new String[]{"女", "男"};
        nowdate = Calendar.getInstance();
        mYear = nowdate.get(Calendar.YEAR);
        mMonth = nowdate.get(Calendar.MONTH);
        mDay = nowdate.get(Calendar.DAY_OF_MONTH);
        onDateSetListener = new DatePickerDialog.OnDateSetListener() {

            // monthOfYear从0开始,所以记得要加一
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Log.e("lesson","month is "+monthOfYear);
                // These locals shadow the fields, so the fields keep today's date and the picker
                // reopens at today rather than at the last choice.
                int mYear = year;
                int mMonth = monthOfYear + 1;
                int mDay = dayOfMonth;
                // 更新日期
                TextView date_textview = (TextView) findViewById(R.id.birthday);
                // Builds an unpadded year-month-day string, e.g. picking 5 March 2000 gives
                // monthOfYear 2 and the text "2000-3-5".
                String days = new StringBuffer().append(mYear).append("-")
                        .append(mMonth).append("-").append(mDay).append("")
                        .toString();
                date_textview.setText(days);
            }

        };
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_register);

        // Tapping the outer layout closes the screen without saving.
        LinearLayout register_layout = (LinearLayout) findViewById(R.id.register_layout);
        register_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initViews();
    }

    public void initViews() {
        head_pic = (ImageView) findViewById(R.id.head_pic);
        gender = (TextView) findViewById(R.id.gender);
        birthday = (TextView) findViewById(R.id.birthday);
        ensure = (Button) findViewById(R.id.ensure);
        ensure.setOnClickListener(this);
        head_pic.setOnClickListener(this);
        gender.setOnClickListener(this);
        birthday.setOnClickListener(this);
    }

    /**
     * 选择性别
     */
    private void showSexChooseDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The first label is pre-checked; choosing an item writes sexArry[which] into the gender
        // view and closes the dialog.
        builder.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView gender = (TextView) findViewById(R.id.gender);
                gender.setText(sexArry[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.birthday:
                // Opens at mYear/mMonth/mDay, which always hold the date captured at construction.
                new DatePickerDialog(this, onDateSetListener, mYear,
                        mMonth, mDay).show();
                break;
            case R.id.ensure:
                // The avatar counts as chosen only after the upload's onSuccess has run, not when
                // the image first appears in the view.
                if(head_pic_path==null){
                    Toast.makeText(this,"请选择您的头像",Toast.LENGTH_SHORT).show();
                    break;
                }
                // A field that is still unset is detected by its view still showing its layout
                // placeholder text.
                if("性别".equals(gender.getText().toString())){
                    Toast.makeText(this,"请选择您的性别",Toast.LENGTH_SHORT).show();
                    break;
                }
                if("出生日期".equals(birthday.getText().toString())){
                    Toast.makeText(this,"请选择您的出生日期",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The network call runs off the main thread, and the final failure toast is posted
                // back to it with runOnUiThread.
                new Thread(){
                    public void run(){
                        HashMap<String,String> map=new HashMap<>();
                        map.put("token", MyApplication.mUserInfo.token);
                        map.put("sex",gender.getText().toString());
                        map.put("birthday",birthday.getText().toString());
                        map.put("image",head_pic_path);
                        try {
                            String result = ServerProxy.net("https://api.example/index.php/Api/Me/editall", map, "POST");
                            Log.e("lesson","Me/editall result is "+result);
                            // Only a non-null reply whose code is 200 updates the profile and
                            // finishes; every other outcome, including parse errors caught below,
                            // falls through to the failure toast.
                            if(result!=null){
                                JSONObject res = new JSONObject(result);
                                if(res.getInt("code")==200){
                                    MyApplication.mUserInfo.gender = gender.getText().toString();
                                    MyApplication.mUserInfo.birthday = birthday.getText().toString();
                                    // The stored avatar is the URL the server returns under
                                    // result.uImgURL, not the local path or the storage path sent.
                                    MyApplication.mUserInfo.head_pic = res.getJSONObject("result").getString("uImgURL");
                                    finish();
                                    return;
                                }

                            }
                        } catch (Exception e) {

                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(UserInfoRegisterActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }.start();
                break;
            case R.id.gender:
                showSexChooseDialog();
                break;
            case R.id.head_pic:
                // Asks the picker for one image in single-select mode with the camera hidden; the
                // paths come back under "picker_result".
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", false);
                intent.putExtra("select_mode", 0);
                intent.putExtra("max_num", 1);
                startActivityForResult(intent, REQUEST_ALBUM1);
                break;
        }
    }


    /**
     * Request code that links the picker launch to its result in onActivityResult.
     */
    private static final int REQUEST_ALBUM1 = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled picks that return no Intent.
        if(requestCode!= REQUEST_ALBUM1||data==null){
            return;
        }
        String appid = "YOUR_APP_ID";
        String region = "ap-beijing";
        // Each result builds a new storage client from the app id and region, with debug logging
        // on.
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
        // Credentials are fetched by a GET to the signing endpoint; if that URL fails to parse,
        // url stays null.
        QCloudCredentialProvider credentialProvider = new SessionCredentialProvider(new HttpRequest.Builder<String>()
                .url(url)
                .method("GET")
                .build());
        CosXmlService cosXml = new CosXmlService(this, serviceConfig, credentialProvider);

        ArrayList<String> tmpResult = data.getStringArrayListExtra("picker_result");

        // Assumes the picker returned at least one path, which holds when a pick is made because
        // max_num is 1.
        String picturePath = tmpResult.get(0);
        Log.e("lesson","picturePath:"+picturePath);
        if (requestCode == REQUEST_ALBUM1) {
            head_pic.setImageBitmap(CommonUtils.getimage(picturePath));
            UploadService.ResumeData uploadData = new UploadService.ResumeData();
            uploadData.bucket = "example-img-YOUR_APP_ID";
            uploadData.cosPath = MyApplication.mUserInfo.phone + (System.currentTimeMillis() / 1000) + ".588177userimg";
            uploadData.srcPath = picturePath;
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXml, transferConfig);

            final String bucket = "example-img";
            // The object key joins the user's phone with the current epoch seconds, so each upload
            // from the same account gets a distinct key unless two land in the same second.
            final String cosPath = "/user/" + MyApplication.mUserInfo.phone + (System.currentTimeMillis() / 1000) + "userimg.jpg";
            String srcPath = picturePath;

            String uploadId = null;
            // A null uploadId starts a fresh upload instead of resuming one.
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);
            cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    // Converts bytes sent into a percentage, e.g. 512 of 2048 bytes logs "progress
                    // = 25%".
                    float progress = 1.0f * complete / target * 100;
                    Log.d("lesson", String.format("progress = %d%%", (int)progress));
                }
            });
            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    //成功
                    Log.d("lesson", "Success: " + result.printResult());
                    Log.e("lesson","result accessUrl is "+result.accessUrl);
                    Log.e("lesson","result httpMessage is "+result.httpMessage);
                    // Recording the key here is what lets the confirm check pass; a failed upload
                    // leaves the previous value unchanged.
                    head_pic_path = cosPath;
                }
                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    //失败或取消上传
                    Log.d("lesson", "Failed: " + (exception == null ? serviceException.getMessage() : exception.toString()));
                }
            });
            cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {

                @Override
                public void onStateChanged(TransferState state) {
                    //状态变化
                    Log.d("lesson", "Task state:" + state.name());
                }
            });
        }
    }

    /**
     * Initial date for the birthday picker, with mMonth zero-based as Calendar returns it.
     */
    int mYear;
    int mMonth;
    int mDay;
}
