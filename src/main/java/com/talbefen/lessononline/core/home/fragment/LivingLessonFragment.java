/*
 * Loads lesson categories from the server on a worker thread and turns them into up to nine tabs,
 * with a ViewPager holding one LivingLessonTabFragment per visible tab. The worker fills tabsList
 * and then sends message 1 to mHandler. The handler shows and labels the tabs, highlights the
 * first one and builds the pager. Tab clicks and page swipes both repaint the tabs: every tab goes
 * to the normal color, then the selected index gets the highlight. Message 0 sets up the banner
 * from imageList and titleList.
 */
package com.talbefen.lessononline.core.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LivingLessonFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener{
    /**
     * Read by handler case 0 as the banner's image paths and titles.
     */
    ArrayList<String> imageList = new ArrayList<String>();
    ArrayList<String> titleList = new ArrayList<String>();
    /**
     * One map per category in server order, with keys cid, cName and sonClass. Index i is both tab
     * i and pager page i.
     */
    ArrayList<HashMap<String, String>> tabsList = new ArrayList<HashMap<String,String>>();
    /**
     * The nine tab views in on-screen order. A view's index here is the page position used by
     * onClick and onPageSelected.
     */
    ArrayList<TextView> tabTextView = new ArrayList<TextView>();

    Banner banner;

    private List<Fragment> mFragment =new ArrayList<Fragment>();

    LinearLayout famous_layout;
    LinearLayout tabLayout;
    TextView tab1, tab2, tab3, tab4, tab5, tab6, tab7, tab8, tab9;
    ViewPager viewPager;

    String function = "";

    public void setFunction(String function) {
        this.function = function;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.living_lesson_layout, container, false);

        banner = (Banner) view.findViewById(R.id.banner);

        tabLayout = (LinearLayout) view.findViewById(R.id.tab_layout);
        tab1 = (TextView) view.findViewById(R.id.tab1);
        tab2 = (TextView) view.findViewById(R.id.tab2);
        tab3 = (TextView) view.findViewById(R.id.tab3);
        tab4 = (TextView) view.findViewById(R.id.tab4);
        tab5 = (TextView) view.findViewById(R.id.tab5);
        tab6 = (TextView) view.findViewById(R.id.tab6);
        tab7 = (TextView) view.findViewById(R.id.tab7);
        tab8 = (TextView) view.findViewById(R.id.tab8);
        tab9 = (TextView) view.findViewById(R.id.tab9);
        // The list is a field, so a recreated view would otherwise be appended after the stale
        // views and shift every index.
        tabTextView.clear();
        tabTextView.add(tab1);tabTextView.add(tab2);tabTextView.add(tab3);
        tabTextView.add(tab4);tabTextView.add(tab5);tabTextView.add(tab6);
        tabTextView.add(tab7);tabTextView.add(tab8);tabTextView.add(tab9);
        // Every tab starts hidden. Handler case 1 reveals only the tabs that have a category.
        for (int i=0; i<tabTextView.size(); i++) {
            tabTextView.get(i).setVisibility(View.GONE);
            tabTextView.get(i).setOnClickListener(this);
        }
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        famous_layout = (LinearLayout) view.findViewById(R.id.famous_layout);

        // Started only after the views are bound, because handler case 1 writes to tabTextView and
        // viewPager.
        getTabs();

        return view;
    }

    /**
     * The Handler is built without a Looper, so it runs on the thread that constructed the
     * fragment. Worker threads post here instead of touching views themselves.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    //设置banner样式
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    //设置指示器位置
                    banner.setIndicatorGravity(BannerConfig.CENTER);
                    //设置是否自动轮播
                    banner.isAutoPlay(true);
                    //设置轮播时间
                    banner.setDelayTime(5000);
                    //设置图片加载器
                    banner.setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            Log.e("lesson","path is " + path);
                            // Uses the application context, so the Glide request follows the
                            // application's lifecycle rather than the activity's.
                            Glide.with(context.getApplicationContext())
                                    .load(path)
                                    .into(imageView);
                        }
                    });
                    //设置轮播要显示的标题
                    banner.setBannerTitles(titleList);
                    //设置轮播图片
                    banner.setImages(imageList)
                            //banner设置方法全部调用完毕时最后调用
                            .start();
                    break;
                // Runs once the categories are loaded.
                case 1:
                    // The screen may have been left before the categories arrived.
                    if (getActivity() == null) {
                        break;
                    }
                    // Categories past the ninth have no view. For example, 12 categories show all
                    // nine tabs, while 3 categories show only tab1 to tab3.
                    for (int i=0; i<tabsList.size(); i++) {
                        if (i<tabTextView.size()) {
                            tabTextView.get(i).setVisibility(View.VISIBLE);
                            tabTextView.get(i).setText(tabsList.get(i).get("cName"));
                        }
                    }

                    // Order matters here: changeSelectedTabState colors only one view, so the
                    // others must be reset first.
                    changeTextViewColor();
                    changeSelectedTabState(0);

                    initMainViewPager();
                    break;
            }
            return true;
        }
    });

    /**
     * Clears tabsList and fetches categories on a new thread. A null result, a code other than 200
     * or any exception sends no message, so the tabs stay hidden and no pager is built. A missing
     * key in one entry stops the loop, but the entries added before it stay in tabsList.
     */
    void getTabs() {
        tabsList.clear();

            Thread loadTabsThread = new Thread() {
                @Override
                public void run() {
                    try {
                        String result = ServerProxy.net("https://api.example/index.php/Api/Cate/index", null, "POST");
                        Log.e("lesson", "cate index result is " + result);
                        if (result != null) {
                            JSONObject res = new JSONObject(result);
                            if (res.getInt("code") == 200) {
                                JSONArray data = res.getJSONObject("result").getJSONArray("data");
                                for (int i=0; i<data.length(); i++) {
                                    JSONObject tab = data.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("cid", tab.getString("cid"));
                                    map.put("cName", tab.getString("cName"));
                                    map.put("sonClass", tab.getString("sonClass"));
                                    tabsList.add(map);
                                }

                                // Sent only after the loop, so the handler sees the complete list.
                                mHandler.sendEmptyMessage(1);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };

            loadTabsThread.start();
    }

    void changeTextViewColor() {
        for (int i=0; i<tabTextView.size(); i++) {
            tabTextView.get(i).setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * An index at or beyond the number of tab views is ignored.
     */
    void changeSelectedTabState(int i) {
        if (i<tabTextView.size()) {
            tabTextView.get(i).setTextColor(Color.parseColor("#66cc66"));
        }
    }

    /**
     * Builds one page per visible tab, which is the smaller of nine and the category count. For
     * example, 12 categories give 9 pages, so page positions line up with tab indices. Each page
     * gets its category id and the API path it appends to the base URL.
     */
    void initMainViewPager(){
        mFragment.clear();
        for (int i=0; i<tabTextView.size() && i<tabsList.size(); i++) {
            LivingLessonTabFragment tabFragment = new LivingLessonTabFragment();
            tabFragment.setCid(tabsList.get(i).get("cid"));
            tabFragment.setFunction("Threeindex/livebmore");
            mFragment.add(tabFragment);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
        // Registers this fragment so that swiping also moves the highlight.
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
        changeTextViewColor();

        int position = 0;
        for (int i=0; i<tabTextView.size(); i++) {
            if (v == tabTextView.get(i)) {
                position = i;
            }
        }

        changeSelectedTabState(position);
        viewPager.setCurrentItem(position);
    }
}
