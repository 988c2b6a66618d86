/*
 * Shows the signed-in user's learning tasks in a list and lets the user claim the reward of a
 * finished task. getData posts the stored token on a background thread, copies each JSON task into
 * a string map appended to mData, and hands that list to TaskListAdapter back on the UI thread.
 * Each row reads its task's status string to style its claim button. A click on a row with status
 * "1" sends a second background request to claim the reward. Both network calls report their
 * outcome to the user only through toasts posted with runOnUiThread.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LearnTaskActivity extends BaseActivity {

    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;
    @BindView(R.id.listview)
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_task);
        ButterKnife.bind(this);
        mTv_common_title.setText("学习任务");
        // getData must run after ButterKnife.bind has filled listView, because its UI callback
        // sets the adapter on that view.
        getData();
    }

    @OnClick({R.id.iv_common_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Filled on the worker thread and then handed to the adapter by reference, so activity and
     * adapter share one list; each call of getData appends to it without clearing it first.
     */
    ArrayList<HashMap<String,String>> mData = new ArrayList<>();
    void getData() {
        // ServerProxy.net blocks, so the request runs on a plain thread, and views are only
        // touched inside runOnUiThread.
        new Thread(){
            @Override
            public void run() {

                HashMap<String,String> map = new HashMap<>();
                map.put("token", MyApplication.mUserInfo.token);
                String url = "https://lessons.example/index.php/Api/Me/learntask";
                try {
                    String result = ServerProxy.net(url,map,"POST");
                    // A null result or a code other than 200 ends the thread quietly, with no list
                    // and no toast.
                    if(result != null) {
                        JSONObject res = new JSONObject(result);
                        if (res.getInt("code") == 200) {
                            JSONArray datas = res.getJSONArray("result");

                            // Every task needs all four keys; getString throws on a missing key,
                            // which skips the remaining tasks and the adapter and shows the
                            // failure toast instead.
                            for(int i = 0;i < datas.length(); i++) {
                                JSONObject data = datas.getJSONObject(i);
                                HashMap<String,String> datamap = new HashMap<>();
                                datamap.put("taskid",data.getString("taskid"));
                                datamap.put("taskname",data.getString("taskname"));
                                datamap.put("taskstatus",data.getString("taskstatus"));
                                datamap.put("taskreward",data.getString("taskreward"));

                                mData.add(datamap);
                            }
                            // The adapter is set only after the whole array has been parsed.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setAdapter(new TaskListAdapter(LearnTaskActivity.this,mData));
                                    listView.deferNotifyDataSetChanged();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Network errors and JSON errors both end here, and the toast is posted to the
                    // UI thread because this code runs on the worker thread.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LearnTaskActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }
    /**
     * Adapter over the task maps; it keeps the list reference it was given, so its rows show mData
     * as it stands whenever the list asks for them.
     */
    class TaskListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private ArrayList<HashMap<String,String>> data;
        Context context;
        /**
         * The raw ArrayList is assigned to the typed field unchecked, so callers must pass maps of
         * String to String, as getData does.
         */
        public TaskListAdapter(Context context,ArrayList datas) {
            this.context = context;
            data = datas;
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
            // Row ids are simply the positions.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup p) {
            // A new row is inflated on every call and convertView is not used, so each row starts
            // from the layout's default button look before the status checks below.
            View v = layoutInflater.inflate(R.layout.item_task_list_layout,null);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView reward = (TextView) v.findViewById(R.id.reward);
            TextView get = (TextView) v.findViewById(R.id.get);

            // Status strings work as follows: "0" keeps the default look and only warns on click;
            // "1" turns the button green and makes a click claim the reward; "3" relabels the
            // button as claimed. Any other value keeps the default look, and clicks do nothing.
            HashMap<String,String> map = data.get(position);
            title.setText(map.get("taskname") + "");
            reward.setText("+" + map.get("taskreward"));
            if("3".equals(map.get("taskstatus"))) {
                get.setText("已领取");
            }
            if("1".equals(map.get("taskstatus"))) {
                get.setTextColor(Color.parseColor("#66cc66"));
                get.setBackgroundResource(R.drawable.green_radius_thumb);
            }
            // The listener captures map, so a click acts on the task this row was built for.
            get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if("0".equals(map.get("taskstatus"))) {
                        Toast.makeText(LearnTaskActivity.this,"任务未完成，不可领取",Toast.LENGTH_SHORT).show();
                    }
                    if("1".equals(map.get("taskstatus"))) {
                        // the reward request is a blocking network call, so it runs off the UI thread
                        new Thread() {
                            @Override
                            public void run() {
                                HashMap<String,String> newmap = new HashMap<>();
                                newmap.put("token",MyApplication.mUserInfo.token);
                                newmap.put("taskid",map.get("taskid")+"");
                                try {
                                    // The request names the task by its taskid along with the
                                    // user's token; a code other than 200 shows the server's
                                    // message field as the toast.
                                    String result = ServerProxy.net("https://lessons.example/index.php/Api/Me/taskreward",newmap,"POST");
                                    JSONObject res = new JSONObject(result);
                                    if(res.getInt("code") == 200) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(LearnTaskActivity.this,"领取成功",Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } else {
                                        String msg = res.getString("message");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(LearnTaskActivity.this,msg,Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Any exception ends in the generic failure toast, including
                                    // one thrown by a missing message field.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(LearnTaskActivity.this,"领取失败",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }.start();
                    }
                }
            });
            return v;
        }
    }
}
