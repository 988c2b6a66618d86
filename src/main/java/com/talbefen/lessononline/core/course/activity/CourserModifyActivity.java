/*
 * Edits an existing course. Title, introduction, teacher, category names, class hours and original
 * price arrive as intent extras and fill the form. At the same time, getData fetches the whole
 * three-level category tree on a worker thread, and showChooseClassType uses that tree for a
 * cascading picker that sets roleCid. Pressing complete checks the required fields and posts the
 * form on a background thread. A success toast then closes the screen; otherwise the user sees a
 * failure toast. Network replies reach the UI only through runOnUiThread.
 */
package com.talbefen.lessononline.core.course.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourserModifyActivity extends BaseActivity implements View.OnClickListener {

    private EditText title, introduce, name, hour, old_price, price;
    private LinearLayout back_layout;
    private TextView complete,type1,type2,type3;
    /**
     * Identifier of the course being edited, taken from the intent and sent back unchanged as
     * "pid".
     */
    private String pid = "";
    private HashMap<String, String> data = new HashMap<>();
    String type1_name,type2_name,type3_name;
    /**
     * Third-level category id sent as "cate_id". It starts as the intent's value and is replaced
     * only when the user picks a leaf in the category dialog.
     */
    String roleCid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses_modify);
        init();
        pid = getIntent().getStringExtra("pid");
        title.setText(getIntent().getStringExtra("pName"));
        introduce.setText(getIntent().getStringExtra("introduce"));
        name.setText(getIntent().getStringExtra("teacherName"));
        type1.setText(getIntent().getStringExtra("onecate_name"));
        type2.setText(getIntent().getStringExtra("twocate_name"));
        type3.setText(getIntent().getStringExtra("threecate_name"));
        hour.setText(getIntent().getStringExtra("classhour"));
        old_price.setText(getIntent().getStringExtra("oldPrice"));
        roleCid = getIntent().getStringExtra("threecate_id");

        // Starts the category load once the form is filled, so the picker has data by the time the
        // user opens it.
        getData();
    }

    private void init() {
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        complete = (TextView) findViewById(R.id.complete);
        type1 = (TextView) findViewById(R.id.type1);
        type2 = (TextView) findViewById(R.id.type2);
        type3 = (TextView) findViewById(R.id.type3);
        title = (EditText) findViewById(R.id.title);
        introduce = (EditText) findViewById(R.id.introduce);
        name = (EditText) findViewById(R.id.name);
        hour = (EditText) findViewById(R.id.hour);
        old_price = (EditText) findViewById(R.id.old_price);
        price = (EditText) findViewById(R.id.price);
        back_layout.setOnClickListener(this);
        complete.setOnClickListener(this);
        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        type3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.complete:
                if (title.getText().toString().equals("")) {
                    Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (introduce.getText().toString().equals("")) {
                    Toast.makeText(this, "介绍不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (name.getText().toString().equals("")) {
                    Toast.makeText(this, "任课教师不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (roleCid.equals("")) {
                    Toast.makeText(this, "分类不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (hour.getText().toString().equals("")) {
                    Toast.makeText(this, "课时不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rejects negative integers and any run of zeros optionally followed by a single
                // 1. For example, "-3", "0", "1" and "001" are refused, while "2" and "10" pass.
                if (hour.getText().toString().matches("-\\d+|0*1?")) {
                    Toast.makeText(this, "课时必须大于1", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (old_price.getText().toString().equals("")) {
                    Toast.makeText(this, "原价不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The request runs off the main thread. The field values are read inside run, at
                // the time the thread executes.
                new Thread() {
                    @Override
                    public void run() {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("token", MyApplication.mUserInfo.token);
                        map.put("cate_id", roleCid);
                        map.put("name",title.getText().toString());
                        map.put("introduce", introduce.getText().toString());
                        map.put("classhour", hour.getText().toString());
                        map.put("money", old_price.getText().toString());
                        map.put("pBuyType", data.get("pBuyType"));
                        // The discounted price is sent only when filled in; an empty field leaves
                        // "discount_money" out of the request.
                        if (!price.getText().toString().equals("")){
                            map.put("discount_money", price.getText().toString());
                        }
                        map.put("pid", pid);
                        map.put("teacher", name.getText().toString());
                        try {
                            String result = ServerProxy.net("https://p.lessons.example/index.php/Api/Class/editclasses", map, "POST");
                            Log.e("lesson", "Class/editclasses result is " + result);
                            // A null reply produces neither a toast nor finish, so the screen
                            // stays open with no feedback.
                            if (result != null) {
                                JSONObject res = new JSONObject(result);
                                if (res.getInt("code") == 200) {
                                    // The toast and finish must run on the main thread, so both
                                    // are posted back from the worker.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CourserModifyActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CourserModifyActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CourserModifyActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }.start();
                break;
            case R.id.type1:
            case R.id.type2:
            case R.id.type3:
                showChooseClassType();
                break;
        }
    }

    /**
     * mData holds one map per first-level category, with keys "name" and "cid".
     */
    ArrayList<HashMap<String,String>> mData = new ArrayList<>(); //大分类
    /**
     * Maps a first-level cid to its list of second-level {"cid","name"} maps.
     */
    HashMap<String,ArrayList> mSecondDataMapList = new HashMap<>(); //根据大分类cid查询二级分类的列表
    /**
     * Maps a second-level cid to its list of third-level {"cid","name"} maps.
     */
    HashMap<String,ArrayList> mThirdDataMapList = new HashMap<>(); //根据二级分类cid查询三级分类的列表

    void getData() {
        // Until the new tree arrives, the picker shows an empty first column.
        mData.clear();
        new Thread(){
            @Override
            public void run() {
                // The tree is built in local collections and then swapped in as a whole, so the
                // picker never sees a half-built tree.
                final ArrayList<HashMap<String,String>> firstList = new ArrayList<>();
                final HashMap<String,ArrayList> secondMap = new HashMap<>();
                final HashMap<String,ArrayList> thirdMap = new HashMap<>();
                try {
                    String result = ServerProxy.net("https://p.lessons.example/index.php/Api/Cate/allcate",null,"POST");
                    Log.e("lesson","Cate/more result is " + result);
                    if(result != null){
                        JSONObject res = new JSONObject(result);
                        if(res.getInt("code") == 200){
                            JSONArray categories = res.getJSONObject("result").getJSONArray("data");
                            for(int i = 0; i < categories.length(); i++){
                                JSONObject category = categories.getJSONObject(i);
                                HashMap<String,String> map = new HashMap<>();
                                map.put("name",category.getString("cName"));
                                // If the "cid" lookup throws, the first-level entry is kept
                                // without a "cid" key.
                                try {
                                    map.put("cid", category.getString("cid"));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                firstList.add(map);

                                JSONArray sonClass = category.getJSONArray("sonClass");
                                ArrayList mSecondData = new ArrayList();
                                for (int subi = 0; subi < sonClass.length(); subi++) {
                                    HashMap<String, String> newmap = new HashMap<>();
                                    newmap.put("cid", sonClass.getJSONObject(subi).getString("cid"));
                                    newmap.put("name", sonClass.getJSONObject(subi).getString("cName"));
                                    JSONArray thirdsonClass = sonClass.getJSONObject(subi).getJSONArray("sonClass");
                                    mSecondData.add(newmap);

                                    ArrayList mThirdData = new ArrayList();
                                    for (int third = 0; third < thirdsonClass.length(); third++) {
                                        HashMap<String, String> thirdmap = new HashMap<>();
                                        thirdmap.put("cid", thirdsonClass.getJSONObject(third).getString("cid"));
                                        thirdmap.put("name", thirdsonClass.getJSONObject(third).getString("cName"));
                                        mThirdData.add(thirdmap);
                                    }
                                    // Third-level lists are keyed by the second-level cid, which
                                    // is the key the picker uses after a second-level click.
                                    thirdMap.put(sonClass.getJSONObject(subi).getString("cid"), mThirdData);
                                }
                                secondMap.put(category.getString("cid"), mSecondData);
                            }
                            // Replaces all three fields on the main thread, the same thread on
                            // which showChooseClassType reads them.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mData = firstList;
                                    mSecondDataMapList = secondMap;
                                    mThirdDataMapList = thirdMap;
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    // Any parse or network failure keeps the previous tree and shows a
                    // load-failure toast.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CourserModifyActivity.this, "分类加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Shows a three-column category picker. Clicking a column fills the next one, and clicking a
     * third-level item commits the choice.
     */
    void showChooseClassType(){
        //弹出结构
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.all_type_select_layout,null);
        //三种类型
        ListView type1 = (ListView) v.findViewById(R.id.first_types);
        ListView type2 = (ListView)v.findViewById(R.id.second_types);
        ListView type3 = (ListView) v.findViewById(R.id.third_types);

        // Created before the listeners are attached so that the innermost listener can capture it
        // and dismiss the dialog.
        final Dialog dialog  = builder.create();
        //==============设置adapter
        type1.setAdapter(new TypeListAdapter(this,mData));
        type1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the clicked first-level cid to find its children. For example, clicking
                // index 0 looks up mSecondDataMapList under mData.get(0)'s cid.
                final ArrayList<HashMap<String, String>> type2Data = (ArrayList<HashMap<String, String>>) mSecondDataMapList.get(mData.get(i).get("cid"));
                type1_name = mData.get(i).get("name");
                // Each first-level click replaces the second column's adapter and listener. The
                // third column keeps its last contents until a second-level item is clicked.
                type2.setAdapter(new TypeListAdapter(CourserModifyActivity.this,type2Data));
                type2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                        // Uses the same cid scheme one level down, keyed by the clicked
                        // second-level entry.
                        final ArrayList<HashMap<String, String>> type3Data = (ArrayList<HashMap<String, String>>) mThirdDataMapList.get(type2Data.get(j).get("cid"));
                        type2_name = type2Data.get(j).get("name");
                        type3.setAdapter(new TypeListAdapter(CourserModifyActivity.this, type3Data));
                        type3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
                                // Only a third-level click changes roleCid, so backing out without
                                // reaching the third column leaves the category unchanged.
                                roleCid = type3Data.get(n).get("cid");
                                type3_name = type3Data.get(n).get("name");
                                // Qualified with the activity because the local ListViews named
                                // type1 to type3 shadow the activity's TextViews.
                                CourserModifyActivity.this.type1.setText(type1_name);
                                CourserModifyActivity.this.type2.setText(type2_name);
                                CourserModifyActivity.this.type3.setText(type3_name);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });
        dialog.show();
        // The builder was given no view, so the inflated picker becomes the window's content here.
        Window mywindow = dialog.getWindow();
        /*
         *必须在show后面才有效
         */
        mywindow.setContentView(v);
    }

    /**
     * Lists category maps from one level of the tree and shows each row's "name" value.
     */
    class TypeListAdapter extends BaseAdapter{
        private LayoutInflater layoutInflater;
        Context context;
        int current_postion = -1;
        private ArrayList<HashMap<String,String>> data;
        int which = 0;

        public TypeListAdapter(Context context,ArrayList data){
            this.context = context;
            this.data = data;
            this.which = which;
            this.current_postion = current_postion;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count follows the list passed in at construction; the adapter never copies
            // or refreshes it.
            return data.size();
        }

        @Override
        public Object getItem(int item){
            return data.get(item);
        }

        @Override
        public long getItemId(int id){
            // The item id is just the row position.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // Inflates a fresh row on every call instead of reusing convertView.
            View v = layoutInflater.inflate(R.layout.item_type_layout,null);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.view);
            TextView tv = (TextView) v.findViewById(R.id.tv_type_item);
            // String concatenation turns a missing "name" into the text "null" rather than
            // throwing.
            tv.setText(""+data.get(position).get("name"));
            return v;
        }
    }
}
