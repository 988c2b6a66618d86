/*
 * Shows the user's saved addresses and returns the one tapped to the calling screen. Every
 * onResume starts a worker thread that fetches the list from the server and turns each entry into
 * a row map. It then signals the main-thread handler to rebuild the list adapter. The add button
 * opens a separate screen, and coming back from it reloads the list. A tap packs the row's fields
 * into an Intent, sets result code 222 and finishes.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsualAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    ListView addressListView;
    /**
     * Replaced wholesale by each refresh on the worker thread; row positions index into it when an
     * item is tapped.
     */
    List<Map<String,Object>> mData;
    TextView address_add;
    //定义一个handle更新数据
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    UsualAddressCustomAdapter adapter = new UsualAddressCustomAdapter(UsualAddressActivity.this,mData);
                    addressListView.setAdapter(adapter);
                    addressListView.deferNotifyDataSetChanged();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usual_address);

        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText("地址管理");


        addressListView = (ListView) findViewById(R.id.listview);
        address_add = (TextView) findViewById(R.id.add);
        addressListView.setOnItemClickListener(this);

        // Opens the add-address screen; no result is awaited because onResume reloads the list
        // anyway.
        MainActivityOnClickListener listener = new MainActivityOnClickListener();
        address_add.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here covers both the first display and the return from the add screen.
        refreshData();
    }
    public void refreshData(){
        /**
         * 创建线程，从服务器获取数据，然后将其解析发送给handler
         */
        new Thread(){
            @Override
            public void run() {
                mData = getData();
                mHandler.sendEmptyMessage(0);
            }
        }.start();

    }

    /**
     * Returns an empty list when there is no token, the reply code is not 200, or any step throws,
     * so the screen then shows no rows.
     */
    private List<Map<String,Object>> getData() {

        List<Map<String,Object>> data=new ArrayList<>();
        if(!TextUtils.isEmpty(MyApplication.getUserInfo().token)){
            HashMap<String,String> datamap=new HashMap<>();
            datamap.put("token", MyApplication.mUserInfo.token);
            try{
                String result = ServerProxy.net("https://api.example/index.php/Api/Jifen/address", datamap, "POST");
                Log.e("lesson", "Jifen/address result is "+result);
                JSONObject resdada = new JSONObject(result);
                if(resdada.getInt("code")==200){
                    JSONArray datas = resdada.getJSONArray("result");
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject res = datas.getJSONObject(i);
                        HashMap<String,Object> map=new HashMap<>();
                        map.put("address_num",res.getString("address_id"));
                        map.put("address_message",res.getString("address"));
                        map.put("name",res.getString("name"));
                        map.put("phone",res.getString("phone"));
                        map.put("province",res.getString("province"));
                        map.put("city",res.getString("city"));
                        map.put("area",res.getString("area"));
                        // Status "0" marks a non-default address, shown with the grey "set as
                        // default" icon and label; any other value is shown as the default in
                        // yellow.
                        if(res.getString("status").equals("0")){
                            map.put("address_setting",R.mipmap.new051);
                            map.put("address_name_setting","设为默认");
                            map.put("address_color",getResources().getColor(R.color.address_color_gray));
                        }else{
                            map.put("address_setting",R.mipmap.new050);
                            map.put("address_name_setting","默认地址");
                            map.put("address_color",getResources().getColor(R.color.address_color_yellow));
                        }
                        data.add(map);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return data;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent=new Intent();
        // Each value is joined to an empty string, so a missing key arrives as the text "null"
        // rather than as null.
        intent.putExtra("address",""+mData.get(i).get("address_message"));
        intent.putExtra("address_id",""+mData.get(i).get("address_num"));
        intent.putExtra("province",""+mData.get(i).get("province"));
        intent.putExtra("city",""+mData.get(i).get("city"));
        intent.putExtra("area",""+mData.get(i).get("area"));
        intent.putExtra("name",""+mData.get(i).get("name"));
        intent.putExtra("phone",""+mData.get(i).get("phone"));
        // Result code 222 and these extra names are what the caller reads to fill in its chosen
        // address.
        setResult(222, intent);
        finish();
    }

    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.add:    //点击添加按钮，打开添加地址页面
                    Intent intent = new Intent(UsualAddressActivity.this, UsualAddressAddActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
