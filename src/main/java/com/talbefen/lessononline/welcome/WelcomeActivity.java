package com.talbefen.lessononline.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.utils.SPUtilsNoClear;

/**
 * 首次启动引导页：左右滑动的图片，最后一页进入首页
 */
public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final int[] IMAGES = {R.drawable.welcome_guide_1, R.drawable.welcome_guide_2,
            R.drawable.welcome_guide_3};

    private TextView mTv_welcome_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ViewPager vp_welcome = (ViewPager) findViewById(R.id.vp_welcome);
        mTv_welcome_enter = (TextView) findViewById(R.id.tv_welcome_enter);
        mTv_welcome_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterHome();
            }
        });
        vp_welcome.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return WelcomeFragment.newInstance(IMAGES[position]);
            }

            @Override
            public int getCount() {
                return IMAGES.length;
            }
        });
        vp_welcome.addOnPageChangeListener(this);
    }

    /**
     * 引导只看一次：清除首次启动标记后进入首页
     */
    private void enterHome() {
        SPUtilsNoClear.putBoolean(this, "isFirst", false);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mTv_welcome_enter.setVisibility(position == IMAGES.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
