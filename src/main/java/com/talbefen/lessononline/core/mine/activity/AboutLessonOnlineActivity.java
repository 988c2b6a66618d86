/*
 * Shows the "about us" screen. onCreate binds the title view through ButterKnife, looks up the
 * other views by id, and fills in the version label. It then calls getData, which fetches the
 * about content on a worker thread, parses the JSON reply, and hands the title, introduction and
 * url to the UI thread to display. If the reply is not code 200, the views are left unchanged. If
 * any step throws, including a missing key or a reply that is not JSON, the exception is printed
 * and the views are also left unchanged.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.utils.CommonUtils;

import org.json.JSONObject;

/**
 * @classs:关于我们
 */
public class AboutLessonOnlineActivity extends BaseActivity {

    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;
    TextView version;
    TextView title_tv;
    TextView info_tv;
    ImageView pic;
    TextView url_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_lesson_online);
        ButterKnife.bind(this);

        mTv_common_title.setText("关于我们");

        pic = (ImageView)findViewById(R.id.pic);
        version = (TextView)findViewById(R.id.version);
        // The label is built as "版本号 v" plus the version name plus " beta"; a version name of 1.2
        // gives "版本号 v1.2 beta".
        version.setText("版本号 v"+CommonUtils.getVerName(this)+" beta");
        title_tv = (TextView)findViewById(R.id.title);
        info_tv = (TextView)findViewById(R.id.info);
        url_tv = (TextView)findViewById(R.id.url);

        // getData runs after every view field is assigned, because its UI-thread runnable writes
        // into title_tv, info_tv and url_tv.
        getData();
    }


    /**
     * Wired by the generated ViewBinding to the back icon; the only case closes the screen.
     */
    @OnClick({R.id.iv_common_left})
    public void clickButton(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
        }
    }

    void getData(){
        // ServerProxy.net returns the reply text directly, so the call is made on a new thread
        // instead of the main thread.
        new Thread(){
            @Override
            public void run() {
                try{
                    String result = ServerProxy.net("https://lesson.example/index.php/Api/Aboutus/index", null, "POST");
                    Log.e("lesson","Aboutus/index result is "+result);

                    JSONObject res = new JSONObject(result);
                    // Only code 200 goes on; any other code ends the thread without touching the
                    // views.
                    if(res.getInt("code") == 200){
                        JSONObject resjs = res.getJSONObject("result");
                        JSONObject data = resjs.getJSONObject("introduce");
                        final String img = data.getString("img");
                        final String title = data.getString("title");
                        final String info = data.getString("introduce");
                        // url is read from "result" itself, while the title, image and
                        // introduction come from its nested "introduce" object.
                        final String url = resjs.getString("url");

                        // View updates are posted to the UI thread, since this code is running on
                        // the worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(img != null && !"null".equals(img)){
                                }
                                title_tv.setText(title);
                                info_tv.setText(info);
                                url_tv.setText(url);
                            }
                        });
                    }
                }catch (Exception e){
                    // getString and getJSONObject throw on a missing key, so a partial reply also
                    // ends up here with no view updated.
                    e.printStackTrace();
                }
            }
        }.start();

    }
}
