/*
 * Lets the user pick a first-level category and then a second-level one, and opens
 * RequirementDescriptionActivity with the chosen second-level cid. getData runs on a background
 * thread. It requests the first-level list, then requests each entry's children, filling mData and
 * mSecondDataMapList keyed by cid. Only after every request finishes does it post to the UI thread
 * to set the first list's adapter. Tapping a first-level row swaps the second list's adapter to
 * that category's children, and a tap on a child starts the next screen.
 */
package com.talbefen.lessononline.core.demand.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomizeActivity extends BaseActivity {

    View view;
    @BindView(R.id.iv_common_left)
    ImageView mIv_common_left;
    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;
    /**
     * Plain ListView fields filled by findViewById in onCreate, not by Butter Knife.
     */
    ListView type1;
    ListView type2;

    //遍历生成一级分类
    ArrayList<HashMap<String,String>> mData = new ArrayList<>();

    //遍历生成二级分类
    HashMap<String,ArrayList> mSecondDataMapList = new HashMap<>();

    /**
     * cid of the last tapped second-level row, set just before it is passed on.
     */
    String roleCid;

    //一级课程分类名称
    String type1_name;
    //二级课程分类名称
    String type2_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        // Binds the @BindView fields and the @OnClick handler; must follow setContentView so the
        // views exist.
        ButterKnife.bind(this);
        mIv_common_left.setImageResource(R.mipmap.back);
        mTv_common_title.setText("选择需求类型");
        type1 = (ListView) findViewById(R.id.first_types);
        type2 = (ListView) findViewById(R.id.second_types);

        // Loading starts only after type1 and type2 are looked up, because the posted UI runnable
        // uses both.
        getData();

    }

    @OnClick({R.id.iv_common_left})
    public void clickBtn(View view){
        switch (view.getId()){
            case R.id.iv_common_left:
                finish();
                break;
        }
    }

    //获取数据
    void getData(){
        // Cleared on the calling thread before the worker starts, so a repeat call does not append
        // duplicates; mSecondDataMapList is not cleared, and its entries are overwritten by cid.
        mData.clear();
        new Thread(){
            @Override
            public void run() {
                try {
                    String result = ServerProxy.net("https://lessons.example/index.php/Api/Cate/more", null,
                            "POST");
                    Log.e("lesson", "Cate/more result is " + result);
                    // A null result or any code other than 200 ends the thread without touching
                    // the UI, leaving both lists empty.
                    if (result != null){
                        JSONObject res = new JSONObject(result);
                        if (res.getInt("code") == 200){
                            JSONArray categories = res.getJSONObject("result").getJSONArray("data");
                            for (int i = 0; i < categories.length(); i++){
                                JSONObject category = categories.getJSONObject(i);
                                HashMap<String,String> map = new HashMap<>();
                                map.put("name",category.getString("cName"));
                                map.put("image",category.getString("cImgURL"));
                                // A missing cid is only logged here, but the getString for submap
                                // just below then throws, and the outer catch aborts the whole
                                // load.
                                try {
                                    map.put("cid",category.getString("cid"));


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The category row is added before its children load, so it still
                                // appears when the child request fails or returns null.
                                mData.add(map);

                                HashMap submap = new HashMap<>();
                                submap.put("cId",category.getString("cid"));
                                try {
                                    String subresult = ServerProxy.net("https://lessons.example/index.php/Api/Cate/ttcate",
                                            submap, "POST");
                                    Log.e("lesson", "Cate/ttcate subresult is " + subresult);
                                    // A null sub-result skips this category and leaves no entry
                                    // for its cid.
                                    if (subresult == null) continue;
                                        JSONObject subres = new JSONObject(subresult);
                                        // A non-200 child response stores nothing, so tapping that
                                        // category later shows an empty second list.
                                        if (subres.getInt("code") == 200) {
                                            JSONObject res_js = subres.getJSONObject("result");
                                            JSONArray sonClass = res_js.getJSONArray("sonClass");
                                            ArrayList<HashMap<String,String>> mSecondData = new ArrayList<>();
                                            for (int subi = 0; subi < sonClass.length(); subi++){
                                                HashMap<String,String> newmap = new HashMap<>();
                                                newmap.put("cid",sonClass.getJSONObject(subi).getString("cid"));
                                                newmap.put("name",sonClass.getJSONObject(subi).getString("cName"));
                                                mSecondData.add(newmap);
                                            }
                                            // Children are keyed by the parent's cid, the same key
                                            // the first-level click handler reads from mData.
                                            mSecondDataMapList.put(category.getString("cid"),mSecondData);
                                        }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // Requests run one after another, so with N categories the UI waits
                            // for 1 + N responses before any list appears.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    type1.setAdapter(new TypeListAdapter(CustomizeActivity.this,mData));
                                    type1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Example: tapping row 2 reads the cid of mData.get(2)
                                            // and looks up its children; a missing entry falls
                                            // back to an empty list instead of null.
                                            ArrayList<HashMap<String, String>> found = mSecondDataMapList.get(mData.get(i).get("cid"));
                                            // Declared final so the nested click listener below
                                            // can read it.
                                            final ArrayList<HashMap<String, String>> type2Data = found != null ? found : new ArrayList<HashMap<String, String>>();
                                            type1_name = mData.get(i).get("name");
                                            // A fresh adapter and listener replace the previous
                                            // ones on each first-level tap, so second-level
                                            // positions always refer to the current category.
                                            type2.setAdapter(new TypeListAdapter(CustomizeActivity.this, type2Data));
                                            type2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                    roleCid = type2Data.get(i).get("cid");
                                                    Intent intent = new Intent(CustomizeActivity.this, RequirementDescriptionActivity.class);
                                                    intent.putExtra("cid",roleCid);
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /** adapter */
    class TypeListAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater layoutInflater;
        private ArrayList<HashMap<String, String>> data;
        int current_postion = -1;
        int which = 0;
        public TypeListAdapter(Context context,ArrayList data) {
            this.context = context;
            this.data = data;
            this.which = which;
            this.current_postion = current_postion;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Size of the list passed in, which is empty when a category has no stored children.
            return this.data.size();
        }

        @Override
        public Object getItem(int item) {
            return this.data.get(item);
        }

        @Override
        public long getItemId(int id) {
            // The position doubles as the item id.
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row, which shows only the map's name value; a missing name
            // shows as the text null.
            View v = layoutInflater.inflate(R.layout.item_type_layout, null);
            LinearLayout layout = (LinearLayout)v.findViewById(R.id.view);
            TextView tv = (TextView)v.findViewById(R.id.tv_type_item);
            tv.setText(""+((HashMap)data.get(position)).get("name"));

            return v;
        }
    }
}
