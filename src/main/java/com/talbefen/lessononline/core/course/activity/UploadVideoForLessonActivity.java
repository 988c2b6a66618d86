/*
 * Lets a user attach a chosen video to one numbered lesson of the course whose id arrives as the
 * "pid" intent extra. On creation it registers a receiver for "video.upload" broadcasts and loads
 * the lesson count on a worker thread, which then builds a popup menu of lesson numbers on the UI
 * thread. Picking a video in ChooseVideosActivity returns its id and thumbnail through
 * onActivityResult. The ensure button checks every field and posts the lesson to
 * Classroom/upclasses. The receiver sends the same request when a finished-upload broadcast
 * arrives, using the video id carried by that broadcast.
 */
package com.talbefen.lessononline.core.course.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bumptech.glide.Glide;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.play.upload.UploadService;
import com.talbefen.lessononline.core.play.util.MediaUtil;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.view.PopMenu;

import java.util.HashMap;

import org.json.JSONObject;

public class UploadVideoForLessonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to ChooseVideosActivity and matched again in onActivityResult.
     */
    private static final int REQUEST_CHOOSE_VIDEO = 2;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    UploadReceiver receiver;
    String pid = "";
    EditText lesson_title,lesson_info;
    RelativeLayout which_hours;
    TextView which_lesson;
    /**
     * Lesson count from Me/topic_num, written on the worker thread and then read by the runnable
     * posted to the UI thread.
     */
    int classhour;
    /**
     * videoid stays empty until a video is returned from ChooseVideosActivity, and the ensure
     * button refuses to submit while it is empty.
     */
    String video_path,videoid="";
    Button ensure;
    ImageView pic;
    PopMenu popMenu;
    String pimgurl="";
    /**
     * One-based lesson number sent as "classhour"; it stays 0 until a menu item is picked.
     */
    int which_hour = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video_for_lesson);
        receiver = new UploadReceiver();
        // The three-argument overload and its export flag are only available from API 33;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(receiver,
                    new  IntentFilter("video.upload"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver,
                    new  IntentFilter("video.upload"));
        }
        final TransferConfig transferConfig = new TransferConfig.Builder().build();

        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText("课节视频上传");
        // getStringExtra yields null when the extra is absent, and that value is later sent
        // unchanged as "pid".
        pid = getIntent().getStringExtra("pid");
        which_lesson = (TextView) findViewById(R.id.which_lesson);
        lesson_info = (EditText) findViewById(R.id.lesson_info);
        lesson_title = (EditText) findViewById(R.id.lesson_title);
        which_hours = (RelativeLayout) findViewById(R.id.which_hours);
        which_hours.setOnClickListener(this);
        pic = (ImageView) findViewById(R.id.pic);
        ensure = (Button) findViewById(R.id.ensure);
        pic.setOnClickListener(this);
        ensure.setOnClickListener(this);
        // Runs after every view is looked up, because the menu callbacks it installs write to
        // which_lesson.
        getLessonHours();
    }


    @Override
    public void onDestroy() {
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }
    public Bitmap getBitmap(Context context){
        return MediaUtil.getVideoFirstFrame(context, Uri.parse(video_path));
    }
    /**
     * Network calls are not allowed on the main thread, so the request runs on a new Thread, and
     * only the menu building is posted back with runOnUiThread. When the code is not 200 or an
     * exception occurs, popMenu stays null, so tapping which_hours does nothing. Example:
     * classhour 3 gives items "1", "2", "3"; clicking position 1 shows "2" and sets which_hour to
     * 2.
     */
    void getLessonHours(){
        new Thread(){
            @Override
            public void run() {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("pid",pid);
                try {
                    String result = ServerProxy.net("https://api.example/index.php/Api/Me/topic_num", hashMap, "POST");
                    Log.e("lesson", "Me/topic_num result is " + result);
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 200) {
                        JSONObject jsonObject = json.getJSONObject("result");
                        classhour = jsonObject.getInt("classhour");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                popMenu = new PopMenu(UploadVideoForLessonActivity.this);
                                // Loop runs from 1 to classhour inclusive, so a count of 0 or less
                                // gives an empty menu.
                                for (int i =1;i<classhour+1;i++) {
                                    String huoche_title = i + "";
                                    popMenu.addItem(new PopMenu.Item(huoche_title));
                                }
                                popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The adapter position starts at zero, so one is added to
                                        // match the labels.
                                        which_lesson.setText((i+1) + "");
                                        which_hour = i+1;
                                        popMenu.dismiss();
                                    }
                                });
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.which_hours:
                // the menu only exists once the lesson count has been loaded
                if (popMenu != null) {
                    popMenu.showAsDropDown(which_lesson);
                }
                break;
            case R.id.pic:
                // The "intent" extra tells the picker which screen launched it.
                Intent it = new Intent(this,ChooseVideosActivity.class);
                it.putExtra("intent","UploadVideoForLessonActivity");
                startActivityForResult(it,REQUEST_CHOOSE_VIDEO);
                break;
            case R.id.ensure:
                // Checks run in order, and the first empty value shows its own toast and stops the
                // submit. which_lesson stays empty until a menu item is chosen.
                if(which_lesson.getText().toString().equals("")){
                    Toast.makeText(this,"请选择课节",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(lesson_title.getText().toString().equals("")){
                    Toast.makeText(this,"标题不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(lesson_info.getText().toString().equals("")){
                    Toast.makeText(this,"介绍不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(videoid.equals("")){
                    Toast.makeText(this,"还没有选择视频",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sent on a worker thread, reading the title and introduction at send time.
                new Thread(){
                    @Override
                    public void run() {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("token",MyApplication.mUserInfo.token);
                        hashMap.put("videoid",videoid);
                        hashMap.put("classhour",which_hour);
                        hashMap.put("title",lesson_title.getText().toString());
                        hashMap.put("introduce",lesson_info.getText().toString());
                        hashMap.put("pid",pid);
                        try {
                            String result = ServerProxy.net("https://api.example/index.php/Api/Classroom/upclasses", hashMap, "POST");
                            Log.e("lesson", "Classroom/upclasses result is " + result);
                            JSONObject json = new JSONObject(result);
                            int code = json.getInt("code");
                            // Only code 200 shows success and closes the screen; any other code
                            // leaves the screen open with no message.
                            if (code == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(UploadVideoForLessonActivity.this,"上传成功",Toast.LENGTH_SHORT).show();
                                    }
                                });
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UploadVideoForLessonActivity.this,"上传失败，请重试",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }.start();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker is closed without a result, so the previous videoid and
        // thumbnail are kept; resultCode is not checked.
        if(data!=null) {
            switch (requestCode) {//设置图片
                case REQUEST_CHOOSE_VIDEO:
                    Bundle bundle = data.getExtras();
                    // The picker returns the video id under the "pid" key and the thumbnail URL
                    // under "shareImgUrl", which Glide loads into pic.
                    videoid = bundle.getString("pid");
                    pimgurl = bundle.getString("shareImgUrl");
                    Glide.with(this).load(pimgurl).into(pic);
                    break;
            }
        }
    }
    /**
     * Handles "video.upload" broadcasts, whose "status" extra defaults to -1 when absent.
     */
    private class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String uploadId = intent.getStringExtra("uploadId");
            int uploadStatus = intent.getIntExtra("status", -1);
            // 如果action为上传成功
            if (uploadStatus == UploadService.STATUS_FINISH) {
                new Thread(){
                    @Override
                    public void run() {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("token",MyApplication.mUserInfo.token);
                        hashMap.put("videoid",intent.getStringExtra("videoId"));
                        hashMap.put("classhour",which_hour);
                        hashMap.put("title",lesson_title.getText().toString());
                        hashMap.put("introduce",lesson_info.getText().toString());
                        hashMap.put("pid",pid);
                        try {
                            String result = ServerProxy.net("https://api.example/index.php/Api/Classroom/upclasses", hashMap, "POST");
                            Log.e("lesson", "Classroom/upclasses result is " + result);
                            JSONObject json = new JSONObject(result);
                            int code = json.getInt("code");
                            if (code == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(UploadVideoForLessonActivity.this,"上传成功",Toast.LENGTH_SHORT).show();
                                    }
                                });
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UploadVideoForLessonActivity.this,"上传失败，请重试",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }.start();

            }
            // 如果action为上传失败
            int errorCode = intent.getIntExtra("errorCode", -1);
            if (errorCode == ErrorCode.NETWORK_ERROR.Value()) {
                Toast.makeText(context, "网络异常，请检查", Toast.LENGTH_SHORT).show();
            } else if (errorCode == ErrorCode.PROCESS_FAIL.Value()) {
                Toast.makeText(context, "上传失败，请重试", Toast.LENGTH_SHORT).show();
            } else if (errorCode == ErrorCode.INVALID_REQUEST.Value()) {
                Toast.makeText(context, "上传失败，请检查账户信息", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
