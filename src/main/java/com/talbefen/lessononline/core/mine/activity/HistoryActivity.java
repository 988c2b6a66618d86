/*
 * Shows the browsing history as two ViewPager pages, video and live, with two tab labels above
 * them. Tapping a tab and swiping a page both go through changeSelectedTabState, which recolours
 * the labels and sets the current item. The "清空" button asks whichever fragment is on the current
 * page to delete everything. The adapter's instantiateItem updates the stored fragments, so the
 * button acts on the instances that are actually attached.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.fragment.HistoryLivingFragment;
import com.talbefen.lessononline.core.mine.fragment.HistoryVideoFragment;

import java.util.ArrayList;
import java.util.List;

/** 浏览记录：视频、直播两个tab，右上角清空当前tab的记录 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView mTv_common_title;
    private TextView mTv_common_right;
    private TextView mTv_history_video;
    private TextView mTv_history_living;
    private ViewPager mVp_history;

    private HistoryVideoFragment historyVideoFragment;
    private HistoryLivingFragment historyLivingFragment;
    /**
     * Position 0 holds the video fragment and position 1 the live fragment, matching the tab
     * indexes passed to changeSelectedTabState.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        mTv_common_title = (TextView) findViewById(R.id.tv_common_title);
        mTv_common_right = (TextView) findViewById(R.id.tv_common_right);
        mTv_history_video = (TextView) findViewById(R.id.tv_history_video);
        mTv_history_living = (TextView) findViewById(R.id.tv_history_living);
        mVp_history = (ViewPager) findViewById(R.id.vp_history);

        mTv_common_title.setText("浏览记录");
        mTv_common_right.setText("清空");
        findViewById(R.id.iv_common_left).setOnClickListener(this);
        mTv_common_right.setOnClickListener(this);
        mTv_history_video.setOnClickListener(this);
        mTv_history_living.setOnClickListener(this);

        initViewPager();
        changeSelectedTabState(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.tv_common_right:
                // 清空当前tab，直播tab再交给它当前的子tab
                if (mVp_history.getCurrentItem() == 0) {
                    historyVideoFragment.confirmDeleteAll();
                } else {
                    historyLivingFragment.confirmDeleteAll();
                }
                break;
            case R.id.tv_history_video:
                changeSelectedTabState(0);
                break;
            case R.id.tv_history_living:
                changeSelectedTabState(1);
                break;
        }
    }

    private void initViewPager() {
        mFragment.clear();
        historyVideoFragment = new HistoryVideoFragment();
        mFragment.add(historyVideoFragment);
        historyLivingFragment = new HistoryLivingFragment();
        mFragment.add(historyLivingFragment);

        mVp_history.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                // super.instantiateItem can return a fragment the FragmentManager already holds,
                // for example one restored after the activity was recreated, instead of the one
                // from getItem. Writing it back into the list and the fields keeps
                // confirmDeleteAll pointed at the fragment that is shown.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mFragment.set(position, fragment);
                if (fragment instanceof HistoryVideoFragment) {
                    historyVideoFragment = (HistoryVideoFragment) fragment;
                } else if (fragment instanceof HistoryLivingFragment) {
                    historyLivingFragment = (HistoryLivingFragment) fragment;
                }
                return fragment;
            }
        });
        // With only two pages, a limit of 2 keeps both fragments alive, so neither is destroyed
        // while the other is shown.
        mVp_history.setOffscreenPageLimit(2);
        mVp_history.setOnPageChangeListener(this);
    }

    /** 切换tab状态 */
    private void changeSelectedTabState(int position) {
        // The selected tab is green (#66cc66) and the other is grey (#666666).
        mTv_history_video.setTextColor(Color.parseColor(position == 0 ? "#66cc66" : "#666666"));
        mTv_history_living.setTextColor(Color.parseColor(position == 1 ? "#66cc66" : "#666666"));
        // When the page changes this triggers onPageSelected, which calls this method again with
        // the same position. That second setCurrentItem does not change the page, so it fires no
        // further callback and the loop ends.
        mVp_history.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab colours in step when the user swipes instead of tapping a tab.
        changeSelectedTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
