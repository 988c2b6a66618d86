/*
 * Shows the user's daily sign-in state from the shared MyApplication.mUserInfo record and lets the
 * user sign in. onCreate fills the status label, streak label, points label and a seven-cell
 * streak grid from that record. The sign-in button runs sign_in, which posts the token on a
 * background thread and writes the server's new status, streak and points back into the same
 * shared record. It then shows a dialog on the UI thread and redraws the same views from that
 * record. The back icon closes the screen and the mall button opens ScoreMallActivity.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mall.activity.ScoreMallActivity;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.HashMap;

import org.json.JSONObject;

public class SignInActivity extends BaseActivity {

    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;
    @BindView(R.id.sign_in)
    TextView sign_in;
    @BindView(R.id.sign_days)
    TextView sign_days;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.gridview)
    GridView gridView;
    @BindView(R.id.sign_in_button)
    TextView sign_in_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        ButterKnife.bind(this);

        mTv_common_title.setText("签到");
        // isSignIn is compared as the string "1"; any other value, null included, leaves the label
        // with its layout text.
        if ("1".equals(MyApplication.mUserInfo.isSignIn)) {
            sign_in.setText("已签到");
        }

        sign_days.setText("连续签到" + MyApplication.mUserInfo.sign_day + "天");
        score.setText(MyApplication.mUserInfo.integral);

        // sign_day must hold a decimal integer string, because the adapter parses it each time a
        // cell is drawn.
        gridView.setAdapter(new GridViewAdapter(MyApplication.mUserInfo.sign_day));
        gridView.deferNotifyDataSetChanged();
    }

    @OnClick({R.id.iv_common_left, R.id.sign_in_button, R.id.mall})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.sign_in_button:
                sign_in();
                break;
            case R.id.mall:
                startActivity(new Intent(this, ScoreMallActivity.class));
                break;
        }
    }

    /**
     * The request runs off the UI thread, and views are touched only inside runOnUiThread. A null
     * response does nothing, and any exception from the request or the JSON parsing is swallowed,
     * so the screen stays unchanged.
     */
    void sign_in() {
        new Thread() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", MyApplication.mUserInfo.token);
                try {
                    String jsonStr = ServerProxy.net("https://api.example/index.php/Api/Me/sign_two", params, "POST");
                    if (jsonStr != null) {
                        JSONObject resultJson = new JSONObject(jsonStr);
                        if (resultJson.getInt("code") == 200) {
                            JSONObject object = resultJson.getJSONObject("result");
                            // The shared user record is updated before the UI runnable is posted,
                            // so both the runnable and any later screen that reads mUserInfo see
                            // the new streak and points.
                            MyApplication.mUserInfo.isSignIn = "1";
                            MyApplication.mUserInfo.sign_day = object.getString("day");
                            MyApplication.mUserInfo.integral = object.getString("integralTotal");//积分
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialogShow();
                                    TextView sign_in = findViewById(R.id.sign_in);
                                    if ("1".equals(MyApplication.mUserInfo.isSignIn)) {
                                        sign_in.setText("已签到");
                                    }
                                    TextView sign_days = findViewById(R.id.sign_days);
                                    sign_days.setText("连续签到" + MyApplication.mUserInfo.sign_day + "天");
                                    score.setText(MyApplication.mUserInfo.integral);
                                    // A fresh adapter is set so the grid redraws with the new
                                    // streak count.
                                    gridView.setAdapter(new GridViewAdapter(MyApplication.mUserInfo.sign_day));
                                    gridView.deferNotifyDataSetChanged();
                                }
                            });
                        } else {
                            // Any code other than 200 shows the server's message as a toast and
                            // leaves the shared record unchanged.
                            final String msg = resultJson.getString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SignInActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }.start();
    }

    /**
     * show() comes before setContentView on the window because an AlertDialog installs its own
     * content when it is first shown, which would otherwise replace the sign_in_dialog layout.
     */
    private void dialogShow() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoBg)
                .create();
        View view = View.inflate(this, R.layout.sign_in_dialog, null);
        dialog.show();
        dialog.getWindow().setContentView(view);
    }

    /**
     * Draws a fixed row of seven day cells for the streak held as a string in day. For day "3",
     * cells 0, 1 and 2 get the selected icon. Cell 6 always shows "+10" with the gift icon, which
     * replaces the selected icon even when day is 7 or more.
     */
    class GridViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private String day;

        public GridViewAdapter(String day) {
            this.day = day;
            inflater = LayoutInflater.from(SignInActivity.this);
        }

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public Object getItem(int position) {
            // No item data is exposed; getView reads only the position and the streak.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call, and convertView is not reused.
            View view = inflater.inflate(R.layout.signin_grid_item, null);
            TextView text = view.findViewById(R.id.text);
            ImageView image = view.findViewById(R.id.image);

            int day = Integer.parseInt(this.day);

            if (position < day) {
                image.setImageResource(R.mipmap.sign_in_icon_sel);
            }
            if (position == 6) {
                text.setText("+10");
                image.setImageResource(R.mipmap.sign_in_gift_icon);
            }
            return view;
        }
    }
}
