/*
 * Feedback screen with a content box, a contact phone and a picture picked through
 * PhotoPickerActivity. Send checks the content, then the contact, then the phone format, and only
 * then calls upload. upload posts the text and contact on a worker thread. On code 200 it shows a
 * toast and finishes; otherwise it shows the server's message or "提交失败". onActivityResult records
 * the picked path in pic_path.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.home.activity.PhotoPickerActivity;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AdviceActivity extends BaseActivity{
    EditText advice;
    EditText contact;
    ImageView pic;
    TextView send;
    private static final int REQUEST_CAMMER = 1;
    private static final int REQUEST_ALBUM1= 2;
    private static final int REQUEST_ALBUM2= 3;
    private static final int REQUEST_ALBUM3= 4;
    /**
     * Holds the path of the image picked under REQUEST_ALBUM1; it is reset to "" when the picker
     * returns no data.
     */
    String pic_path = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        advice = (EditText)findViewById(R.id.advice);
        contact = (EditText)findViewById(R.id.contact);
        pic = (ImageView)findViewById(R.id.pic);
        send = (TextView)findViewById(R.id.send);
        // Asks the picker for at most one image with no camera; the result comes back in
        // onActivityResult under REQUEST_ALBUM1.
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent ;
                intent = new Intent(AdviceActivity.this,PhotoPickerActivity.class);
                intent.putExtra("is_show_camera",false);
                intent.putExtra("select_mode",0);
                intent.putExtra("max_num",1);
                startActivityForResult(intent, REQUEST_ALBUM1);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first failure: empty content, then empty contact, then a
                // contact that isMobile rejects; upload runs only when all three pass.
                if(advice.length() == 0){
                    Toast.makeText(AdviceActivity.this,"请填写内容",Toast.LENGTH_SHORT).show();
                }else if(contact.length() == 0){
                    Toast.makeText(AdviceActivity.this,"请输入联系方式",Toast.LENGTH_SHORT).show();
                }else if(!isMobile(contact.getText().toString())){
                    Toast.makeText(AdviceActivity.this,"手机号码不合法",Toast.LENGTH_SHORT).show();
                }else{
                    upload();
                }
            }
            /**
             * 验证手机格式
             */
            public boolean isMobile(String number) {
                // 第一位为1，第二位为3、4、5、7、8之一，后面9位数字
                String mobilePattern = "[1][34578]\\d{9}";
                // matches needs the whole string to fit: "13812345678" passes (1, 3, nine digits),
                // "12812345678" fails on the second digit, and any length other than 11 fails.
                if (TextUtils.isEmpty(number)) {
                    return false;
                } else {
                    //matches():字符串是否在给定的正则表达式匹配
                    return number.matches(mobilePattern);
                }
            }
        });
    }
    void upload(){
        new Thread(){
            @Override
            public void run() {
                // Only the content and contact are put into the request parameters.
                HashMap<String,String> map = new HashMap<String, String>();
                map.put("text",advice.getText().toString());
                map.put("contact",contact.getText().toString());
                try{
                    String result = ServerProxy.net("https://lesson.example/index.php/Api/Feedback/index", map, "POST");
                    Log.e("lesson","Feedback/index result is "+result);
                    // A null reply gets the same "提交失败" toast as an exception.
                    if(result != null){
                        final JSONObject res = new JSONObject(result);
                        // On code 200 the toast is shown and the screen closes, both on the UI
                        // thread.
                        if(res.getInt("code") == 200){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AdviceActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });

                        }else{
                            // Read here on the worker thread so the UI runnable only shows the
                            // server's message.
                            final String msg = res.getString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AdviceActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AdviceActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }catch (Exception e){
                    // Any exception, including a reply that is not JSON or lacks "code", is logged
                    // and reported as "提交失败".
                    Log.e("lesson","Feedback/index failed",e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AdviceActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the three album request codes are handled; any other code is ignored after the
        // superclass call.
        if(requestCode == REQUEST_ALBUM1 || requestCode == REQUEST_ALBUM2 || requestCode == REQUEST_ALBUM3){
            // No data comes back when the picker is left without a choice; for REQUEST_ALBUM1 this
            // restores the placeholder image and clears the path.
            if(data == null){
                if(requestCode == REQUEST_ALBUM1){
                    pic.setImageResource(R.mipmap.new072);
                    pic_path = "";
                }
            }else{
                // max_num was 1, so the first entry of the list is the picked image.
                ArrayList<String> paths = data.getStringArrayListExtra("picker_result");  // 返回的是一个list，可以是多选的结果
                String picturePath = paths.get(0);
                Log.e("date","picturePath:"+picturePath);
                // The path is kept only for REQUEST_ALBUM1.
                if(requestCode == REQUEST_ALBUM1)
                    pic_path = picturePath;
            }
        }

    }
}
