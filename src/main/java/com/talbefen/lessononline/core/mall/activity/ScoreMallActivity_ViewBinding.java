/*
 * Connects the activity to its layout: the constructor finds each required view in the given root,
 * by default the window's decor view, and assigns seven fields on the target. Five of those views
 * also get a debouncing click listener that forwards to target.onClick. The clickable views are
 * kept in fields so unbind can remove their listeners, and unbind nulls the target's fields and
 * can run only once.
 */
package com.talbefen.lessononline.core.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.talbefen.lessononline.R;

public class ScoreMallActivity_ViewBinding implements Unbinder {
    private ScoreMallActivity target;

    /**
     * Hold the five clickable views so unbind can clear their listeners; the numbers in the names
     * are used only as labels.
     */
    private View view2131297255;
    private View view2131298558;
    private View view2131297254;
    private View view2131297973;
    private View view2131296689;

    @UiThread
    public ScoreMallActivity_ViewBinding(ScoreMallActivity target) {
        // Uses the whole window's view tree as the search root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScoreMallActivity_ViewBinding(final ScoreMallActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the quoted string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_common_right, "field 'mIv_common_right' and method 'onClick'");
        target.mIv_common_right = Utils.castView(view, R.id.iv_common_right, "field 'mIv_common_right'", ImageView.class);
        view2131297255 = view;
        // DebouncingOnClickListener drops a second click that arrives before it re-enables itself
        // on the main thread, so a double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are looked up and cast in one call, with no listener or
        // stored reference.
        target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        view = Utils.findRequiredView(source, R.id.ykb, "field 'ykb' and method 'onClick'");
        target.ykb = Utils.castView(view, R.id.ykb, "field 'ykb'", ImageView.class);
        view2131298558 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.score_tv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'score_tv'", TextView.class);
        target.gview = Utils.findRequiredViewAsType(source, R.id.gview, "field 'gview'", GridView.class);
        target.duijiang_gview = Utils.findRequiredViewAsType(source, R.id.duijiang_gview, "field 'duijiang_gview'", GridView.class);
        // Bound only to a method, so just the listener is set and no field on the target is
        // assigned.
        view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'onClick'");
        view2131297254 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.score_layout, "method 'onClick'");
        view2131297973 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.exchange_layout, "method 'onClick'");
        view2131296689 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared before the target's views are released.
        ScoreMallActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIv_common_right = null;
        target.mTv_common_title = null;
        target.banner = null;
        target.ykb = null;
        target.score_tv = null;
        target.gview = null;
        target.duijiang_gview = null;

        // Removing the listeners drops the anonymous classes that hold the target, so the views no
        // longer keep the activity reachable.
        view2131297255.setOnClickListener(null);
        view2131297255 = null;
        view2131298558.setOnClickListener(null);
        view2131298558 = null;
        view2131297254.setOnClickListener(null);
        view2131297254 = null;
        view2131297973.setOnClickListener(null);
        view2131297973 = null;
        view2131296689.setOnClickListener(null);
        view2131296689 = null;
    }
}
