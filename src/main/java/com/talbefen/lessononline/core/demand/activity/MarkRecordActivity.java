/*
 * Shows two bid-record lists in a ViewPager, with two text tabs above them. Tab clicks and swipes
 * both go through changeSelectedTabState, which recolors the tabs and moves the pager, so the tab
 * highlight and the page stay matched.
 */
package com.talbefen.lessononline.core.demand.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.demand.fragment.AlreadyCastFragment;
import com.talbefen.lessononline.core.demand.fragment.AlreadyInFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标记录：已投标（Demand/bidrecord type 0）和已中标（type 1）两个tab
 */
public class MarkRecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    TextView tab1, tab2;
    ViewPager viewPager;
    /**
     * The index in this list is the page index: 0 is AlreadyCastFragment for tab1, and 1 is
     * AlreadyInFragment for tab2.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_record);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.main_title)).setText("投标记录");
        tab1 = (TextView) findViewById(R.id.tab1);
        tab2 = (TextView) findViewById(R.id.tab2);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        mFragment.add(new AlreadyCastFragment());
        mFragment.add(new AlreadyInFragment());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        });
        viewPager.addOnPageChangeListener(this);
        // Highlights tab1 at start. The pager is already on item 0, so this does not fire another
        // page selection.
        changeSelectedTabState(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab1:
                changeSelectedTabState(0);
                break;
            case R.id.tab2:
                changeSelectedTabState(1);
                break;
        }
    }

    /**
     * Can be called from onPageSelected. That does not loop, because the pager reports a selection
     * only when the item actually changes. Position must be 0 or 1: any other value greys both
     * tabs.
     */
    void changeSelectedTabState(int position) {
        tab1.setTextColor(Color.parseColor(position == 0 ? "#66cc66" : "#666666"));
        tab2.setTextColor(Color.parseColor(position == 1 ? "#66cc66" : "#666666"));
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping lands here, so the tab colors follow the page even when no tab was clicked.
        changeSelectedTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
