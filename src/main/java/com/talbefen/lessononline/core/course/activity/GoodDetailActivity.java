/*
 * Shows one prize item, identified by the "gid" intent extra, and lets the user exchange points
 * for it. onCreate wires the views and starts getData, which posts the id on a background thread,
 * parses the reply and hands the fields to the UI thread. onResume calls getAddressStatus each
 * time the screen returns, so hasAddress reflects an address set elsewhere in the meantime. The
 * exchange button reads hasAddress: at 0 it opens dialogShow, which can lead to
 * UsualAddressActivity; otherwise it posts the token, gid and displayed price to the exchange
 * endpoint and closes the screen on code 200.
 */
package com.talbefen.lessononline.core.course.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.activity.UsualAddressActivity;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.HashMap;

import org.json.JSONObject;

public class GoodDetailActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Item id read once in onCreate and sent by both getData and the exchange request.
     */
    String gid;


    ImageView pic;
    TextView name;
    TextView score;
    TextView time;
    TextView count;
    TextView info;
    TextView rule;
    /**
     * Exchange button; this activity is its listener, and onClick dispatches on the view id.
     */
    Button ensure;

    /**
     * Address status from the last seladdress reply. It starts at 0, so the exchange button opens
     * the address dialog until a code-200 reply sets a non-zero status; a failed or non-200 reply
     * keeps the previous value.
     */
    int hasAddress = 0;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_good_detail);

        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        TextView title = (TextView)findViewById(R.id.main_title);
        title.setText("奖品详情");

        // Must be read before getData runs, because the background request captures gid.
        gid = getIntent().getStringExtra("gid");

        pic = (ImageView) findViewById(R.id.pic);
        name =  (TextView)findViewById(R.id.name);
        score = (TextView)findViewById(R.id.score);
        time =  (TextView)findViewById(R.id.time);


        count = (TextView)findViewById(R.id.count);
        info = (TextView)findViewById(R.id.info);
        rule = (TextView)findViewById(R.id.rule);
        ensure = (Button)findViewById(R.id.exchange);
        ensure.setOnClickListener(this);




        // Item details load once per creation; the address check runs in onResume instead, which
        // follows onCreate.
        getData();


    }

    /**
     * Asks the server whether the logged-in user has an address and only updates hasAddress;
     * nothing on screen changes. A parse failure or missing field is printed and ignored.
     */
    void getAddressStatus(){
        new Thread(){

            @Override
            public void run() {


                HashMap<String,String> hmap = new HashMap<>();
                // The user's token is the only request parameter.
                hmap.put("token", MyApplication.mUserInfo.token);



                String json = null;
                try {
                    json = ServerProxy.net("https://lessons.example/index.php/Api/Jifen/seladdress",hmap,"POST");
                    Log.e("lesson","Jifen/seladdress result is "+json);
                    JSONObject jsonObject = new JSONObject(json);
                    final int code = jsonObject.getInt("code");
                    // Only code 200 updates the status; other codes keep the earlier value.
                    if(code==200){
                        jsonObject = jsonObject.getJSONObject("result");
                        hasAddress = jsonObject.getInt("status");

                    }



                }
                catch (Exception e){
                    e.printStackTrace();
                }




            }
        }.start();
    }

    /**
     * Fetches the item by gid on a worker thread and reads seven string fields from "result"
     * there. It posts them to the UI thread in one Runnable so all the views update together.
     * getString throws if any field is missing, so a partial reply updates nothing.
     */
    void getData(){


        new Thread(){

            @Override
            public void run() {

                HashMap<String,String> hmap = new HashMap<>();
                hmap.put("gid",gid);

                String json = null;
                try {
                    json = ServerProxy.net("https://lessons.example/index.php/Api/Jifen/good",hmap,"POST");
                    Log.e("lesson","Jifen/good result is "+json);
                    JSONObject jsonObject = new JSONObject(json);
                    final int code = jsonObject.getInt("code");
                    if(code==200){
                        jsonObject = jsonObject.getJSONObject("result");

                        final String img_data = jsonObject.getString("img");
                        final String name_data = jsonObject.getString("name");
                        final String time_data = jsonObject.getString("timeend");
                        final String count_data = jsonObject.getString("stock");
                        final String info_data = jsonObject.getString("details");
                        final String rule_data = jsonObject.getString("rule");
                        // The price is shown in the score view and later sent back as the exchange
                        // amount.
                        final String score_data = jsonObject.getString("price");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have been left before the reply arrived.
                                if (isFinishing()) {
                                    return;
                                }
                                // Glide loads the image URL asynchronously into pic, tied to this
                                // activity.
                                Glide.with(GoodDetailActivity.this)
                                        .load(img_data)
                                        .into(pic);
                                name.setText(name_data);
                                time.setText(time_data);
                                count.setText(count_data);
                                info.setText(info_data);
                                rule.setText(rule_data);
                                score.setText(score_data);

                            }
                        });

                    }



                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        }.start();



    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from UsualAddressActivity after the dialog
        // re-checks the address status.
        getAddressStatus();


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.exchange:

                // With no address yet, the prompt dialog is shown instead of posting, and the
                // break skips the request.
                if(hasAddress==0) {
                    dialogShow();
                    break;
                }





                // The exchange request runs off the UI thread, and its results come back through
                // runOnUiThread.
                new Thread(){

                    @Override
                    public void run() {

                        HashMap<String,String> hmap = new HashMap<>();
                        hmap.put("token", MyApplication.mUserInfo.token);
                        hmap.put("good_id",gid);
                        // The amount is the text currently in the score view, which is the price
                        // set by getData.
                        hmap.put("money",score.getText().toString());

                        String json = null;
                        try {
                            json = ServerProxy.net("https://lessons.example/index.php/Api/Jifen/addiere",hmap,"POST");
                            Log.e("lesson","Jifen/addiere result is "+json);
                            JSONObject jsonObject = new JSONObject(json);
                            final int code = jsonObject.getInt("code");
                            // On success a toast is shown and the screen closes; any other code
                            // shows the server's message and the screen stays open.
                            if(code==200){

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(GoodDetailActivity.this,"兑换成功",Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });


                            }
                            else{
                                // Read on the worker thread; a missing "message" throws into the
                                // catch, so no toast appears.
                                final String msg = jsonObject.getString("message");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(GoodDetailActivity.this,msg,Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }



                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }





                    }
                }.start();


                break;

            default:
                break;
        }



    }

    /**
     * Builds a two-button prompt from vip_dialog_layout, replacing the confirm label and the
     * message text.
     */
    private void dialogShow() {
        //dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.vip_dialog_layout, null);
        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        final Button btn_sure = (Button) v.findViewById(R.id.dialog_btn_sure);
        Button btn_cancel = (Button) v.findViewById(R.id.dialog_btn_cancel);

        btn_sure.setText("去设置");
        content.setText("没有默认地址");
        final Dialog dialog = builder.create();
        dialog.show();
        // setContentView runs after show(), once the dialog has built its own content, so v
        // replaces that content.
        dialog.getWindow().setContentView(v);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the address screen; onResume refreshes hasAddress when the user comes
                // back.
                startActivity(new Intent(GoodDetailActivity.this,UsualAddressActivity.class));
                dialog.dismiss();


            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }


}
