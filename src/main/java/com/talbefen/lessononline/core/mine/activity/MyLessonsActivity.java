/*
 * Hosts a four-page lesson pager with a custom tab strip that is kept in step with it. onCreate
 * binds the views, highlights the first tab and then builds the pager. A tab click and a page
 * swipe both end in changeSelectedTabState, which recolors the labels, moves the underline and
 * sets the pager page. The activity also handles MessageEvent posts on the main thread to show or
 * close a loading dialog.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.fragment.MyLessonsDingzhiFragment;
import com.talbefen.lessononline.core.mine.fragment.MyLessonsLiveFragment;
import com.talbefen.lessononline.core.mine.fragment.MyLessonsVideoFragment;
import com.talbefen.lessononline.core.mine.fragment.MyLessonsYuyueFragment;
import com.talbefen.lessononline.entity.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLessonsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;

    /**
     * Each tab is a label plus an underline view; positions 0 to 3 map to tab1 through tab4 and to
     * the pager page with the same index.
     */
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
    @BindView(R.id.tv_tab4)
    TextView mTv_tab4;
    @BindView(R.id.v_tab4)
    View mV_tab4;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * The page order here must match the tab order: video, live, yuyue, dingzhi.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lesson);
        ButterKnife.bind(this);

        mTv_common_title.setText("我的课程");
        // This runs before the pager has an adapter, so only the tab highlight matters here; the
        // pager itself starts on page 0 once initViewPager sets the adapter.
        changeSelectedTabState(0);
        initViewPager();
    }

    @OnClick({R.id.iv_common_left, R.id.ll_tab1, R.id.ll_tab2, R.id.ll_tab3, R.id.ll_tab4})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.ll_tab1:
                changeSelectedTabState(0);
                // changeSelectedTabState has already set this page, so this call repeats the same
                // index and changes nothing.
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_tab2:
                changeSelectedTabState(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_tab3:
                changeSelectedTabState(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.ll_tab4:
                changeSelectedTabState(3);
                viewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Resets all four tabs to grey #666666 with hidden underlines, then marks only the chosen tab
     * green #66cc66 with a visible underline. A position outside 0 to 3 leaves every tab
     * unselected. For example, swiping to page 2 calls this with 2, which turns tab3 green.
     */
    private void changeSelectedTabState(int position) {
        mTv_tab1.setTextColor(Color.parseColor("#666666"));
        mTv_tab2.setTextColor(Color.parseColor("#666666"));
        mTv_tab3.setTextColor(Color.parseColor("#666666"));
        mTv_tab4.setTextColor(Color.parseColor("#666666"));
        mV_tab1.setVisibility(View.INVISIBLE);
        mV_tab2.setVisibility(View.INVISIBLE);
        mV_tab3.setVisibility(View.INVISIBLE);
        mV_tab4.setVisibility(View.INVISIBLE);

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
            case 3:
                mTv_tab4.setTextColor(Color.parseColor("#66cc66"));
                mV_tab4.setVisibility(View.VISIBLE);
                break;
        }

        // This is also reached from onPageSelected. Setting the page that is already current does
        // not fire onPageSelected again, so the two calls do not loop.
        viewPager.setCurrentItem(position);
    }

    void initViewPager() {
        // Cleared first so that a repeat call does not append a second set of four fragments.
        mFragment.clear();

        MyLessonsVideoFragment videoFragment = new MyLessonsVideoFragment();
        MyLessonsLiveFragment liveFragment = new MyLessonsLiveFragment();
        MyLessonsYuyueFragment yuyueFragment = new MyLessonsYuyueFragment();
        MyLessonsDingzhiFragment dingzhiFragment = new MyLessonsDingzhiFragment();

        mFragment.add(videoFragment);
        mFragment.add(liveFragment);
        mFragment.add(yuyueFragment);
        mFragment.add(dingzhiFragment);

        // FragmentPagerAdapter keeps the fragments it creates in the fragment manager, so getItem
        // is asked for a page only the first time that page is needed.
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
        // A limit of 4 covers every page, so each fragment stays alive once it is created and
        // switching tabs does not recreate it.
        viewPager.setOffscreenPageLimit(4);
        // setOnPageChangeListener replaces any single earlier listener; swipes reach
        // onPageSelected below.
        viewPager.setOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step when the user swipes instead of tapping a tab.
        changeSelectedTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Events are delivered on the main thread, so the dialog calls below run on the UI thread
     * whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(MessageEvent messageEvent) {
        // Only the two dialog codes are handled; any other value of what is ignored.
        switch (messageEvent.what) {
            // show the loading dialog
            case MessageEvent.SHOW_DIALOG:
                startLoading();
                Log.i("###", "mylessonactivity: + message showdialog");
                break;
            // dismiss the loading dialog
            case MessageEvent.DISMISS_DIALOG:
                mPopupWindowUtils.exit();
                Log.i("###", "mylessonactivity: + message dismissdialog");
                break;
        }
    }
}
