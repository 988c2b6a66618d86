package com.talbefen.lessononline.discover;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.course.activity.LivingLessonActivity;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.home.fragment.LivingLessonFragment;

/**
 * The "正在直播" list, live lessons not over yet by category (Threeindex/livebmore), opened from the home header.
 */
public class LiveNowTest extends DiscoverCase {

    @Test
    public void listsLiveLessonsByCategory() throws Exception {
        addLive("l1", "英语口语直播小班", 2);
        addLive("l2", "已结束的口语直播", -1);
        HomeActivity home = home();
        click(home, "@id/tv_home_living");
        LivingLessonActivity live = (LivingLessonActivity) next(home);
        assertEquals("正在直播", textOf(live, R.id.main_title));

        waitFor(() -> shows(live, "语言学习") && shows(live, "中小学"));
        // not over yet (the one that ended is left out), cheapest first as the list asks (orderPrice 0)
        waitTexts(page(live, 0), R.id.title, "英语口语直播小班", "英语口语直播答疑");
        click(live, "艺术兴趣");
        waitTexts(page(live, 1), R.id.title, "钢琴入门直播课");
    }

    /** The view of the category page at this position. */
    private View page(LivingLessonActivity live, int position) throws Exception {
        ViewPager pager = fragmentOf(live, LivingLessonFragment.class).getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null
                && ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }
}
