/*
 * Shows demand categories as up to nine tabs above a ViewPager of DemandListFragment pages, one
 * per category. getTabs loads the categories on a worker thread into `tabsList`, then sends what=1
 * to `mHandler`, which shows and labels the tabs and builds the pager on the main thread. Tab
 * clicks and page swipes both reset every tab color and then highlight one index, which keeps the
 * highlighted tab in step with the visible page. The mark-record link opens MarkRecordActivity.
 */
package com.talbefen.lessononline.core.demand.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.demand.fragment.DemandListFragment;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DemandListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
LinearLayout tabLayout, famous_layout;
ViewPager viewPager;
TextView tab1,tab2,tab3,tab4,tab5,tab6,tab7,tab8,tab9,mark_record;
/**
 * Holds tab1 through tab9 in fixed order; index i pairs with tabsList entry i and pager page i.
 */
ArrayList<TextView> tabTextView = new ArrayList<>();
/**
 * Filled on the worker thread and read by the handler only after the what=1 message arrives.
 */
ArrayList<HashMap<String,String>> tabsList = new ArrayList<>();
private List<Fragment> mFragment = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_list);
        ImageView back_layout = (ImageView) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText("需求列表");
        initViews();
        mark_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DemandListActivity.this, MarkRecordActivity.class);
                startActivity(intent);
            }
        });

    }
    public void initViews(){
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        tab1 = (TextView) findViewById(R.id.tab1);
        tab2 = (TextView) findViewById(R.id.tab2);
        tab3 = (TextView) findViewById(R.id.tab3);
        tab4 = (TextView) findViewById(R.id.tab4);
        tab5 = (TextView) findViewById(R.id.tab5);
        tab6 = (TextView) findViewById(R.id.tab6);
        tab7 = (TextView) findViewById(R.id.tab7);
        tab8 = (TextView) findViewById(R.id.tab8);
        tab9 = (TextView) findViewById(R.id.tab9);
        mark_record = (TextView) findViewById(R.id.mark_record);


        tabTextView.clear();
        tabTextView.add(tab1);
        tabTextView.add(tab2);
        tabTextView.add(tab3);
        tabTextView.add(tab4);
        tabTextView.add(tab5);
        tabTextView.add(tab6);
        tabTextView.add(tab7);
        tabTextView.add(tab8);
        tabTextView.add(tab9);

        // All tabs start hidden, and only those that receive a category are shown. Hidden tabs
        // cannot be clicked, so onClick only sees indexes that have a page.
        for (int i=0;i<tabTextView.size();i++){
            tabTextView.get(i).setVisibility(View.GONE);
            tabTextView.get(i).setOnClickListener(this);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        famous_layout = (LinearLayout) findViewById(R.id.famous_layout);
        getTabs();
    }
    public void getTabs(){
        // Cleared on the calling thread before the worker starts appending entries.
        tabsList.clear();
        new Thread(){
            @Override
            public void run() {
                try {

                    String result = ServerProxy.net("https://server.example/index.php/Api/Cate/index", null, "POST");
                    Log.e("lesson", "cate index result is " + result);
                    // A null body or a code other than 200 sends no message, so the tabs stay
                    // hidden and the pager gets no adapter.
                    if (result != null) {
                        JSONObject res = new JSONObject(result);
                        Log.i("res",res.toString());
                        int code = res.getInt("code");
                        if (code == 200) {
                       JSONObject resultJson = res.getJSONObject("result");
                            JSONArray data = resultJson.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject tab = data.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("cid", tab.getString("cid"));
                                map.put("cName", tab.getString("cName"));

                                map.put("sonClass", tab.getString("sonClass"));
                                tabsList.add(map);
                            }
                            // Sent only after the whole array has parsed; an exception on any
                            // entry skips the message, and the tabs stay hidden.
                            mHandler.sendEmptyMessage(1);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

/**
 * Created during field initialization on the main thread, so it uses the main Looper and
 * handleMessage can touch views.
 */
Handler mHandler = new Handler(new Handler.Callback() {

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Bounded by both lists. For example, 12 categories show nine tabs, while 4
                // categories show tab1 through tab4 and leave the other five hidden.
                for (int i = 0; i < tabsList.size() && i < tabTextView.size(); i++){
                    tabTextView.get(i).setVisibility(View.VISIBLE);
                    tabTextView.get(i).setText(tabsList.get(i).get("cName"));


                }
                changeTextViewColor();
                // Highlights the first tab to match page 0, which the pager shows after its
                // adapter is set.
                changeSelectedTabState(0);
                initMainViewPager();
                break;
            default:
                break;
        }
        return true;
    }
});

void changeTextViewColor() {
    for (int i = 0; i < tabTextView.size(); i++)
        tabTextView.get(i).setTextColor(Color.parseColor("#666666"));
}

void changeSelectedTabState(int position) {
    // Guards against an index past the nine tabs, which would otherwise throw.
    if (position < tabTextView.size())
        tabTextView.get(position).setTextColor(Color.parseColor("#66cc66"));
}


    void initMainViewPager() {
        mFragment.clear();
        // Uses the same bound as the tab loop, so page i matches tab i. For example, 12 categories
        // give nine pages, one for each visible tab.
        for (int i = 0; i < tabTextView.size() && i < tabsList.size(); i++){
            DemandListFragment tabFragment = new DemandListFragment();
            tabFragment.setCid(tabsList.get(i).get("cid"));
            mFragment.add(tabFragment);
        }


        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        changeTextViewColor();
        changeSelectedTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Only the tab views register this listener, so the loop always finds the clicked tab's
        // index; the default 0 is never reached from a tab.
        changeTextViewColor();
        int position = 0;
        for (int i = 0; i < tabTextView.size(); i++)
            if (v == tabTextView.get(i))
                position = i;
        changeSelectedTabState(position);
        viewPager.setCurrentItem(position);

    }
}
