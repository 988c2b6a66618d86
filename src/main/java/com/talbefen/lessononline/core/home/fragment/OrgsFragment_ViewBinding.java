/*
 * Connects OrgsFragment to its layout. The constructor finds each required view by id, stores it
 * in the fragment's fields, and attaches debouncing click listeners on ll_filter_tab1,
 * tv_filter_tab2 and tv_filter_tab3 that all forward to clickButton. unbind reverses all of this.
 */
package com.talbefen.lessononline.core.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.talbefen.lessononline.R;

public class OrgsFragment_ViewBinding implements Unbinder {
    private OrgsFragment target;

    /**
     * The clicked views are kept so unbind can remove their listeners. tab1View is the
     * ll_filter_tab1 container, not the mTv_filter_tab1 field.
     */
    private View tab2View;
    private View tab3View;
    private View tab1View;

    @UiThread
    public OrgsFragment_ViewBinding(final OrgsFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, with the field
        // name in the message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_org, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mNsv_org = Utils.findRequiredViewAsType(source, R.id.nsv_org, "field 'mNsv_org'", NestedScrollView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mSdrv_org_tab = Utils.findRequiredViewAsType(source, R.id.sdrv_org_tab, "field 'mSdrv_org_tab'", RecyclerView.class);
        target.mLl_org_filter = Utils.findRequiredViewAsType(source, R.id.ll_org_filter, "field 'mLl_org_filter'", LinearLayout.class);
        target.mTv_filter_tab1 = Utils.findRequiredViewAsType(source, R.id.tv_filter_tab1, "field 'mTv_filter_tab1'", TextView.class);

        View view;
        // tv_filter_tab2 is both a field and a click target, so it is looked up once, then cast
        // into the field and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_filter_tab2, "field 'mTv_filter_tab2' and method 'clickButton'");
        target.mTv_filter_tab2 = Utils.castView(view, R.id.tv_filter_tab2, "field 'mTv_filter_tab2'", TextView.class);
        tab2View = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to
        // clickButton.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickButton(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_filter_tab3, "field 'mTv_filter_tab3' and method 'clickButton'");
        target.mTv_filter_tab3 = Utils.castView(view, R.id.tv_filter_tab3, "field 'mTv_filter_tab3'", TextView.class);
        tab3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickButton(p0);
            }
        });

        target.mSdrv_org_content = Utils.findRequiredViewAsType(source, R.id.sdrv_org_content, "field 'mSdrv_org_content'", RecyclerView.class);
        target.mLl_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLl_empty'", LinearLayout.class);

        // ll_filter_tab1 has no field; it is bound only for its click listener.
        view = Utils.findRequiredView(source, R.id.ll_filter_tab1, "method 'clickButton'");
        tab1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickButton(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrgsFragment target = this.target;
        // A second unbind throws, because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mNsv_org = null;
        target.mBanner = null;
        target.mSdrv_org_tab = null;
        target.mLl_org_filter = null;
        target.mTv_filter_tab1 = null;
        target.mTv_filter_tab2 = null;
        target.mTv_filter_tab3 = null;
        target.mSdrv_org_content = null;
        target.mLl_empty = null;

        // Removing the listeners stops these views from still pointing at the fragment through
        // clickButton.
        tab2View.setOnClickListener(null);
        tab2View = null;
        tab3View.setOnClickListener(null);
        tab3View = null;
        tab1View.setOnClickListener(null);
        tab1View = null;
    }
}
