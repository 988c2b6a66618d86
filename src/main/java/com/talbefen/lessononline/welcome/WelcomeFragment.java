package com.talbefen.lessononline.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseFragment;

/**
 * 引导页的一页，只显示一张图片
 */
public class WelcomeFragment extends BaseFragment {

    @BindView(R.id.iv_welcome_show)
    ImageView mIv_welcome_show;

    public static WelcomeFragment newInstance(int imageRes) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("image", imageRes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIv_welcome_show.setImageResource(getArguments().getInt("image"));
    }
}
