/*
 * Shows a two-pane catalogue, with categories in a ListView on the left and the goods of the
 * chosen category in a grid on the right. getType fetches the categories on a worker thread,
 * installs ListAdapter on the UI thread, and then requests the goods of index 2. Tapping a
 * category clears the goods and calls goodType, which fetches that category on its own thread.
 * goodPosition marks the newest request so that older replies are dropped. Tapping a good stores
 * its good_id. Both adapters read the shared lists by reference, so the lists are changed in
 * place.
 */
package com.talbefen.lessononline.core.mall.activity;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.view.NonScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallTypeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back_layout;
    private ListView listView;
    private NonScrollGridView gridView;

    /**
     * Categories as maps with type_id and name. They are appended by getType's worker thread and
     * read by ListAdapter and goodType.
     */
    private List<HashMap<String,String>> typedata = new ArrayList<HashMap<String, String>>();
    /**
     * Goods of the last accepted category, as maps with good_id, price, img and details.
     * GridAdapter keeps a reference to this list, so it is cleared and refilled rather than
     * replaced.
     */
    private List<HashMap<String,String>> gooddata = new ArrayList<HashMap<String, String>>();
    private ListAdapter listAdapter;
    private int goodPosition = -1;//最近一次请求的分类位置
    /**
     * Set by taps on the grid, and null until the first one.
     */
    private String goodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_type);
        // init must come first, because getType's runnable and the two listeners below all use
        // listView and gridView.
        init();
        getType();

        //左边listview的item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared before the new fetch, so the grid is empty while the new category loads.
                gooddata.clear();
                goodType(position);
                // The highlight moves and the list is redrawn right away, before the new goods
                // arrive.
                listAdapter.setSelectedPosition(position);
                listAdapter.notifyDataSetInvalidated();
            }
        });
        //右边gridview的item点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes gooddata directly, which matches because GridAdapter shows that
                // same list in order.
                goodId = gooddata.get(position).get("good_id");
            }
        });
    }

    /**
     * 获取左边分类菜单
     */
    private void getType() {
        new Thread(){
            @Override
            public void run() {
                HashMap<String,String> map = new HashMap<String,String>();
                try {
                    // The request sends an empty parameter map.
                    String resultmsg = ServerProxy.net("https://lessons.example/index.php/Api/Jifen/fenlei", map, "POST");
                    Log.e("lesson", "Jifen/fenlei result is " + resultmsg);

                    if(null != resultmsg) {
                        JSONObject res_result = new JSONObject(resultmsg);
                        if (res_result.getInt("code") == 200) {
                            JSONObject res = res_result.getJSONObject("result");

                            JSONArray array = res.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++){
                                JSONObject object = array.getJSONObject(i);
                                HashMap<String,String> hash = new HashMap<String, String>();
                                String type_id = object.getString("type_id");
                                String name = object.getString("name");
                                hash.put("type_id",type_id);
                                hash.put("name",name);
                                // Rows are added on the worker thread, and the adapter that reads
                                // them is created only afterwards on the UI thread.
                                typedata.add(hash);
                            }
                            MallTypeActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    listAdapter = new ListAdapter(MallTypeActivity.this, typedata);
                                    listView.setAdapter(listAdapter);
                                    listView.deferNotifyDataSetChanged();
                                    // At start-up this loads the third category. With four
                                    // categories it requests index 2, and with two or fewer no
                                    // goods are requested, so the grid stays empty.
                                    if (typedata.size() > 2) goodType(2);
                                }
                            });

                        }
                    }
                }catch (Exception e){
                    // Network, JSON or missing-key errors are only printed, and the list is left
                    // without an adapter.
                    e.printStackTrace();
                }

            }
        }.start();

    }

    /**
     * 获取右边菜单
     * @param position 左边分类的位置
     */
    private void goodType(final int position) {
        // This is set on the calling thread before the worker starts, so the check on the UI
        // thread always compares against the newest request.
        goodPosition = position;
        // Each call starts its own thread. On the UI thread the goods of the latest request
        // replace gooddata; a reply to an older request is dropped.
        new Thread(){

            @Override
            public void run() {
                HashMap<String,String> map = new HashMap<String,String>();
                // position must be inside typedata. It comes either from a tapped list row or from
                // the size check in getType.
                map.put("type_id",typedata.get(position).get("type_id"));
                try {
                    String resultmsg = ServerProxy.net("https://lessons.example/index.php/Api/Jifen/leipin", map, "POST");
                    Log.e("lesson", "Jifen/leipin result is " + resultmsg);
                    if(null != resultmsg) {
                        JSONObject res_result = new JSONObject(resultmsg);
                        if (res_result.getInt("code") == 200) {
                            JSONObject res = res_result.getJSONObject("result");

                            JSONArray array = res.getJSONArray("list");
                            // Goods are collected in a local list so that gooddata itself is
                            // changed only on the UI thread.
                            final List<HashMap<String,String>> list = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < array.length(); i++){
                                JSONObject object = array.getJSONObject(i);
                                HashMap<String,String> hash = new HashMap<String, String>();
                                String good_id = object.getString("good_id");
                                String price = object.getString("price");
                                String img = object.getString("img");
                                String details = object.getString("details");
                                hash.put("good_id",good_id);
                                hash.put("price",price);
                                hash.put("img",img);
                                hash.put("details",details);
                                list.add(hash);
                            }
                            MallTypeActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // Example: taps on 1 and then 3 leave goodPosition at 3, so
                                    // the reply for 1 returns here, even if it arrives last. Two
                                    // requests for the same category both pass, but clear before
                                    // addAll makes the later reply replace the earlier one instead
                                    // of doubling the goods.
                                    if (position != goodPosition) return;
                                    gooddata.clear();
                                    gooddata.addAll(list);
                                    // Each accepted reply installs a new GridAdapter that wraps
                                    // the same gooddata list.
                                    gridView.setAdapter(new GridAdapter(MallTypeActivity.this,gooddata));
                                    gridView.deferNotifyDataSetChanged();
                                }
                            });

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * 初始化
     */
    private void init() {
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        listView = (ListView) findViewById(R.id.listView);
        gridView = (NonScrollGridView) findViewById(R.id.gridview);
        back_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * 左边listview的适配器
     */
    class ListAdapter extends BaseAdapter{

        private Context context;
        private List<HashMap<String, String>> data;
        private LayoutInflater inflater;
        public ListAdapter(Context c,List<HashMap<String, String>> l){
            context = c;
            data = l;
            inflater = LayoutInflater.from(context);
        }
        /**
         * This starts at 0, so the first category is drawn highlighted until a row is tapped.
         */
        private int selectedPosition = 0;
        //点击item后显示点击到的item
        public void setSelectedPosition(int selectedPosition)
        {
            this.selectedPosition = selectedPosition;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView. The Headler tag caches the name view, so
            // findViewById runs only when a row is first inflated.
            Headler headler = null;
            if (convertView == null){
                headler = new Headler();
                convertView = inflater.inflate(R.layout.mall_type_list_item, null);
                headler.name = (TextView)convertView.findViewById(R.id.name);
                convertView.setTag(headler);
            }else {
                headler = (Headler)convertView.getTag();
            }

            // Both branches set a color, because a reused row may still have the other color.
            if(selectedPosition == position){
                headler.name.setTextColor(getResources().getColor(R.color.text_black_color));
            }else{
                headler.name.setTextColor(getResources().getColor(R.color.ad_color));
            }
            headler.name.setText(data.get(position).get("name"));

            return convertView;
        }
        class Headler{
            TextView name;
        }
    }

    /**
     * 右边gridview的适配器
     */
    class GridAdapter extends BaseAdapter{

        private Context context;
        private List<HashMap<String, String>> data;
        private LayoutInflater inflater;
        public GridAdapter(Context c,List<HashMap<String, String>> l){
            context = c;
            data = l;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Headler headler = null;
            // This uses the same holder pattern as the category list, caching the image, name and
            // points views in the tag.
            if (convertView == null){
                headler = new Headler();
                convertView = inflater.inflate(R.layout.mall_type_grid_item, null);
                headler.name = (TextView)convertView.findViewById(R.id.name);
                headler.image = (ImageView)convertView.findViewById(R.id.image);
                headler.integral = (TextView)convertView.findViewById(R.id.integral);
                convertView.setTag(headler);
            }else {
                headler = (Headler)convertView.getTag();
            }
            //图片
            Glide.with(context).load(data.get(position).get("img")).into(headler.image);
            //名称
            headler.name.setText(data.get(position).get("details"));
            //积分
            headler.integral.setText("积分:"+data.get(position).get("price"));
            return convertView;
        }
        class Headler{
            ImageView image;
            TextView name;
            TextView integral;
        }
    }

}
