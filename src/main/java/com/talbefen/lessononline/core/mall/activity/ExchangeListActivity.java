/*
 * Loads the signed-in user's exchange records from the server on a worker thread and shows them in
 * a RecyclerView, with a placeholder when there are none. getData clears mData, parses each JSON
 * record into a string map in mData, and then posts to the UI thread from its finally block. On
 * the UI thread, MyListAdapter builds each row view, and an anonymous RecyclerView.Adapter puts
 * those views inside its own holders. ButterKnife must bind the views in onCreate before getData
 * runs. The back icon closes the screen.
 */
package com.talbefen.lessononline.core.mall.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExchangeListActivity extends BaseActivity {

    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;

    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    /**
     * One map per record, with string values under record_id, name, money, introduce, num, img,
     * time and status. It is cleared at the start of getData and filled only by that call's worker
     * thread.
     */
    ArrayList<HashMap<String, String>> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Binding has to come before getData, because the runnable that getData posts uses
        // mRecyclerView and mLl_empty_data.
        ButterKnife.bind(this);
        mTv_common_title.setText("兑换记录");
        getData();

    }

    /**
     * Only the back icon is routed here. Tapping it closes the activity.
     */
    @OnClick({R.id.iv_common_left})
    public  void onClick(View view){
        switch (view.getId()){
            case R.id.iv_common_left:
                finish();
                break;
        }
    }
    /**
     * The request posts the user's token. The view update is posted from finally, so the
     * placeholder and adapter are set whether the request succeeds, returns null, or throws while
     * parsing.
     */
    void getData(){
        mData.clear();

        // 创建一个线程， 在线程中去获取数据
        new Thread(){
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                // MyApplication.mUserInfo must be set before this runs, because the token is read
                // outside the try block.
                map.put("token", MyApplication.mUserInfo.token);
                try {
                    String result = ServerProxy.net("https://lessons.example/index.php/Api/Jifen/duihuanjilu", map, "POST");
                    Log.e("lesson", "Jifen/duihuanjilu result is " + result);
                    if(null!=result) {
                        JSONObject res = new JSONObject(result);
                        // Any code other than 200 adds nothing to mData, so the placeholder
                        // becomes visible below.
                        if (res.getInt("code") == 200) {
                            JSONObject res_result = res.getJSONObject("result");
                            JSONArray data = res_result.getJSONArray("list");
                            // getString throws JSONException when a key is missing. That ends the
                            // loop, and the records added before it stay in mData.
                            for (int i = 0; i < data.length(); i++) {

                                JSONObject record = data.getJSONObject(i);
                                HashMap<String ,String> recordMap = new HashMap<String ,String>();
                                String record_id = record.getString("record_id");
                                String name = record.getString("name");
                                String money = record.getString("money");
                                String introduce = record.getString("introduce");
                                String num = record.getString("num");
                                String img = record.getString("img");
                                String time = record.getString("time");
                                String status = record.getString("status");

                                recordMap.put("record_id",record_id);
                                recordMap.put("name",name);
                                recordMap.put("money",money);
                                recordMap.put("introduce",introduce);
                                recordMap.put("num",num);
                                recordMap.put("img",img);
                                recordMap.put("time",time);
                                recordMap.put("status",status);

                                mData.add(recordMap);

                            }
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();

                } finally {
                            // The rows are shown with MyListAdapter's row views inside the RecyclerView.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final MyListAdapter adapter = new MyListAdapter(ExchangeListActivity.this, mData);
                                    // The placeholder depends only on whether any record was
                                    // added. Zero records or a failed request give VISIBLE, and
                                    // three records give GONE.
                                    mLl_empty_data.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(ExchangeListActivity.this));
                                    // Each holder wraps an empty FrameLayout. On every bind the
                                    // old child is removed and a newly built row from
                                    // MyListAdapter is added, so a recycled holder never shows a
                                    // stale record.
                                    mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                                        @Override
                                        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                                            return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
                                            };
                                        }

                                        @Override
                                        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                            FrameLayout row = (FrameLayout) holder.itemView;
                                            row.removeAllViews();
                                            row.addView(adapter.getView(position, null, row));
                                        }

                                        @Override
                                        public int getItemCount() {
                                            // The count comes from MyListAdapter, which holds the
                                            // same mData list, so the two sizes always agree.
                                            return adapter.getCount();
                                        }
                                    });
                                }
                            });
                }

            }
        }.start();

    }
    /**
     * A BaseAdapter that is used here only for getCount and getView. It keeps a reference to the
     * list passed in, so its count follows later changes to mData.
     */
    class MyListAdapter extends BaseAdapter {

        private ArrayList<HashMap<String,String>> data;
        private LayoutInflater layoutInflater;
        Context context;
        public MyListAdapter(Context context, ArrayList data){
            this.context=context;
            this.data=data;
            layoutInflater=LayoutInflater.from(context);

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
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, because the RecyclerView wrapper always passes
            // null for convertView.
            View v =layoutInflater.inflate(R.layout.item_exchange_list_layout, null);

            ImageView iv = (ImageView) v.findViewById(R.id.pic);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView time=(TextView)v.findViewById(R.id.time);

            HashMap map = data.get(position);

            // Glide loads the image from the record's img value into the row picture.
            Glide.with(context).load(map.get("img")).into(iv);
            // String concatenation turns a missing value into the text null.
            title.setText(""+map.get("name"));
            time.setText(""+map.get("time"));


            return v;
        }
    }

}
