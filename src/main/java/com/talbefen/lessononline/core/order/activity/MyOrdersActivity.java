/*
 * Order list screen with six filter tabs. The parallel arrays SCREENS and TITLES define one text
 * tab and one PaymentFragment per index. Tab row and ViewPager are kept in step through
 * changeSelectedTabState, which recolors the tabs and moves the pager. onCreate builds the tabs,
 * then the pager, and only then selects index 0, because that method touches both.
 */
package com.talbefen.lessononline.core.order.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.order.fragment.PaymentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：每个tab是一个PaymentFragment，按Order/order的screen筛选，选中时重新加载（见PaymentFragment.setUserVisibleHint）
 */
public class MyOrdersActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    // screen: "" 全部, "0" 待付款, "1" 已完成, "2" 已取消, "3" 拼团, "4" 定金（需求订单）
    private static final String[] SCREENS = {"", "0", "1", "2", "3", "4"};
    /**
     * Must keep the same length and order as SCREENS: TITLES[i] labels the fragment built from
     * SCREENS[i].
     */
    private static final String[] TITLES = {"全部", "待付款", "已完成", "已取消", "拼团中", "定金"};

    private ViewPager mVp_my_orders;
    private List<TextView> mTabs = new ArrayList<>();
    private List<Fragment> mFragment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        ((TextView) findViewById(R.id.tv_common_title)).setText("我的订单");
        mVp_my_orders = (ViewPager) findViewById(R.id.vp_my_orders);
        initTabs();
        initViewPager();
        changeSelectedTabState(0);
    }

    private void initTabs() {
        LinearLayout tabLayout = (LinearLayout) findViewById(R.id.ll_my_orders_tabs);
        for (int i = 0; i < TITLES.length; i++) {
            final int position = i;
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            // Converts 10 dp to pixels. At density 2.0 that gives 20 px of padding above and below
            // the text.
            int padding = Math.round(10 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSelectedTabState(position);
                }
            });
            // Width 0 with weight 1 splits the row equally among the six tabs.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mTabs.add(tab);
        }
    }

    private void initViewPager() {
        // Clearing first keeps exactly one fragment per SCREENS entry, so page index i always
        // matches SCREENS[i].
        mFragment.clear();
        for (String screen : SCREENS) {
            PaymentFragment fragment = new PaymentFragment();
            // 必须在第一次onResume之前设置
            fragment.setScreen(screen);
            mFragment.add(fragment);
        }
        // The adapter hands out the pre-built instances by position, so tab index, screen value
        // and page index agree.
        mVp_my_orders.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        });
        mVp_my_orders.addOnPageChangeListener(this);
    }

    /**
     * Shared by tab clicks and by swipes through onPageSelected, so the highlight follows either
     * input. The chosen index turns green and every other tab turns gray.
     */
    private void changeSelectedTabState(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setTextColor(Color.parseColor(i == position ? "#66cc66" : "#666666"));
        }
        mVp_my_orders.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        changeSelectedTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
