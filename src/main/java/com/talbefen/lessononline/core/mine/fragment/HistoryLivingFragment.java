/*
 * Hosts three history tabs in a ViewPager: HistoryLivingChildFragment, HistoryYueChildFragment and
 * HistoryDingChildFragment. Tab clicks and page swipes both go through changeSelectedTabState,
 * which highlights one tab and moves the pager. Both paths also set delType for the visible tab.
 * confirmDeleteAll passes that delType to the matching child, which then shows its own delete-all
 * confirmation.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryLivingFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tv_tab1)
    TextView mTv_tab1;
    @BindView(R.id.v_tab1)
    View mV_tab1;
    @BindView(R.id.tv_tab2)
    TextView mTv_tab2;
    @BindView(R.id.v_tab2)
    View mV_tab2;
    @BindView(R.id.tv_tab3)
    TextView mTv_tab3;
    @BindView(R.id.v_tab3)
    View mV_tab3;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    ArrayList<String> imageList = new ArrayList<>();
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<HashMap<String, String>> tabsList = new ArrayList<>();
    /**
     * Holds the child fragments in page order: index 0 live, 1 Yue, 2 Ding. The adapter serves
     * pages from this list.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    private HistoryLivingChildFragment historyLivingChildFragment;
    private HistoryYueChildFragment historyYueChildFragment;
    private HistoryDingChildFragment historyDingChildFragment;

    /**
     * 0, 2 and 3 stand for tabs 1, 2 and 3. The value is set in clickButton and onPageSelected and
     * starts at 0, the first tab.
     */
    private int delType = 0;


    /**
     * Maps delType to a child: 0 to the live tab, 2 to the second and 3 to the third. Any other
     * value does nothing. The child fields are set only after initViewPager has run.
     */
    public void confirmDeleteAll() {
        if(delType==0){
            historyLivingChildFragment.setDelType(delType);
        }else if(delType==2){
            historyYueChildFragment.setDelType(delType);
        }else if(delType==3){
            historyDingChildFragment.setDelType(delType);
        }
    }

    @Override
    protected View createView(LayoutInflater layout, ViewGroup container, Bundle savedInstanceState) {
        return layout.inflate(R.layout.living_history_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Styling the first tab here matches the starting delType of 0.
        changeSelectedTabState(0);
        initViewPager();
    }

    @OnClick({R.id.ll_tab1, R.id.ll_tab2, R.id.ll_tab3})
    public void clickButton(View view) {
        // Each case sets delType and then moves the pager. When the page actually changes,
        // onPageSelected computes the same delType again.
        switch (view.getId()) {
            case R.id.ll_tab1:
                delType = 0;
                changeSelectedTabState(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_tab2:
                delType = 2;
                changeSelectedTabState(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_tab3:
                delType = 3;
                changeSelectedTabState(2);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    private void initViewPager() {
        // Cleared first so that building the pager again does not add a second set of children
        // after the first.
        mFragment.clear();
        historyLivingChildFragment = new HistoryLivingChildFragment();
        mFragment.add(historyLivingChildFragment);
        historyYueChildFragment = new HistoryYueChildFragment();
        mFragment.add(historyYueChildFragment);
        historyDingChildFragment = new HistoryDingChildFragment();
        mFragment.add(historyDingChildFragment);

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    historyLivingChildFragment = (HistoryLivingChildFragment) fragment;
                } else if (position == 1) {
                    historyYueChildFragment = (HistoryYueChildFragment) fragment;
                } else if (position == 2) {
                    historyDingChildFragment = (HistoryDingChildFragment) fragment;
                }
                return fragment;
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 3 covers all three pages, so no child is destroyed when it is off screen, and
        // all three are created and load their data up front.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Greys all three labels and hides all three indicators, then highlights one. A position
     * outside 0 to 2 leaves every tab grey.
     */
    private void changeSelectedTabState(int position) {
        mTv_tab1.setTextColor(Color.parseColor("#666666"));
        mTv_tab2.setTextColor(Color.parseColor("#666666"));
        mTv_tab3.setTextColor(Color.parseColor("#666666"));
        mV_tab1.setVisibility(View.INVISIBLE);
        mV_tab2.setVisibility(View.INVISIBLE);
        mV_tab3.setVisibility(View.INVISIBLE);
        switch (position) {
            case 0:
                mTv_tab1.setTextColor(Color.parseColor("#66cc66"));
                mV_tab1.setVisibility(View.VISIBLE);
                break;
            case 1:
                mTv_tab2.setTextColor(Color.parseColor("#66cc66"));
                mV_tab2.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTv_tab3.setTextColor(Color.parseColor("#66cc66"));
                mV_tab3.setVisibility(View.VISIBLE);
                break;
        }
        // When this is reached from onPageSelected, position is already the current page, so the
        // pager does not change page again.
        viewPager.setCurrentItem(position);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps tab styling and delType in step with swipes.
        delType = position == 0 ? 0 : position + 1;
        changeSelectedTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
