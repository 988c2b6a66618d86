/*
 * Collects identity details and photos for one of three account roles and posts them as a
 * verification request. The "base" map from the launching intent gives the role, which decides the
 * visible section. Each photo slot opens a single-image picker, and the returned file is previewed
 * and uploaded to cloud storage under a per-user key stored in that slot's *_img field. Upload
 * keys stay in a shared set until their upload succeeds. Submitting first waits for that set to be
 * empty, then checks the role's required fields, copies them into the map and posts it on a
 * background thread.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.SessionCredentialProvider;
import com.tencent.qcloud.core.http.HttpRequest;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.course.SerializableMap;
import com.talbefen.lessononline.core.home.activity.PhotoPickerActivity;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.utils.CommonUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 实名认证页面
 */
public class RealNameAuthActivity extends BaseActivity implements View.OnClickListener{
    /**
     * One section per role, and initViews makes only the one matching role_no visible.
     */
    LinearLayout org_layout,teacher_layout,student_layout;
    ImageView org_face,org_reve,org_hand,org_another_pic;
    ImageView student_face,student_reve,student_hand,student_another_pic;
    ImageView teacher_face,teacher_reve,teacher_hand,teacher_another_pic;
    EditText org_name,org_info,org_address,org_phone;
    EditText school_name,student_no;
    TextView graduation_time;
    /**
     * Set only by the date listener after the chosen date parses, and null until then, which
     * blocks a student submission.
     */
    String graduation_time_stamp;
    TextView telephone;
    Button ensure;
    /**
     * Request codes, one per photo slot. All twelve are distinct, so onActivityResult can tell
     * which slot the picker answered.
     */
    final int ORG_FACE= 10,ORG_REVE = 20,ORG_HAND = 30,ORG_ANOTHER_PIC = 40;
    final int STUDENT_FACE =50,STUDENT_REVE =60,STUDENT_HAND =70,STUDENT_ANOTHER_PIC = 80;
    final int TEACHER_FACE =90,TEACHER_REVE =100,TEACHER_HAND =110,TEACHER_ANOTHER_PIC = 120;
    /**
     * Starts as the map passed in under "base". Submission adds its fields to this same map and
     * posts all of it, so any entries from the caller are sent along.
     */
    HashMap<String,String> dataMap;
    /**
     * Storage keys of picked images. Each stays null until its slot's picture is picked, and
     * uploadInfo treats null as a missing photo.
     */
    String org_face_img,org_reve_img,org_hand_img,org_another_pic_img;
    String student_face_img,student_reve_img,student_hand_img,student_another_pic_img;
    String teacher_face_img,teacher_reve_img,teacher_hand_img,teacher_another_pic_img;
    /**
     * Role code from the "userType" entry: "1" shows the teacher section, "2" the student section,
     * "3" the organisation section.
     */
    String role_no;
    /**
     * Keys are added when an upload starts and removed only in its success callback. A failed
     * upload therefore keeps its key and blocks submission until a picture for the same key
     * uploads successfully. Being a set, it holds each key once, even if the same slot is picked
     * twice.
     */
    final Set<String> pendingUploads = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Initial date-picker values. onDateSet overwrites them, so the picker reopens on the last
     * chosen date.
     */
    Calendar nowdate = Calendar.getInstance();
    int mYear = nowdate.get(Calendar.YEAR);
    int mMonth = nowdate.get(Calendar.MONTH);
    int mDay = nowdate.get(Calendar.DAY_OF_MONTH);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_auth);
        LinearLayout back_layout=(LinearLayout)findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        TextView main_title=(TextView)findViewById(R.id.main_title);
        main_title.setText("实名认证");
        // The launching intent must carry a SerializableMap extra under "base". Without it, this
        // line fails before any view is set up.
        SerializableMap serializableMap= (SerializableMap) this.getIntent().getExtras().get("base");
        dataMap= serializableMap.getMap();
        role_no=dataMap.get("userType");
        initViews();
    }
    void initViews(){
        org_layout=(LinearLayout)findViewById(R.id.org_layout);
        teacher_layout=(LinearLayout)findViewById(R.id.teacher_layout);
        student_layout=(LinearLayout)findViewById(R.id.student_layout);
        // The three checks are independent. An unknown role makes no visibility change, so the
        // sections stay as the layout defines them.
        if (role_no.equals("1")) {
            org_layout.setVisibility(View.GONE);
            student_layout.setVisibility(View.GONE);
            teacher_layout.setVisibility(View.VISIBLE);
        }
        if (role_no.equals("3")) {
            org_layout.setVisibility(View.VISIBLE);
            student_layout.setVisibility(View.GONE);
            teacher_layout.setVisibility(View.GONE);
        }
        if (role_no.equals("2")) {
            org_layout.setVisibility(View.GONE);
            student_layout.setVisibility(View.VISIBLE);
            teacher_layout.setVisibility(View.GONE);
        }
        // Views of every section are looked up and given listeners whatever the role, so hidden
        // fields still exist when uploadInfo reads them.
        org_name=(EditText)findViewById(R.id.name);
        org_info=(EditText)findViewById(R.id.info);
        org_address=(EditText)findViewById(R.id.address);
        org_phone=(EditText)findViewById(R.id.phone);
        org_face=(ImageView)findViewById(R.id.org_face);
        org_reve=(ImageView)findViewById(R.id.org_reve);
        org_hand=(ImageView)findViewById(R.id.org_hand);
        org_another_pic=(ImageView)findViewById(R.id.org_another_pic);
        school_name=(EditText)findViewById(R.id.school_name);
        student_no=(EditText)findViewById(R.id.student_no);
        graduation_time=(TextView)findViewById(R.id.graduation_time);
        graduation_time.setOnClickListener(this);
        student_face=(ImageView)findViewById(R.id.student_face);
        student_reve=(ImageView)findViewById(R.id.student_reve);
        student_hand=(ImageView)findViewById(R.id.student_hand);
        student_another_pic=(ImageView)findViewById(R.id.student_another_pic);
        teacher_face=(ImageView)findViewById(R.id.teacher_face);
        teacher_reve=(ImageView)findViewById(R.id.teacher_reve);
        teacher_hand=(ImageView)findViewById(R.id.teacher_hand);
        teacher_another_pic=(ImageView)findViewById(R.id.teacher_another_pic);
        telephone=(TextView)findViewById(R.id.telephone);
        ensure=(Button)findViewById(R.id.ensure);
        ensure.setOnClickListener(this);

        org_face.setOnClickListener(this);
        org_reve.setOnClickListener(this);
        org_hand.setOnClickListener(this);
        org_another_pic.setOnClickListener(this);
        student_face.setOnClickListener(this);
        student_reve.setOnClickListener(this);
        student_hand.setOnClickListener(this);
        student_another_pic.setOnClickListener(this);
        teacher_face.setOnClickListener(this);
        teacher_reve.setOnClickListener(this);
        teacher_hand.setOnClickListener(this);
        teacher_another_pic.setOnClickListener(this);

    }
    /**
     * Asks the picker for at most one image with the camera hidden. The request code comes back
     * unchanged in onActivityResult to identify the slot.
     */
    void startPhotoPickerActivity(int request){
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 1);
        startActivityForResult(intent, request);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ensure:
                uploadInfo();
                break;
            case R.id.org_face:
                startPhotoPickerActivity(ORG_FACE);
                break;
            case R.id.org_reve:
                startPhotoPickerActivity(ORG_REVE);
                break;
            case R.id.org_hand:
                startPhotoPickerActivity(ORG_HAND);
                break;
            case R.id.org_another_pic:
                startPhotoPickerActivity(ORG_ANOTHER_PIC);
                break;
            case R.id.student_face:
                startPhotoPickerActivity(STUDENT_FACE);
                break;
            case R.id.student_reve:
                startPhotoPickerActivity(STUDENT_REVE);
                break;
            case R.id.student_hand:
                startPhotoPickerActivity(STUDENT_HAND);
                break;
            case R.id.student_another_pic:
                startPhotoPickerActivity(STUDENT_ANOTHER_PIC);
                break;
            case R.id.teacher_face:
                startPhotoPickerActivity(TEACHER_FACE);
                break;
            case R.id.teacher_reve:
                startPhotoPickerActivity(TEACHER_REVE);
                break;
            case R.id.teacher_hand:
                startPhotoPickerActivity(TEACHER_HAND);
                break;
            case R.id.teacher_another_pic:
                startPhotoPickerActivity(TEACHER_ANOTHER_PIC);
                break;
            case R.id.graduation_time:
                // Opens on the last chosen date, or on today's date when none was chosen.
                new DatePickerDialog(RealNameAuthActivity.this, onDateSetListener, mYear, mMonth, mDay).show();
                break;
            default:
                break;
        }
    }
    void uploadInfo() {
        // Checked before any field, so no data is sent while a photo is still uploading or after
        // its upload failed.
        if (!pendingUploads.isEmpty()) {
            Toast.makeText(this,"图片上传未完成或失败，请重新选择图片",Toast.LENGTH_SHORT).show();
            return;
        }
        // The session token is added on every submission.
        dataMap.put("token", MyApplication.mUserInfo.token);
        if (role_no.equals("1")) {
            // For teachers only three photos are required. The fourth key is put into the map even
            // when it is null.
            if (teacher_face_img == null ||
                    teacher_reve_img == null || teacher_hand_img == null) {
                Toast.makeText(this,"信息不全，请补全",Toast.LENGTH_SHORT).show();
                return;
            }
            dataMap.put("photofront", teacher_face_img);
            dataMap.put("photoback", teacher_reve_img);
            dataMap.put("photohold", teacher_hand_img);
            dataMap.put("photocertify", teacher_another_pic_img);
        }
        if (role_no.equals("3")) {
            // For organisations all four photos and all four text fields are required. length()==0
            // counts only truly empty input, so a field holding just spaces passes.
            if(org_face_img == null ||
                    org_reve_img == null || org_hand_img == null || org_another_pic_img == null ||
                    org_phone.length()==0 || org_name.length()==0|| org_info.length()==0||org_address.length()==0){
                Toast.makeText(this,"信息不全，请补全",Toast.LENGTH_SHORT).show();
                return;
            }
            dataMap.put("outfitNname", org_name.getText().toString());
            dataMap.put("outfitintroduce", org_info.getText().toString());
            dataMap.put("outfitAddress", org_address.getText().toString());
            dataMap.put("outfitphone", org_phone.getText().toString());
            dataMap.put("photofront", org_face_img);
            dataMap.put("photoback", org_reve_img);
            dataMap.put("photohold", org_hand_img);
            dataMap.put("photocertify", org_another_pic_img);
        }
        if (role_no.equals("2")) {
            // For students all four photos, the school name, the student number and a parsed
            // graduation date are required.
            if (student_face_img == null ||
                    student_reve_img == null || student_hand_img == null || student_another_pic_img == null ||
                    student_no.length()==0 ||
                    school_name.length()==0|| graduation_time_stamp==null){
                Toast.makeText(this,"信息不全，请补全",Toast.LENGTH_SHORT).show();
                return;
            }
            dataMap.put("schoolName", school_name.getText().toString());
            dataMap.put("schoolNum", student_no.getText().toString());
            dataMap.put("gdTime", graduation_time_stamp);
            dataMap.put("photofront", student_face_img);
            dataMap.put("photoback", student_reve_img);
            dataMap.put("photohold", student_hand_img);
            dataMap.put("photocertify", student_another_pic_img);
        }
        // The request runs off the UI thread, and toasts are posted back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    //    实名认证请求
                    String strResponse = ServerProxy.net("https://app.example/index.php/Api/Prove/index", dataMap, "POST");
                    Log.e("lesson", "Prove/index result is " + strResponse);
                    // A null response ends the thread with no message to the user.
                    if (strResponse != null) {
                        final JSONObject res = new JSONObject(strResponse);
                        // Code 200 marks the user's authentication as 1, opens the result page and
                        // closes this one. Any other code shows the server's "message". A thrown
                        // exception from network, JSON parsing or a missing field falls to the
                        // generic failure toast below.
                        if (res.getInt("code") == 200) {
                            MyApplication.mUserInfo.authentication = 1;
                            startActivity(new Intent(RealNameAuthActivity.this, AuditResultActivity.class));
                            finish();
                        } else {
                            final String msg = res.getString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RealNameAuthActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RealNameAuthActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Each call builds a new storage service and transfer manager, with temporary credentials
     * fetched from a signing endpoint, then starts uploading the local file srcPath to the key
     * cosPath in the bucket. The method returns at once, and the outcome arrives only through the
     * listeners set below.
     */
    void uploadImage(String imagePath_cos,String imagePath) {
        String appid = "YOUR_APP_ID";
        String region = "ap-beijing";
        String bucket = "example-img";
        final String cosPath = imagePath_cos;
        String srcPath = imagePath;
        // The key is marked pending before the upload is created, so uploadInfo refuses to submit
        // from this moment until the success callback runs.
        pendingUploads.add(cosPath);

        /**   qcloud 初始化   **/

        /**  config   **/
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(appid, region)
                .setDebuggable(true)
                .builder();

        /**  设置临时密钥   **/
        URL url = null;
        try {
            url = new URL("https://203.0.113.1:5000/sign");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        QCloudCredentialProvider credentialProvider = new SessionCredentialProvider(
                new HttpRequest.Builder<String>()
                        .url(url).method("GET")
                        .build());
        // The service is bound to this activity as its context.
        CosXmlService cosXml = new CosXmlService(this, serviceConfig, credentialProvider);

        /**  upload   **/
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXml, transferConfig);

        String uploadId = null;
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // The percentage is computed in float and truncated for the log. Example: 512 of
                // 2048 bytes gives 25.0, logged as "25%".
                float progress = 1.0f * complete / target * 100;
                Log.d("lesson", String.format("progress = %d%%", (int) progress));
            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // Clearing the key here is the only way a slot stops blocking submission.
                pendingUploads.remove(cosPath);
                Log.d("lesson", "Success: " + result.printResult());
                Log.e("lesson", "result accessUrl is " + result.accessUrl);
                Log.e("lesson", "result httpMessage is " + result.httpMessage);
            }

            @Override
            public void onFail(CosXmlRequest request,
                               CosXmlClientException exception, CosXmlServiceException serviceException) {
                // Logs whichever exception is present. The key stays in pendingUploads, so
                // submission remains blocked.
                Log.d("lesson", "Failed: " + (exception == null ? serviceException.getMessage() : exception.toString()));

            }
        });
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                Log.d("lesson", "Task state:" + state.name());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // picker closed without a selection
        if (data == null) {
            return;
        }
        // The picker returns paths under "picker_result". Only the first path is used, matching
        // the max_num of 1 requested.
        List<String> pic = data.getStringArrayListExtra("picker_result");
        if (pic == null || pic.isEmpty()) {
            return;
        }
        final String picturePath = pic.get(0);
        Log.e("lesson","picturePath:" + picturePath);
        // Each case previews the image decoded by CommonUtils.getimage, records the slot's storage
        // key and starts its upload. Keys combine the user's phone with a fixed suffix, so the
        // same slot gives the same key in every role, and picking again overwrites the same stored
        // file.
        switch (requestCode){
            case ORG_FACE:
                org_face.setImageBitmap(CommonUtils.getimage(picturePath));
                // The key is recorded before the upload finishes. uploadInfo therefore relies on
                // pendingUploads, not on this field, to know whether the file actually arrived.
                org_face_img = "/user/" + MyApplication.mUserInfo.phone + "idcardF.jpg";
                uploadImage(org_face_img,picturePath);
                break;
            case ORG_REVE:
                org_reve.setImageBitmap(CommonUtils.getimage(picturePath));
                org_reve_img = "/user/" + MyApplication.mUserInfo.phone + "idcardB.jpg";
                uploadImage(org_reve_img,picturePath);
                break;
            case ORG_HAND:
                org_hand.setImageBitmap(CommonUtils.getimage(picturePath));
                org_hand_img = "/user/" + MyApplication.mUserInfo.phone + "idcardH.jpg";
                uploadImage(org_hand_img,picturePath);
                break;
            case ORG_ANOTHER_PIC:
                org_another_pic.setImageBitmap(CommonUtils.getimage(picturePath));
                org_another_pic_img = "/user/" + MyApplication.mUserInfo.phone + "shopimg.jpg";
                uploadImage(org_another_pic_img,picturePath);
                break;
            case STUDENT_FACE:
                student_face.setImageBitmap(CommonUtils.getimage(picturePath));
                student_face_img = "/user/" + MyApplication.mUserInfo.phone + "idcardF.jpg";
                uploadImage(student_face_img,picturePath);
                break;
            case STUDENT_REVE:
                student_reve.setImageBitmap(CommonUtils.getimage(picturePath));
                student_reve_img = "/user/" + MyApplication.mUserInfo.phone + "idcardB.jpg";
                uploadImage(student_reve_img,picturePath);
                break;
            case STUDENT_HAND:
                student_hand.setImageBitmap(CommonUtils.getimage(picturePath));
                student_hand_img = "/user/" + MyApplication.mUserInfo.phone + "idcardH.jpg";
                uploadImage(student_hand_img,picturePath);
                break;
            case STUDENT_ANOTHER_PIC:
                student_another_pic.setImageBitmap(CommonUtils.getimage(picturePath));
                // The student and teacher fourth slots share this suffix, while the organisation's
                // fourth slot uses a different one.
                student_another_pic_img = "/user/" + MyApplication.mUserInfo.phone + "zz1.jpg";
                uploadImage(student_another_pic_img,picturePath);
                break;
            case TEACHER_FACE:
                teacher_face.setImageBitmap(CommonUtils.getimage(picturePath));
                teacher_face_img = "/user/" + MyApplication.mUserInfo.phone + "idcardF.jpg";
                uploadImage(teacher_face_img,picturePath);
                break;
            case TEACHER_REVE:
                teacher_reve.setImageBitmap(CommonUtils.getimage(picturePath));
                teacher_reve_img = "/user/" + MyApplication.mUserInfo.phone + "idcardB.jpg";
                uploadImage(teacher_reve_img,picturePath);
                break;
            case TEACHER_HAND:
                teacher_hand.setImageBitmap(CommonUtils.getimage(picturePath));
                teacher_hand_img = "/user/" + MyApplication.mUserInfo.phone + "idcardH.jpg";
                uploadImage(teacher_hand_img,picturePath);
                break;
            case TEACHER_ANOTHER_PIC:
                teacher_another_pic.setImageBitmap(CommonUtils.getimage(picturePath));
                teacher_another_pic_img = "/user/" + MyApplication.mUserInfo.phone + "zz1.jpg";
                uploadImage(teacher_another_pic_img,picturePath);
                break;
            default:
                break;
        }
    }
    /**
     * Builds "year-month-day 00:00:00", adding 1 because DatePicker months start at 0. Numbers are
     * not zero-padded, so month index 2 with day 5 ends in "-3-5 00:00:00". The text is then
     * converted with CommonUtils.dateToStamp.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year,
                              int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            StringBuffer sb = new StringBuffer().append(mYear).append("-").append(
                    mMonth + 1).append("-")
                    .append(mDay).append(" 00:00:00");
            graduation_time.setText(sb.toString());
            try {
                // If parsing throws, the field shows the new date but graduation_time_stamp keeps
                // its previous value, which is null when no date has parsed yet.
                graduation_time_stamp= CommonUtils.dateToStamp(sb.toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };
}
