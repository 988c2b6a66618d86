/*
 * Course centre screen with two ViewPager pages: video lessons at index 0 and live lessons at
 * index 1. Each fragment receives the category cid and title from the launching intent. The two
 * header rows switch pages, the left icon closes the screen and the right icon opens
 * SearchActivity.
 */
package com.talbefen.lessononline.core.home.activity;

import android.content.Intent;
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
import com.talbefen.lessononline.core.home.fragment.ChooseLessonLiveFragment;
import com.talbefen.lessononline.core.home.fragment.ChooseLessonVideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课中心
 */

public class ChooseLessonCenterActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_lesson_video)
    TextView mTv_lesson_video;
    @BindView(R.id.tv_lesson_live)
    TextView mTv_lesson_live;

    @BindView(R.id.vp_choose_lesson)
    ViewPager mVp_choose_lesson;

    private List<Fragment> mFragment = new ArrayList<>();
    /**
     * These empty defaults apply only until onCreate reads the extras. Bundle.getString returns
     * null for a missing key, so both fields can become null.
     */
    private String cid="";
    private String title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_lesson_center);
        ButterKnife.bind(this);
        Bundle bundle =getIntent().getExtras();
        // Without extras no pager adapter is set, and both pages stay empty.
        if(bundle != null){
            title=bundle.getString("title");
            cid=bundle.getString("cid");
            initMainViewPager();
        }
    }


    @OnClick({R.id.iv_common_left,R.id.iv_common_right,R.id.ll_lesson_video,R.id.ll_lesson_live})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.iv_common_right://搜索课程
                Intent intent = new Intent(this,SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_lesson_video:
                // Indices 0 and 1 follow the order in which initMainViewPager adds the fragments.
                mVp_choose_lesson.setCurrentItem(0);
                break;
            case R.id.ll_lesson_live:
                mVp_choose_lesson.setCurrentItem(1);
                break;
        }
    }

    /**
     * viewpager设置数据
     */
    void initMainViewPager() {
        // Clearing first keeps the list at exactly two entries if this method runs again.
        mFragment.clear();
        ChooseLessonVideoFragment chooseLessonVideoFragment = new ChooseLessonVideoFragment();
        // cid and title are set before the fragment is handed to the adapter.
        chooseLessonVideoFragment.setCid(cid);
        chooseLessonVideoFragment.setTitle(title);
        mFragment.add(chooseLessonVideoFragment);

        ChooseLessonLiveFragment chooseLessonLiveFragment = new ChooseLessonLiveFragment();

        chooseLessonLiveFragment.setCid(cid);
        chooseLessonLiveFragment.setTitle(title);

        mFragment.add(chooseLessonLiveFragment);

        // getItem returns the two fragments built above rather than creating new ones.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };

        mVp_choose_lesson.setAdapter(adapter);
        // A limit of 2 covers both pages, so swiping between them keeps both fragments' views
        // alive.
        mVp_choose_lesson.setOffscreenPageLimit(2);
        // Registers this activity to receive page change events.
        mVp_choose_lesson.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
