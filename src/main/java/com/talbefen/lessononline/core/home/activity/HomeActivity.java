/*
 * Runs the main screen: a two-page ViewPager (HomeFragment at index 0, MineFragment at index 1)
 * under a bottom tab bar whose middle "customize" tab opens a bottom dialog instead of a page.
 * onCreate works in a fixed order: the optional notice dialog, the permission request, then
 * initMainViewPager, which calls initData to fill mFragments before the adapter reads it. Tab
 * clicks move the pager, and when the page changes onPageSelected repaints the tabs through
 * changeTabState. Several actions check the user token in MyApplication and open LoginActivity
 * when it is empty. The back key uses the isExit flag and a timer so that two presses within two
 * seconds are needed to finish.
 */
package com.talbefen.lessononline.core.home.activity;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.demand.activity.CustomizeActivity;
import com.talbefen.lessononline.core.home.fragment.HomeFragment;
import com.talbefen.lessononline.core.mine.activity.AuditResultActivity;
import com.talbefen.lessononline.core.mine.activity.AuthenticationActivity;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.core.mine.activity.MyShopActivity;
import com.talbefen.lessononline.core.mine.activity.SettingsActivity;
import com.talbefen.lessononline.core.mine.fragment.MineFragment;
import com.talbefen.lessononline.core.vip.VipActivity;
import com.talbefen.lessononline.utils.CheckPermissionUtils;
import com.talbefen.lessononline.utils.PreferencesUtils;
import com.talbefen.lessononline.view.NormalDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.vp_home)
    ViewPager mVp_home;
    @BindView(R.id.iv_home_home)
    ImageView mIv_home_home;
    @BindView(R.id.tv_home_home)
    TextView mTv_home_home;

    @BindView(R.id.iv_home_customize)
    ImageView mIv_home_customize;
    @BindView(R.id.tv_home_customize)
    TextView mTv_home_customize;

    @BindView(R.id.iv_home_mine)
    ImageView mIv_home_mine;
    @BindView(R.id.tv_home_mine)
    TextView mTv_home_mine;

    /**
     * Filled by initData and read by the anonymous adapter; list order is the page index, so 0 =
     * home and 1 = mine must match clickButtonTab and changeTabState.
     */
    private ArrayList<Fragment> mFragments;
    private LinearLayout mLinearLayoutHome, mLinearLayoutCategory, mLinearLayoutFind, mLinearLayoutMine;
    private ArgbEvaluator mColorEvaluator;
    /**
     * Volatile because the Timer thread in exit() clears it while the UI thread reads and sets it.
     */
    private volatile boolean isExit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        showDialog();//显示提示框
        initPermission();
        // Besides building the pager, this may start LoginActivity or SettingsActivity through
        // initData when a re-login is pending.
        initMainViewPager();//创建主页面视图
    }

    @OnClick({R.id.ll_home_home, R.id.rl_home_customize, R.id.ll_home_mine})
    public void clickButtonTab(View view) {
        switch (view.getId()) {
            case R.id.ll_home_home:
                mVp_home.setCurrentItem(0);
                break;
            case R.id.rl_home_customize:
                dialogCustomize();
                break;
            case R.id.ll_home_mine:
                mVp_home.setCurrentItem(1);
                break;
        }
    }

    private void initPermission() {
        // The checker returns the permissions still missing; an empty array means nothing is
        // requested.
        String permissions[] = CheckPermissionUtils.checkPermission(this);
        if (permissions.length != 0) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
    }

    /**
     * 主页切换设置
     */
    private void initData() {
        // 主页
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment());
        mFragments.add(new MineFragment());

        // Sent on every initData call, which means once per onCreate.
        sendBroadcast(new Intent("cn.com.lamatech.date.pushaction"));
        //需要重新登录时跳转到登录或设置页面
        boolean reset_login = PreferencesUtils.getBoolean(this, "RESET_LOGIN", false);
        // When RESET_LOGIN is set, a missing token sends the user to log in; a present token opens
        // settings instead.
        if (reset_login) {
            if (TextUtils.isEmpty(MyApplication.mUserInfo.token)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                startActivity(new Intent(this, SettingsActivity.class));
            }
        }
    }

    /**
     * Builds the customize dialog from dialog_customize and attaches a listener to each of its
     * four clickable areas, then shows it with mDialog.
     */
    private void dialogCustomize() {
        //定制
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_customize, null);
        inflate.findViewById(R.id.ll_dialog_customize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the outer layout closes the dialog.
                mDialog.exitDialog();
            }
        });
        RelativeLayout mRl_customize_container = inflate.findViewById(R.id.rl_customize_container);
        mRl_customize_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.exitDialog();
            }
        });
        LinearLayout mLl_customize_speak = inflate.findViewById(R.id.ll_customize_speak);
        mLl_customize_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token the login screen opens and the dialog is left open, so the user
                // returns to it.
                if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                } else {
                    // Authentication state picks the screen: 2 opens MyShopActivity, 0 opens
                    // AuthenticationActivity, and any other value (for example 1) opens
                    // AuditResultActivity.
                    if (MyApplication.getUserInfo().authentication == 2) {
                        startActivity(new Intent(HomeActivity.this, MyShopActivity.class));
                    } else if (MyApplication.getUserInfo().authentication == 0) {
                        startActivity(new Intent(HomeActivity.this, AuthenticationActivity.class));
                    } else {
                        startActivity(new Intent(HomeActivity.this, AuditResultActivity.class));
                    }
                    mDialog.exitDialog();
                }
            }
        });
        LinearLayout mLl_customize_personal = inflate.findViewById(R.id.ll_customize_personal);
        mLl_customize_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                } else {
                    // Logged-in users go to CustomizeActivity and the dialog closes; logged-out
                    // users get the login screen with the dialog still open.
                    startActivity(new Intent(HomeActivity.this, CustomizeActivity.class));
                    mDialog.exitDialog();
                }
            }
        });

        // Comes last so that the view handed to the dialog already has all of its listeners
        // attached.
        mDialog.createDialog(this, inflate, Gravity.BOTTOM, 1.0d, 1.0d);
    }

    /**
     * 主视图
     */
    void initMainViewPager() {
        initData();
        // getItem returns the prebuilt instances from mFragments rather than creating new ones,
        // and getCount follows the list size, so initData must run first.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mVp_home.setAdapter(fragmentPagerAdapter);
        // A limit of 3 is larger than the two pages, so both fragments stay alive while the user
        // switches between them.
        mVp_home.setOffscreenPageLimit(3);
        // Registers this activity so that onPageSelected keeps the tab bar in step with swipes as
        // well as with tab clicks.
        mVp_home.setOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        changeTabState(position);
    }

    // 改变底部tab栏状态
    private void changeTabState(int position) {
        // Only positions 0 and 1 are handled: the selected tab gets the green #2ed68c and its
        // "selected" icon, and the other gets grey #999999. Any other position leaves the bar as
        // it is, and the customize tab is never touched.
        switch (position) {
            case 0:
                mIv_home_home.setImageResource(R.mipmap.home_selected);
                mTv_home_home.setTextColor(Color.parseColor("#2ed68c"));
                mIv_home_mine.setImageResource(R.mipmap.mine_unselected);
                mTv_home_mine.setTextColor(Color.parseColor("#999999"));
                break;
            case 1:
                mIv_home_home.setImageResource(R.mipmap.home_unselected);
                mTv_home_home.setTextColor(Color.parseColor("#999999"));
                mIv_home_mine.setImageResource(R.mipmap.mine_selected);
                mTv_home_mine.setTextColor(Color.parseColor("#2ed68c"));
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes through exit() for the double-press check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return false;
    }

    private void exit() {
        // Example: a first press at 0 ms sets the flag and shows the toast. A second press at 1500
        // ms finishes the activity, but a press at 2500 ms finds the flag already cleared and
        // starts the cycle again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();// 定时器
            // 推迟两秒后任务被执行
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    // The timer cancels itself after its single run so that its thread ends.
                    timer.cancel();
                }
            }, 2000);

        } else {
            finish();
        }
    }

    // 适配器
    public class MyAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> mFragments;

        public MyAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

    private void showDialog() {
        // The notice is shown only when MyApplication.isIsH5() is true.
        if (MyApplication.isIsH5()) {
            NormalDialog dialog = new NormalDialog(this);
            dialog.setTitle("提示")
                    .setContent("这里有一条，消息请您签收")
                    .addCancel()
                    .addOk(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OK with no token opens login and keeps the notice open; with a token
                            // it opens VipActivity and dismisses the notice.
                            if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                            } else {
                                VipActivity.startActivity(HomeActivity.this);
                                dialog.dismiss();
                            }
                        }
                    });
            dialog.show();
        }
    }
}
