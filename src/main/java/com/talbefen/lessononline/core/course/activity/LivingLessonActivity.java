/*
 * Shows a titled screen whose ViewPager holds a single LivingLessonFragment set up with the
 * "Threeindex/livebmore" function string, and tapping the back layout closes the activity.
 * onCreate finds the pager first and then calls initMainViewPager, which fills mFragment and
 * attaches an adapter that reads its pages from that list.
 */
package com.talbefen.lessononline.core.course.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.home.fragment.LivingLessonFragment;

import java.util.ArrayList;
import java.util.List;

public class LivingLessonActivity extends BaseActivity {
    ViewPager viewPager;
    /**
     * Backs the pager adapter: getItem and getCount read this list directly, so its contents
     * decide which pages exist.
     */
    private List<Fragment> mFragment = new ArrayList<Fragment>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_lesson);
        LinearLayout back_layout = (LinearLayout) this.findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LivingLessonActivity.this.finish();
            }
        });
        ((TextView)findViewById(R.id.main_title)).setText("正在直播");
        // Must be assigned before initMainViewPager runs, because that method calls setAdapter on
        // it.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        initMainViewPager();
    }

    void initMainViewPager() {
        // Clearing first keeps a repeated call from leaving duplicate fragments; after this the
        // list holds exactly one page.
        mFragment.clear();
        LivingLessonFragment livingLessonFragment = new LivingLessonFragment();
        livingLessonFragment.setFunction("Threeindex/livebmore");
        mFragment.add(livingLessonFragment);
        FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                return mFragment.get(index);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };
        viewPager.setAdapter(mFragmentPagerAdapter);
        viewPager.setOffscreenPageLimit(1);
    }
}
