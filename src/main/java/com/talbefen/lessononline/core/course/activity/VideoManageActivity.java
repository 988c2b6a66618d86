/*
 * Video library screen with two tabs, available videos at position 0 and invalid ones at position
 * 1, each a VideoLibraryFragment in a ViewPager. Tab clicks and page swipes both update currentPos
 * and the tab colours, so either path leaves them in step. The edit and complete header buttons
 * swap visibility and switch the fragments' delete state, while upload opens UploadVideoActivity
 * for a result.
 */
package com.talbefen.lessononline.core.course.activity;

import android.content.Intent;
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
import com.talbefen.lessononline.core.course.fragment.VideoLibraryFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoManageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * ButterKnife fills these fields during bind in onCreate, so they cannot be private and are
     * null before that call.
     */
    @BindView(R.id.tv_common_right_upload)
    TextView mTv_common_right_upload;
    @BindView(R.id.tv_common_right_edit)
    TextView mTv_common_right_edit;
    @BindView(R.id.tv_common_right_complete)
    TextView mTv_common_right_complete;
    @BindView(R.id.tv_videos_avail)
    TextView mTv_videos_avail;
    @BindView(R.id.v_videos_avail)
    View mV_videos_avail;
    @BindView(R.id.tv_videos_invalid)
    TextView mTv_videos_invalid;
    @BindView(R.id.v_videos_invalid)
    View mV_videos_invalid;
    @BindView(R.id.vp_videos)
    ViewPager mVp_videos;

    /**
     * List order fixes the page positions: index 0 holds the available list and index 1 the
     * invalid list.
     */
    private List<Fragment> mFragment = new ArrayList<>();
    private VideoLibraryFragment fragment1;
    private VideoLibraryFragment fragment2;
    /**
     * Page that edit mode applies to, kept in step by tab clicks and by onPageSelected.
     */
    private int currentPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_manage);
        // Must come before initViewPager, which uses the bound mVp_videos.
        ButterKnife.bind(this);

        initViewPager();
    }

    @OnClick({R.id.iv_common_left, R.id.tv_common_right_upload, R.id.tv_common_right_edit,
            R.id.tv_common_right_complete, R.id.ll_videos_avail, R.id.ll_videos_invalid})
    public void clickButton(View v){
        switch (v.getId()){
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.tv_common_right_upload:
                Intent upload = new Intent(this, UploadVideoActivity.class);
                startActivityForResult(upload, 0);
                break;
            // Upload goes INVISIBLE, keeping its space, and edit goes GONE. Only the fragment on
            // the current page enters delete state.
            case R.id.tv_common_right_edit:
                mTv_common_right_upload.setVisibility(View.INVISIBLE);
                mTv_common_right_edit.setVisibility(View.GONE);
                mTv_common_right_complete.setVisibility(View.VISIBLE);
                if (currentPos == 0){
                    fragment1.setDelState(true);
                }else{
                    fragment2.setDelState(true);
                }
                break;
            // Clears delete state on both fragments, so edit mode ends cleanly even if the page
            // changed while editing.
            case R.id.tv_common_right_complete:
                mTv_common_right_upload.setVisibility(View.VISIBLE);
                mTv_common_right_edit.setVisibility(View.VISIBLE);
                mTv_common_right_complete.setVisibility(View.GONE);
                fragment1.setDelState(false);
                fragment2.setDelState(false);
                break;
            // Sets the position and colours directly, because setCurrentItem on the page already
            // shown does not call onPageSelected.
            case R.id.ll_videos_avail:
                currentPos = 0;
                resetTabState(0);
                mVp_videos.setCurrentItem(0);
                break;
            case R.id.ll_videos_invalid:
                currentPos = 1;
                resetTabState(1);
                mVp_videos.setCurrentItem(1);
                break;
        }
    }

    private void initViewPager(){
        // Clearing first keeps a repeated call from adding a duplicate pair of pages.
        mFragment.clear();
        fragment1 = new VideoLibraryFragment();
        fragment1.setAvaliable(0);
        mFragment.add(fragment1);
        fragment2 = new VideoLibraryFragment();
        fragment2.setAvaliable(1);
        mFragment.add(fragment2);
        // getItem hands back the fragments built above rather than new ones, so fragment1 and
        // fragment2 stay the instances the pager shows.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()){

            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };
        mVp_videos.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both pages loaded while the user switches between
        // them.
        mVp_videos.setOffscreenPageLimit(2);
        mVp_videos.setOnPageChangeListener(this);
    }

    /**
     * Type 0 colours the available tab text and underline green and greys the other; any other
     * value highlights the invalid tab instead.
     */
    private void resetTabState(int type){
        if (type == 0){
            mTv_videos_avail.setTextColor(Color.parseColor("#66cc66"));
            mV_videos_avail.setBackgroundColor(Color.parseColor("#66cc66"));
            mTv_videos_invalid.setTextColor(Color.parseColor("#666666"));
            mV_videos_invalid.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            mTv_videos_avail.setTextColor(Color.parseColor("#666666"));
            mV_videos_avail.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_videos_invalid.setTextColor(Color.parseColor("#66cc66"));
            mV_videos_invalid.setBackgroundColor(Color.parseColor("#66cc66"));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping goes through here, so edit mode always targets the visible page.
        currentPos = position;
        resetTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
