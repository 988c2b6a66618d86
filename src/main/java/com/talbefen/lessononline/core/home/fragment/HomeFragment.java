/*
 * Hosts four child fragments in a ViewPager, with a row of four text tabs whose order matches the
 * pages. A tab click only moves the pager. onPageSelected then recolors the tabs, so taps and
 * swipes share one path for the highlight. A separate living label opens LivingLessonActivity.
 */
package com.talbefen.lessononline.core.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.course.activity.LivingLessonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：热门、机构、名师、资讯四个标签页，右侧"正在直播"打开直播列表
 */
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mVp_home_fragment;
    private TextView[] mTabs;
    /**
     * Lives as long as the fragment instance, which may outlast its view.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVp_home_fragment = (ViewPager) view.findViewById(R.id.vp_home_fragment);
        // 标签顺序与页面顺序一致
        mTabs = new TextView[]{(TextView) view.findViewById(R.id.tv_home_tab_hots),
                (TextView) view.findViewById(R.id.tv_home_tab_orgs),
                (TextView) view.findViewById(R.id.tv_home_tab_famous),
                (TextView) view.findViewById(R.id.tv_home_tab_advisory)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        view.findViewById(R.id.tv_home_living).setOnClickListener(this);

        // onViewCreated runs again whenever the view is recreated. Clearing first keeps the list
        // at four pages instead of adding four more each time.
        mFragments.clear();
        mFragments.add(new HotsFragment());
        mFragments.add(new OrgsFragment());
        mFragments.add(new FamousFragment());
        mFragments.add(new AdvisoryFragment());
        // Child pages need the child FragmentManager because they are nested inside this fragment.
        mVp_home_fragment.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // With four pages, a limit of 3 keeps every page alive next to the current one, so
        // switching tabs does not rebuild them.
        mVp_home_fragment.setOffscreenPageLimit(3);
        mVp_home_fragment.addOnPageChangeListener(this);
        // Only recolors. The pager starts on page 0 already.
        changeTabState(0);
    }

    @Override
    public void onClick(View v) {
        // The living label is not in mTabs, so the loop below does not match it.
        if (v.getId() == R.id.tv_home_living) {
            startActivity(new Intent(getContext(), LivingLessonActivity.class));
        }
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                // Moving the pager fires onPageSelected, which recolors the tabs. Tapping the tab
                // that is already current changes nothing.
                mVp_home_fragment.setCurrentItem(i);
            }
        }
    }

    private void changeTabState(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // Exactly one tab, the one at position, gets the highlight color. All the others get
            // grey.
            mTabs[i].setTextColor(Color.parseColor(i == position ? "#2ed68c" : "#999999"));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Both swipes and tab taps land here, so this is the one place tab colors change after
        // startup.
        changeTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
