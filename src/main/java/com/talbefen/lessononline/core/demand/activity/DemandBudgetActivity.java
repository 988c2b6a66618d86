/*
 * Collects the deposit amount for a demand and forwards it to DemandBudget2Activity, together with
 * every extra received from the previous screen. onCreate copies the extras into fields. The
 * continue button checks the typed amount against the user's VIP flag before starting the next
 * screen. A release event with obj1 "0" closes this screen as well, so both budget screens leave
 * the back stack together.
 */
package com.talbefen.lessononline.core.demand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.MessageEvent;

import java.util.ArrayList;

public class DemandBudgetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private Button continues;
    private EditText moneys;
    private String cateid;
    private String starttime;
    private String endtime;
    private String content;
    private String voice;
    private ArrayList<String> imgs;
    private String voice_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demand_budget1);
        init();
        // Extras are read once here; a missing extra stays null and is passed on as null.
        Intent intent = getIntent();
        cateid = intent.getStringExtra("cateid");
        starttime = intent.getStringExtra("starttime");
        endtime = intent.getStringExtra("endtime");
        content = intent.getStringExtra("content");
        voice = intent.getStringExtra("voice");
        imgs = intent.getStringArrayListExtra("img");
        voice_time = intent.getStringExtra("voice_time");
    }

    private void init() {
        back = findViewById(R.id.back);
        continues = findViewById(R.id.continues);
        moneys = findViewById(R.id.moneys);
        back.setOnClickListener(this);
        continues.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.continues:
                // The amount is taken as raw text and is not parsed as a number here.
                String money = moneys.getText().toString();
                // An empty field shows a long toast and stops; nothing else is checked first.
                if (money.equals("")) {
                    Toast.makeText(this,"定金不能为空",Toast.LENGTH_LONG).show();
                    break;
                } else {
                    // A non-empty is_vip lets any non-empty amount through, including "0";
                    // otherwise the amount must differ from "0".
                    if (!MyApplication.getUserInfo().is_vip.equals("")){
                        // The extra names match those DemandBudget2Activity reads, with money
                        // added as the new value.
                        Intent i = new Intent(this, DemandBudget2Activity.class);
                        i.putExtra("cateid", cateid);
                        i.putExtra("starttime", starttime);
                        i.putExtra("endtime", endtime);
                        i.putExtra("content", content);
                        i.putExtra("voice", voice);
                        i.putExtra("img", imgs);
                        i.putExtra("voice_time", voice_time);
                        i.putExtra("money", money);
                        startActivity(i);
                    } else {
                        // The check compares text, so only the exact string "0" is refused; "00"
                        // or "0.5" go through.
                        if (!money.equals("0")) {
                            Intent i = new Intent(this, DemandBudget2Activity.class);
                            i.putExtra("cateid", cateid);
                            i.putExtra("starttime", starttime);
                            i.putExtra("endtime", endtime);
                            i.putExtra("content", content);
                            i.putExtra("voice", voice);
                            i.putExtra("img", imgs);
                            i.putExtra("voice_time", voice_time);
                            i.putExtra("money", money);
                            startActivity(i);
                        } else {
                            // Uses the application context, so the toast does not depend on this
                            // activity.
                            Toast.makeText(MyApplication.getInstance(),"请输入正确的预算金额",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.what == MessageEvent.MESSAGE_DEMAND_RELEASE) {
            // obj1 is compared with equals, so it must be non-null whenever what matches.
            if (event.obj1.equals("0")) finish();
        }
    }
}
