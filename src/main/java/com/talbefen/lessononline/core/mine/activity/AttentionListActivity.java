/*
 * Shows the user's followed shops as a paged list, drawn either as rows or as a grid, and lets the
 * user remove a follow while in edit mode. onCreate wires the header buttons, then initView
 * attaches both adapters and the refresh, load-more and click listeners. getData then fetches the
 * page in pageNum on a background thread. Both adapters read the same mData list, which is changed
 * only on the UI thread just before each notify, so switching layout or mode never refetches.
 * pageNum, totalPage and loadedPage together decide which page is asked for next and where pageNum
 * returns after a failed request.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.utils.ToastUtils;
import com.talbefen.lessononline.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionListActivity extends BaseActivity {
    /**
     * listView shows rows and listView2 shows the grid, with one hidden while the other shows;
     * pull-to-refresh, load-more and their end calls are wired only on listView.
     */
    CustomListView listView,listView2;
    private TabListAdapter mTabListAdapter;
    ImageView style;
    /**
     * The text of edit, 编辑 or 完成, is the only record of whether edit mode is on.
     */
    TextView edit,no_lesson;
    /**
     * One map per followed shop, with string values under keys such as sid, img, name, classname,
     * pic1 and pic2. Every adapter built in this class holds this same list, so it is only cleared
     * and refilled, never replaced.
     */
    ArrayList<HashMap<String,String>> mData=new ArrayList<>();
    private Handler mHandler=new Handler();
    /**
     * pageNum is the page asked for next or in flight; totalPage comes from the last successful
     * response and bounds load-more.
     */
    private int pageNum = 1;
    private int totalPage = 1;
    // The last page that was loaded successfully, 0 before any.
    private int loadedPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText("我的关注");
        no_lesson=(TextView)findViewById(R.id.no_lesson);
        style=(ImageView)findViewById(R.id.style);
        edit=(TextView)findViewById(R.id.edit);
        // Toggles between layouts: whichever list is showing is hidden, the other is shown, and
        // the icon switches to match.
        style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listView.isShown()) {
                    style.setImageResource(R.mipmap.list_icon);
                    listView.setVisibility(View.GONE);
                    listView2.setVisibility(View.VISIBLE);
                }
                else {
                    style.setImageResource(R.mipmap.grid_icon);
                    listView.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.GONE);
                }
            }
        });
        // Edit mode is switched by replacing both adapters with new ones over the same mData, mode
        // 1 showing each row's delete button and mode 0 hiding it. The label then names what the
        // next tap will do.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edit.getText().toString().equals("编辑")){
                    edit.setText("完成");
                    listView.setAdapter(new TabListAdapter(AttentionListActivity.this,mData,1));
                    listView.deferNotifyDataSetChanged();
                    listView2.setAdapter(new TabGridAdapter(AttentionListActivity.this,mData,1));
                    listView2.deferNotifyDataSetChanged();
                }
                else{
                    edit.setText("编辑");
                    listView.setAdapter(new TabListAdapter(AttentionListActivity.this,mData,0));
                    listView.deferNotifyDataSetChanged();
                    listView2.setAdapter(new TabGridAdapter(AttentionListActivity.this,mData,0));
                    listView2.deferNotifyDataSetChanged();
                }
            }
        });
        // These lookups must run before initView, which attaches adapters and listeners to both
        // lists; the click handlers above only run later, so they can read the fields safely.
        listView = (CustomListView) findViewById(R.id.listview);
        listView2 = (CustomListView) findViewById(R.id.listview2);
        // Rows are the starting layout, so the first tap on the style button switches to the grid.
        listView2.setVisibility(View.GONE);
        initView();
        getData();
    }

    private void initView() {
        // The list starts in mode 0, with delete buttons hidden.
        mTabListAdapter=new TabListAdapter(this,mData,0);
        listView.setAdapter(mTabListAdapter);
        listView.deferNotifyDataSetChanged();
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and the rows are dropped only when the new first
                // page arrives, so it is not appended to stale rows.
                pageNum = 1;
                getData();
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadListener() {

            @Override
            public void onLoad() {
                // Load-more advances only while pages remain. For example, with totalPage 3, pages
                // 2 and 3 are requested and the next pull shows the no-more-data toast. totalPage
                // stays 1 until a response arrives, so nothing more loads before that.
                if (pageNum < totalPage) {
                    pageNum++;
                    getData();
                } else {
                    ToastUtils.getInstance().showShortToastBottom("暂无更多数据!");
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Positions from the list count one ahead of mData, so pos 1 is index 0. An index
                // equal to mData.size(), one past the last row, opens nothing; otherwise the
                // shop's sid is passed to ShopShowActivity.
                int i = pos-1;
                if(i!=mData.size()) {
                    String sid=mData.get(i).get("sid");
                    Intent intent=new Intent(AttentionListActivity.this,ShopShowActivity.class);
                    intent.putExtra("sid",sid);
                    startActivity(intent);
                }
            }
        });
        listView2.setAdapter(new TabGridAdapter(this,mData,0));
        listView2.deferNotifyDataSetChanged();
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Same position mapping and target as the row list's handler.
                int i = pos-1;
                if(i!=mData.size()) {
                    String sid=mData.get(i).get("sid");
                    Intent intent=new Intent(AttentionListActivity.this,ShopShowActivity.class);
                    intent.putExtra("sid",sid);
                    startActivity(intent);
                }
            }
        });
    }

    void getData(){
        // The row count is taken before the request so the UI step can report how many rows this
        // page added. For example, 10 rows before and 20 after gives setResultSize(10). A first
        // page replaces all rows, so it counts from 0.
        final int page=pageNum;
        final int count=page==1?0:mData.size();
        // The request runs off the UI thread and captures page, so its result applies to the page
        // it asked for even if pageNum changes meanwhile. Each path ends by posting back to the UI
        // thread, either the success block or onDataFailed.
        new Thread(){
            @Override
            public void run() {
                HashMap<String,Object> parammap=new HashMap<String,Object>();
                // The token comes from the user info held in MyApplication.
                parammap.put("token",MyApplication.mUserInfo.token);
                parammap.put("pageNum",page);
                String function="Me/follow";
                try {
                    // A null result, a code other than 200, or any parse failure leaves mData and
                    // the list untouched. The refresh and load indicators are then still ended
                    // and pageNum goes back to the last loaded page.
                    String result= ServerProxy.net("https://api.example/index.php/Api/"+function,parammap,"POST");
                    if(result!=null){
                        JSONObject res=new JSONObject(result);
                        int code=res.getInt("code");
                        if(code==200){
                            JSONObject org_=res.getJSONObject("result");
                            // totalPage is written here on the worker thread and read on the UI
                            // thread by onLoad.
                            totalPage=org_.getInt("total_page");
                            JSONArray org_data=res.getJSONObject("result").getJSONArray("data");
                            // The rows are added to mData on the UI thread, next to the notify.
                            final ArrayList<HashMap<String,String>> rows=new ArrayList<>();
                            for (int i1 = 0; i1 < org_data.length(); i1++) {
                                JSONObject res_org=org_data.getJSONObject(i1);
                                HashMap<String,String> map=new HashMap<>();
                                // Each field is read with getString, which throws if the key is
                                // missing, so one incomplete entry sends the whole page to
                                // onDataFailed.
                                map.put("sid",res_org.getString("sId"));
                                map.put("img",res_org.getString("sImgURL"));
                                map.put("name",res_org.getString("sName"));
                                map.put("isOrganization",res_org.getString("isOrganization"));
                                map.put("isAppointment",res_org.getString("isAppointment"));
                                map.put("hotProduct",res_org.getString("hotProduct"));
                                map.put("lv",res_org.getString("sLV"));
                                map.put("shopInfo",res_org.getString("shopInfo"));
                                map.put("sale",res_org.getString("sale"));
                                map.put("followNum",res_org.getString("followNum"));
                                map.put("praise",res_org.getString("praise"));
                                // hotProduct is stored above as raw JSON text and is also walked
                                // here. Product names are joined with 、 into classname, and each
                                // product's image goes to pic1, pic2 and so on. For products A and
                                // B, classname is A、B with pic1 and pic2 set. With no products,
                                // classname is empty and no pic key exists, so the adapters fall
                                // back to img or hide the slots.
                                JSONArray products=res_org.getJSONArray("hotProduct");
                                String classname="";
                                for (int j = 0; j < products.length(); j++) {
                                    JSONObject product=products.getJSONObject(j);
                                    if(j>0)
                                        classname+="、";
                                    classname=classname+product.getString("pName");
                                    map.put("pic"+(j+1),product.getString("imgURL"));
                                }
                                map.put("classname",classname);
                                rows.add(map);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A first page replaces the rows and later pages append to
                                    // them. Both happen here so that mData changes only on the UI
                                    // thread the adapters read from.
                                    if (page == 1) mData.clear();
                                    mData.addAll(rows);
                                    // The page is recorded as loaded only once its rows are in
                                    // mData.
                                    loadedPage = page;
                                    // An empty result shows no_lesson and hides listView;
                                    // listView2 is left as it is.
                                    if (mData.isEmpty()) {
                                        no_lesson.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.INVISIBLE);
                                    } else {
                                        no_lesson.setVisibility(View.GONE);
                                        // listView is made visible again only when the grid is not
                                        // showing, so the chosen layout survives a reload.
                                        if (listView2.getVisibility() != View.VISIBLE)
                                            listView.setVisibility(View.VISIBLE);
                                    }
                                    listView.setResultSize(mData.size() - count);
                                    // Both lists are notified because either may be showing and
                                    // both hold mData.
                                    notifyAdapter(listView);
                                    notifyAdapter(listView2);
                                    LoadAndRefreshEnd();
                                }
                            });
                            // The return skips onDataFailed, so reaching the line below means no
                            // row update was posted.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onDataFailed(page);
            }
        }.start();
    }

    private void onDataFailed(final int page) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pageNum is rolled back only if no newer request has changed it. For example,
                // with loadedPage 2 and a failed page 3, pageNum goes back to 2, so the next
                // load-more asks for page 3 again; before any success it becomes 1.
                if (pageNum == page) pageNum = Math.max(loadedPage, 1);
                LoadAndRefreshEnd();
            }
        });
    }

    /**
     * The list returns a HeaderViewListAdapter when it has headers or footers, so the adapter is
     * unwrapped before notifying. An adapter that is not a BaseAdapter is left alone.
     */
    private void notifyAdapter(CustomListView lv) {
        ListAdapter a = lv.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        if (a instanceof BaseAdapter) ((BaseAdapter) a).notifyDataSetChanged();
    }

    /**
     * Ends both indicators on listView whichever one started the request, and runs after both
     * success and failure.
     */
    private void LoadAndRefreshEnd() {
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    /**
     * Removes the follow for sid on the server, then drops the row from mData. The row object is
     * captured now, not its index, so the right row is removed even if rows shift while the
     * request runs.
     */
    void delFollow(final String sid,final int position){
        final HashMap<String,String> row=mData.get(position);
        new Thread(){
            @Override
            public void run() {
                HashMap map=new HashMap();
                map.put("sId",sid);
                map.put("token",MyApplication.getUserInfo().token);
                String function="Me/delfollow";
                try {
                    String result=ServerProxy.net("https://api.example/index.php/Api/"+function,map,"POST");
                    Log.e("lesson",function+"  result is "+result);
                    // A null result shows nothing, a code other than 200 shows the server's
                    // message, and an exception shows a generic failure toast.
                    if (result!=null){
                        JSONObject res=new JSONObject(result);
                        int code=res.getInt("code");
                        if(code==200){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The row tapped is removed, wherever it is in the list by now.
                                    // Both adapters are then rebuilt in mode 1, since
                                    // deletion is only reachable in edit mode.
                                    mData.remove(row);
                                    listView.setAdapter(new TabListAdapter(AttentionListActivity.this,mData,1));
                                    listView.deferNotifyDataSetChanged();
                                    listView2.setAdapter(new TabGridAdapter(AttentionListActivity.this,mData,1));
                                    listView2.deferNotifyDataSetChanged();
                                }
                            });
                        }
                        else{
                            final String msg=res.getString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AttentionListActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AttentionListActivity.this,"操作失败，请稍后重试",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Row view over the shared mData, where mode 1 shows a delete button on each row. A new view
     * is inflated for every row rather than reusing convertView.
     */
    class TabListAdapter extends BaseAdapter{
        Context context;
        private ArrayList<HashMap<String,String>> data;
        private LayoutInflater layoutInflater;
        int mode;
        public TabListAdapter (Context context, ArrayList data,int mode) {
            this.context = context;
            this.data=data;
            this.mode=mode;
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
            // The item id is just the position.
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = layoutInflater.inflate(R.layout.item_famous_tab_list_layout, null);
            ImageView iv=(ImageView)v.findViewById(R.id.pic);
            TextView title=(TextView) v.findViewById(R.id.title),name=(TextView) v.findViewById(R.id.name),view=(TextView) v.findViewById(R.id.teacher_name),
                    pop=(TextView)v.findViewById(R.id.pop),praise=(TextView) v.findViewById(R.id.praise),sale=(TextView) v.findViewById(R.id.sale);
            final TextView del=(TextView)v.findViewById(R.id.del);
            if(mode==1)
                del.setVisibility(View.VISIBLE);
            else
                del.setVisibility(View.GONE);
            // The row map is captured so the delete button acts on this row's sid.
            final HashMap map=data.get(position);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delFollow(map.get("sid")+"",position);
                }
            });
            // The row picture is the first hot product's image if present, then the second's, then
            // the shop image img.
            if(map.get("pic1")!=null)
                Glide.with(context).load(map.get("pic1")).into(iv);
            else if(map.get("pic2")!=null)
                Glide.with(context).load(map.get("pic2")).into(iv);
            else
                Glide.with(context).load(map.get("img")).into(iv);
            name.setText(map.get("classname")+"");
            pop.setText(map.get("followNum")+"");
            praise.setText(map.get("praise")+"");
            sale.setText(map.get("sale")+"");
            title.setText(map.get("name")+"");
            return v;
        }
    }

    /**
     * Grid card over the same mData, with the same mode meaning as TabListAdapter. It shows up to
     * two product pictures and the shop image cropped to a circle.
     */
    class TabGridAdapter extends BaseAdapter{
        Context context;
        private ArrayList<HashMap<String,String>> data;
        private LayoutInflater layoutInflater;
        int mode;
        public TabGridAdapter (Context context, ArrayList data,int mode) {
            this.context = context;
            this.data=data;
            layoutInflater = LayoutInflater.from(context);
            this.mode=mode;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = layoutInflater.inflate(R.layout.item_famous_tab_grid_layout, null);
            final ImageView iv=(ImageView)v.findViewById(R.id.pic);
            ImageView pic1=(ImageView)v.findViewById(R.id.pic1),pic2=(ImageView)v.findViewById(R.id.pic2);
            ImageView level=(ImageView)v.findViewById(R.id.level);
            TextView name=(TextView) v.findViewById(R.id.name),view=(TextView)v.findViewById(R.id.info),
                    pop=(TextView)v.findViewById(R.id.pop),praise=(TextView) v.findViewById(R.id.praise),sale=(TextView) v.findViewById(R.id.sale);
            TextView del=(TextView)v.findViewById(R.id.del);
            if(mode==1)
                del.setVisibility(View.VISIBLE);
            else
                del.setVisibility(View.GONE);
            final HashMap map = data.get(position);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delFollow(map.get("sid")+"",position);
                }
            });
            // A missing picture slot is hidden. Views are inflated fresh, so no earlier row's
            // visibility carries over.
            if(map.get("pic1")!=null)
                Glide.with(context).load(map.get("pic1")).into(pic1);
            else
                pic1.setVisibility(View.GONE);
            if(map.get("pic2")!=null)
                Glide.with(context).load(map.get("pic2")).into(pic2);
            else
                pic2.setVisibility(View.GONE);
            // Glide loads the shop image as a bitmap, centre-cropped, and the custom target wraps
            // it in a circular RoundedBitmapDrawable before setting it.
            Glide.with(context).load(map.get("img")).asBitmap().centerCrop().into(new BitmapImageViewTarget(iv) {
                @Override
                protected void setResource(Bitmap resource) {
                    Log.e("date","glide resource is "+resource);
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    iv.setImageDrawable(circularBitmapDrawable);
                }
            });
            name.setText(map.get("classname")+"");
            view.setText(map.get("shopInfo")+"");
            pop.setText(map.get("followNum")+"");
            praise.setText(map.get("praise")+"");
            sale.setText(map.get("sale")+"");
            name.setText(map.get("name")+"");
            return v;
        }
    }
}
