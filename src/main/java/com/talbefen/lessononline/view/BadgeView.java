/*
 * TextView that attaches itself as a badge to a target view when constructed, and starts hidden.
 * applyTo picks the parent that holds it: an existing BadgeContainer, a new BadgeContainer swapped
 * into the target's place, or the target itself when the target is a ViewGroup under a list or
 * with no parent. applyLayoutParams turns the chosen corner and margins into FrameLayout gravity
 * or RelativeLayout rules. show applies them again before making the badge visible.
 */
package com.talbefen.lessononline.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 角标：显示在目标 View 的一个角上。创建时把目标 View 包进一个 FrameLayout（原位置、原布局参数），
 * 角标作为它的第二个子 View；目标没有父 View 时角标加在目标（ViewGroup）里面。
 * show / hide 显示或隐藏角标。
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 0;
    public static final int POSITION_TOP_RIGHT = 1;
    public static final int POSITION_BOTTOM_LEFT = 2;
    public static final int POSITION_BOTTOM_RIGHT = 3;
    public static final int POSITION_CENTER = 4;

    /**
     * Position and margins are only stored here; they take effect when applyLayoutParams runs with
     * a FrameLayout or RelativeLayout parent.
     */
    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;

    public BadgeView(Context context, View target) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        if (target != null) {
            applyTo(target);
        }
    }

    private void applyTo(View target) {
        ViewGroup host;
        ViewParent parent = target.getParent();
        // AdapterView and RecyclerView manage their own children, and AdapterView rejects addView,
        // so targets inside them are never wrapped.
        if (parent instanceof BadgeContainer) {
            // 目标已被包过（如列表行再次绑定）
            host = (ViewGroup) parent;
        } else if (parent instanceof ViewGroup && !(parent instanceof AdapterView) && !(parent instanceof RecyclerView)) {
            // The wrapper takes the target's index and layout params, so ordering and parent rules
            // such as RelativeLayout alignment now apply to the wrapper, and the target fills it.
            // The target is removed before being added again because a view cannot have two
            // parents.
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            group.removeView(target);
            host = new BadgeContainer(getContext());
            group.addView(host, index, lp);
            host.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (target instanceof ViewGroup) {
            // 目标是列表行的根布局（没有父 View，或父 View 是列表），角标直接加在目标里面
            host = (ViewGroup) target;
        } else {
            // A non-ViewGroup target inside a list or with no parent gets no badge; the badge
            // stays detached, and show then changes no layout.
            return;
        }
        // 同一目标只保留一个角标
        for (int i = host.getChildCount() - 1; i >= 0; i--) {
            if (host.getChildAt(i) instanceof BadgeView) {
                host.removeViewAt(i);
            }
        }
        // Added without params, the badge gets the host's default layout params until
        // applyLayoutParams replaces them.
        host.addView(this);
    }

    /**
     * 角标位置，POSITION_TOP_LEFT 等
     */
    public void setBadgePosition(int position) {
        badgePosition = position;
        applyLayoutParams();
    }

    /**
     * @param horizontal 距目标左右边的距离，像素
     * @param vertical   距目标上下边的距离，像素
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        badgeMarginH = horizontal;
        badgeMarginV = vertical;
        applyLayoutParams();
    }

    public void show() {
        applyLayoutParams();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void applyLayoutParams() {
        ViewParent parent = getParent();
        int w = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A position value other than the five constants falls through as top-right, since left,
        // bottom and center are all false.
        boolean left = badgePosition == POSITION_TOP_LEFT || badgePosition == POSITION_BOTTOM_LEFT;
        boolean bottom = badgePosition == POSITION_BOTTOM_LEFT || badgePosition == POSITION_BOTTOM_RIGHT;
        boolean center = badgePosition == POSITION_CENTER;
        // Only FrameLayout parents, BadgeContainer included, and RelativeLayout parents are
        // handled; under any other ViewGroup the badge keeps its default params.
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, w);
            // E.g. POSITION_BOTTOM_LEFT gives LEFT | BOTTOM.
            lp.gravity = center ? Gravity.CENTER
                    : (left ? Gravity.LEFT : Gravity.RIGHT) | (bottom ? Gravity.BOTTOM : Gravity.TOP);
            setMargins(lp, left, bottom, center);
            setLayoutParams(lp);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w);
            if (center) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                lp.addRule(left ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(bottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
            }
            setMargins(lp, left, bottom, center);
            setLayoutParams(lp);
        }
    }

    private void setMargins(ViewGroup.MarginLayoutParams lp, boolean left, boolean bottom, boolean center) {
        if (center) {
            // A centered badge keeps zero margins.
            return;
        }
        // Margins apply only to the two sides that meet at the corner: top-right with margins 4
        // and 6 gives left 0, top 6, right 4, bottom 0.
        lp.setMargins(left ? badgeMarginH : 0, bottom ? 0 : badgeMarginV, left ? 0 : badgeMarginH, bottom ? badgeMarginV : 0);
    }

    /**
     * 包住目标 View 的容器
     */
    private static class BadgeContainer extends FrameLayout {
        /**
         * Being its own subclass lets applyTo tell apart a wrapper it made earlier, so binding the
         * same target again does not wrap it twice.
         */
        BadgeContainer(Context context) {
            super(context);
        }
    }

}
