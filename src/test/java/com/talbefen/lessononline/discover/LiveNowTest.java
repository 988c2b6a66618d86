package com.talbefen.lessononline.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;
import java.util.concurrent.CountDownLatch;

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

    /** Leaving before the categories arrive: their late reply is dropped (was a crash). */
    @Test
    public void leavingBeforeTheCategoriesArriveIsQuiet() throws Exception {
        HomeActivity home = home();
        CountDownLatch slow = hold("Cate/index");
        click(home, "@id/tv_home_living");
        LivingLessonActivity live = (LivingLessonActivity) next(home);
        waitFor(() -> fragmentOf(live, LivingLessonFragment.class) != null);
        LivingLessonFragment fragment = fragmentOf(live, LivingLessonFragment.class);
        leave(live);
        slow.countDown();
        List<?> categories = (List<?>) field(fragment, "tabsList");
        waitFor(() -> !categories.isEmpty());
        settle();
        assertNull(fragment.getActivity());
    }

    /** The view of the category page at this position. */
    private View page(LivingLessonActivity live, int position) throws Exception {
        ViewPager pager = fragmentOf(live, LivingLessonFragment.class).getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null
                && ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }
}
