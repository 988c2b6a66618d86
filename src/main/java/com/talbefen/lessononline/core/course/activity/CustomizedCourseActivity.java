/*
 * Shows two lists of customized courses in a ViewPager, with a two-tab header above it. Both pages
 * are CustomizedCourseFragment instances, given 1 or 2 through setAvaliable before they are added.
 * Tapping a tab recolours the header and moves the pager. Swiping the pager reaches the same
 * header update through onPageSelected, so the highlight follows the page either way.
 */
package com.talbefen.lessononline.core.course.activity;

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
import com.talbefen.lessononline.core.mine.fragment.CustomizedCourseFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomizedCourseActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_customize_avail)
    TextView mTv_customize_avail;
    @BindView(R.id.v_customize_avail)
    View mV_customize_avail;
    @BindView(R.id.tv_customize_invalid)
    TextView mTv_customize_invalid;
    @BindView(R.id.v_customize_invalid)
    View mV_customize_invalid;
    @BindView(R.id.vp_customized)
    ViewPager mVp_customized;

    /**
     * Page fragments in pager order: index 0 belongs to the ll_customize_avail tab and index 1 to
     * the ll_customize_invalid tab.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingzhi_list);
        // Must follow setContentView, since binding looks the views up in the window's layout.
        ButterKnife.bind(this);

        initViewPager();
    }

    @OnClick({R.id.iv_common_left,R.id.ll_customize_avail,R.id.ll_customize_invalid})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.ll_customize_avail:
                // The tab state is set before the page changes. If the page does change,
                // onPageSelected sets the same state again.
                resetTabState(0);
                mVp_customized.setCurrentItem(0);
                break;
            case R.id.ll_customize_invalid:
                resetTabState(1);
                mVp_customized.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private void initViewPager() {
        // Cleared first, so calling this again would rebuild the two pages instead of adding two
        // more.
        mFragment.clear();
        CustomizedCourseFragment fragment1 = new CustomizedCourseFragment();
        fragment1.setAvaliable(1);
        mFragment.add(fragment1);
        CustomizedCourseFragment fragment2 = new CustomizedCourseFragment();
        fragment2.setAvaliable(2);
        mFragment.add(fragment2);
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
        mVp_customized.setAdapter(fragmentPagerAdapter);
        // A limit of 2 covers more than the one other page, so both fragments stay attached while
        // either one is shown.
        mVp_customized.setOffscreenPageLimit(2);
        mVp_customized.setOnPageChangeListener(this);
    }

    /**
     * flag 0 highlights the first tab in green and greys the second. Any other value, such as page
     * 1, does the reverse.
     */
    private void resetTabState(int flag){
        if (flag == 0) {
            mTv_customize_avail.setTextColor(Color.parseColor("#66cc66"));
            mV_customize_avail.setBackgroundColor(Color.parseColor("#66cc66"));
            mTv_customize_invalid.setTextColor(Color.parseColor("#666666"));
            mV_customize_invalid.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            mTv_customize_avail.setTextColor(Color.parseColor("#666666"));
            mV_customize_avail.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_customize_invalid.setTextColor(Color.parseColor("#66cc66"));
            mV_customize_invalid.setBackgroundColor(Color.parseColor("#66cc66"));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Called both for swipes and for setCurrentItem, passing the page index that resetTabState
        // takes as its flag.
        resetTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
