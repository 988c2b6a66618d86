/*
 * Shows the user's saved items as two swipeable pages, with the video collection on page 0 and the
 * live collection on page 1, and two text tabs above them. onCreate binds the views, builds the
 * pager through initViewPager and then selects page 0. Tab taps and page swipes both end in
 * changeSelectedTabState, which recolours the tabs and moves the pager. This keeps the tab
 * highlight matched to the visible page whichever way the page changed.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.fragment.CollectionLiveFragment;
import com.talbefen.lessononline.core.mine.fragment.CollectionVideoFragment;

import java.util.ArrayList;
import java.util.List;

/** 我的收藏 */
public class CollectionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_collection_video)
    TextView mTv_collection_video;

    @BindView(R.id.tv_collection_live)
    TextView mTv_collection_live;

    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;

    @BindView(R.id.vp_collection)
    ViewPager mVp_collection;

    /**
     * Pages in pager order. Index 0 is the video page and index 1 the live page, matching the
     * positions that onClick and changeSelectedTabState pass around.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        mTv_common_title.setText("我的收藏");
        initViewPager();
        // Runs after initViewPager so the adapter is already set when setCurrentItem(0) is called
        // and the video tab starts highlighted.
        changeSelectedTabState(0);
    }

    @OnClick({R.id.iv_common_left, R.id.tv_collection_video, R.id.tv_collection_live})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.tv_collection_video:
                changeSelectedTabState(0);
                break;
            case R.id.tv_collection_live:
                changeSelectedTabState(1);
                break;
        }
    }


    /** 绑定 ViewPager */
    private void initViewPager() {
        // Clearing first keeps the list at exactly two pages even if this method runs again.
        mFragment.clear();
        // 视频收藏
        CollectionVideoFragment videoFragment = new CollectionVideoFragment();
        mFragment.add(videoFragment);
        // 直播收藏
        CollectionLiveFragment liveFragment = new CollectionLiveFragment();
        mFragment.add(liveFragment);

        FragmentPagerAdapter fragmentPagerAdapter =
            new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return mFragment.get(position);
                }

                @Override
                public int getCount() {
                    return mFragment.size();
                }
            };

        mVp_collection.setAdapter(fragmentPagerAdapter);
        // A limit of 2 keeps both pages alive off screen, so swiping between them does not rebuild
        // either fragment.
        mVp_collection.setOffscreenPageLimit(2);
        // Swipes report through onPageSelected, which reuses the same tab-colouring path as taps.
        mVp_collection.setOnPageChangeListener(this);
    }

    /** 切换tab状态 */
    private void changeSelectedTabState(int position) {
        // Both tabs are reset to the unselected colour before one is highlighted, so at most one
        // tab is coloured. A position other than 0 or 1 leaves both unselected.
        mTv_collection_video.setTextColor(Color.parseColor("#666666"));
        mTv_collection_live.setTextColor(Color.parseColor("#666666"));
        switch (position) {
            case 0:
                mTv_collection_video.setTextColor(Color.parseColor("#66cc66"));
                break;
            case 1:
                mTv_collection_live.setTextColor(Color.parseColor("#66cc66"));
                break;
        }
        // Moves the pager for tab taps. For swipes, the pager is already on this position.
        mVp_collection.setCurrentItem(position);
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
