/*
 * Shows the result of the user's identity review, using a status from the intent or, without one,
 * from the stored user info, where 1 means under review, 2 passed and 3 failed. The status sets
 * the picture, message and button label. The button's action then depends on both the status and
 * whether it came from the intent.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.course.activity.LiveApplyActivity;
import com.talbefen.lessononline.utils.AppActivityManager;

public class AuditResultActivity extends BaseActivity {
    TextView status_tip,audit_tip;
    ImageView status_pic;
    Button ensure;
    RelativeLayout status_layout;
    private int flag;//用户认证状态（1审核中2已通过3未通过）
    /**
     * authentication is passed as a string and parsed with Integer.parseInt in onCreate, so it
     * must hold an integer.
     */
    public static void startActivity(Context context,String authentication){
        Intent intent=new Intent(context,AuditResultActivity.class);
        intent.putExtra("authentication",authentication);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_result);
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText("审核结果");
        // Without the extra, the status is read from MyApplication.mUserInfo.
        if(getIntent().getStringExtra("authentication")== null)
            flag = MyApplication.mUserInfo.authentication; //得到用户的认证状态
        else
            flag= Integer.parseInt(getIntent().getStringExtra("authentication"));
        status_layout=(RelativeLayout)findViewById(R.id.status_layout);
        status_pic=(ImageView)findViewById(R.id.status_pic);
        status_tip=(TextView)findViewById(R.id.status_tip);
        ensure=(Button)findViewById(R.id.ensure);
        audit_tip=(TextView)findViewById(R.id.audit_tip);
        // Only status 1 shows the status panel and the review tip; any other value hides both.
        if(flag==1){
            status_layout.setVisibility(View.VISIBLE);
            audit_tip.setVisibility(View.VISIBLE);
        }
        else{
            status_layout.setVisibility(View.GONE);
            audit_tip.setVisibility(View.GONE);
        }
        // A value other than 1, 2 or 3 leaves the picture, message and button label as the layout
        // defines them.
        if(flag==1){
            status_pic.setImageResource(R.mipmap.auditing);
            status_tip.setText("认证资格审核中...");
            ensure.setText("朕知道了");
        }
        if(flag==2){
            status_pic.setImageResource(R.mipmap.audit_success);
            status_tip.setText("您的审核已经通过啦!");
            ensure.setText("确定");
        }
        if(flag==3){
            status_pic.setImageResource(R.mipmap.audit_success);
            status_tip.setText("很抱歉，您的审核没有通过!");
            ensure.setText("再次审核");
        }
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On status 1, the authentication and real-name screens are closed, so going back
                // from here skips them.
                if(flag==1){
                    AppActivityManager.getInstance().finishActivity(AuthenticationActivity.class);
                    AppActivityManager.getInstance().finishActivity(RealNameAuthActivity.class);
                }
                // On status 3, the retry target depends on the source: with no extra, the
                // authentication flow restarts; with one, LiveApplyActivity opens. Every path then
                // finishes this screen.
                if(flag==3&&getIntent().getStringExtra("authentication")==null){
                    startActivity(new Intent(AuditResultActivity.this,AuthenticationActivity.class));
                }
                else if(flag==3){
                    LiveApplyActivity.startActivity(AuditResultActivity.this);
                }
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
