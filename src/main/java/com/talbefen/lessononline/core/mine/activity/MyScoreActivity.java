/*
 * Shows the signed-in user's points and a list of point records. onCreate fills the header from
 * MyApplication.mUserInfo, wires the back and introduce rows, and then calls getDetails.
 * getDetails posts the user token on a background thread, parses each record in result.jilu into a
 * map of six string fields, and hands mData to a new MyListAdapter on the UI thread. MyListAdapter
 * renders each map as its source, its time and a signed amount.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyScoreActivity extends BaseActivity {
    ListView listView;
    /**
     * Filled on the worker thread and read by the adapter on the UI thread. Each entry holds
     * integral_id, uid, type, source, num and time as strings. Records are appended, so a second
     * getDetails call would list them twice.
     */
    ArrayList<HashMap<String, String>> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView txt = (TextView) findViewById(R.id.main_title);
        txt.setText("我的积分");
        ImageView head_pic = (ImageView) findViewById(R.id.head_pic);
        // The header values come from the cached user info rather than from the points request, so
        // the total shown is whatever is stored there.
        Glide.with(this).load(MyApplication.mUserInfo.head_pic).into(head_pic);
        TextView user_name = (TextView) findViewById(R.id.user_name);
        user_name.setText(MyApplication.mUserInfo.username);
        TextView score = (TextView) findViewById(R.id.score);
        score.setText(MyApplication.mUserInfo.integral);

        LinearLayout introduce = (LinearLayout) findViewById(R.id.introduce);
        introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyScoreActivity.this, IntroduceActivity.class);
                // The id travels as the string "13", not as an int.
                intent.putExtra("title", "积分说明");
                intent.putExtra("id", "13");
                startActivity(intent);
            }
        });

        listView = (ListView) findViewById(R.id.listview);
        getDetails();
    }

    void getDetails() {
        // The network call blocks, so it runs on a plain thread, and any UI work must go back
        // through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("token", MyApplication.mUserInfo.token);
                try {
                    // ServerProxy.net takes the form fields in map along with the method name; the
                    // token is the only field sent.
                    String result = ServerProxy.net("https://p.example/index.php/Api/Jifen/jifen", map, "POST");
                    Log.e("lesson", "Jifen/jifen result is " + result);
                    JSONObject res = new JSONObject(result);
                    int code = res.getInt("code");
                    // On any code other than 200 nothing is shown and the list stays empty; JSON
                    // or network errors are caught below and only printed.
                    if (code == 200) {
                        JSONObject object = res.getJSONObject("result");
                        JSONArray jilu = object.getJSONArray("jilu");
                        for (int i = 0; i < jilu.length(); i++) {
                            HashMap<String, String> datamap = new HashMap<String, String>();
                            // getString throws if a record lacks any of the six keys, which ends
                            // the loop. Records already added stay in mData, but the adapter is
                            // never set.
                            JSONObject data = jilu.getJSONObject(i);
                            datamap.put("integral_id", data.getString("integral_id"));
                            datamap.put("uid", data.getString("uid"));
                            datamap.put("type", data.getString("type"));
                            datamap.put("source", data.getString("source"));
                            datamap.put("num", data.getString("num"));
                            datamap.put("time", data.getString("time"));
                            mData.add(datamap);
                        }

                        // Views may be touched only on the UI thread, so the adapter is created
                        // there after all records are parsed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The new adapter wraps the same mData list object, so it sees
                                // every record added above.
                                listView.setAdapter(new MyListAdapter(MyScoreActivity.this, mData));
                                listView.deferNotifyDataSetChanged();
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
    protected void onResume() {
        super.onResume();
    }

    class MyListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private ArrayList<HashMap<String, String>> data;
        Context context;

        /**
         * Keeps the list it is given as is, so it reflects later changes to mData.
         */
        public MyListAdapter(Context context, ArrayList data) {
            this.context = context;
            this.data = data;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int item) {
            return data.get(item);
        }

        @Override
        public long getItemId(int id) {
            // The position is used as the id.
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so rows are never
            // reused.
            View v = layoutInflater.inflate(R.layout.item_score_detail_layout, null);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView time = (TextView) v.findViewById(R.id.time);
            TextView price = (TextView) v.findViewById(R.id.price);

            HashMap<String, String> map = data.get(position);
            // The "" prefix turns a missing key into the text "null" instead of passing null to
            // setText.
            name.setText("" + map.get("source"));
            time.setText("" + map.get("time"));
            // type "1" marks earned points, anything else spent points
            if ("1".equals(map.get("type"))) {
                // With num "20", a row of type "1" reads "+20", and any other type, including a
                // missing one, reads "-20".
                price.setText("+" + map.get("num"));
            } else {
                price.setText("-" + map.get("num"));
            }

            return v;
        }
    }
}
