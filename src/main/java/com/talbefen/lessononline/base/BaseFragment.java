package com.talbefen.lessononline.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.core.mine.activity.AuditResultActivity;
import com.talbefen.lessononline.core.mine.activity.AuthenticationActivity;
import com.talbefen.lessononline.utils.ToastUtils;
import com.talbefen.lessononline.view.NormalDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. Subclasses give their view in createView; the base binds the
 * subclass's @BindView fields to it and unbinds them in onDestroyView. mContext is the host
 * activity from onAttach on.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Handler mHandler = new Handler();
    protected ToastUtils mToast = ToastUtils.getInstance();

    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Shown when the server answers 202 (the user has no shop yet): a shop comes with identity
     * verification, so the dialog leads there, or to the review result once it was submitted.
     */
    protected void noShopDialog() {
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.setContent("您还没有店铺，请先完成身份认证")
                .addCancel()
                .addButton("去认证", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getUserInfo().authentication == 0) {
                            startActivity(new Intent(mContext, AuthenticationActivity.class));
                        } else {
                            startActivity(new Intent(mContext, AuditResultActivity.class));
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
