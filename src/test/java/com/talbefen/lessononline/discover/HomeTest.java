/*
 * Checks the home page (HotsFragment) as a guest and as two logged-in users. Most results are
 * judged by the Intents the home screen starts, not by the screens themselves. The first test adds
 * eleven old videos so that the endless list needs two pages, then pulls until the no-more toast
 * appears and checks the whole list. The second maps banner pages to what they open. The last two
 * show that "open a course" from banner page 2 depends on whether the user owns a shop.
 */
package com.talbefen.lessononline.discover;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.course.activity.CreateSingleLessonActivity;
import com.talbefen.lessononline.core.home.activity.AdvisoryActivity;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.home.fragment.HotsFragment;
import com.talbefen.lessononline.core.mine.activity.AuthenticationActivity;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.core.mine.activity.WebViewActivity;

/** The home page (HotsFragment): banners, function grid, product areas, organizations, advert, endless videos. */
public class HomeTest extends DiscoverCase {

    @Test
    public void browsesTheHomePage() throws Exception {
        // Days -31 to -41 make these videos older than the seeded ones, so they come last in the
        // newest-first list; with the nine seeded ones that makes 20, and 加餐课11 (day -41), the
        // oldest, ends at index 19.
        for (int i = 1; i <= 11; i++) addVideo("h" + i, "加餐课" + i, i, -30 - i); // 20 videos: two pages
        HomeActivity home = home();
        View page = fragmentOf(home, HotsFragment.class).getView();

        // Two organizations showing means the home page's requests have answered, so the grids and
        // the banner can be read directly.
        waitFor(() -> texts(page, R.id.tv_hot_edu_title).size() == 2);
        // The banner's ViewPager holds four pages, one per banner the server sends.
        assertEquals(4, ((ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals(asList("语言学习", "艺术兴趣", "职业技能", "学历提升", "中小学", "免费好课"), texts(page, R.id.tv_hots_function));
        assertEquals(asList("启明教育", "博雅学院"), texts(page, R.id.tv_hot_edu_title));
        // "精品好课" (most signed-up videos) leads the product areas
        List<String> areas = texts(page.findViewById(R.id.sdrv_hot_fragment_others), R.id.tv_hot_list_others_title);
        // Only the first four areas are checked, since more rows follow them.
        assertEquals(asList("Python编程入门", "Excel办公技巧", "零基础英语口语第一课", "PPT设计入门"), areas.subList(0, 4));

        // more videos, newest first, a page at a time as the finger lifts at the bottom
        View more = page.findViewById(R.id.sdrv_hot_fragment_more);
        // The first page holds ten videos before any pull.
        waitFor(() -> texts(more, R.id.tv_hot_list_others_title).size() == 10);
        assertEquals("数据分析实战", texts(more, R.id.tv_hot_list_others_title).get(0));
        ViewGroup scroll = page.findViewById(R.id.nsv_hot);
        // Each pass lifts the finger at the bottom and waits for the reply; with 20 videos, the
        // second pull fills the list and a later one gets the toast, and the loop stops as soon as
        // the toast shows, with three passes as the limit.
        for (int i = 0; i < 3 && !lastToast().equals("暂无更多数据!"); i++) {
            releaseAtBottom(scroll);
            settle();
        }
        assertEquals("暂无更多数据!", lastToast());
        List<String> videos = texts(more, R.id.tv_hot_list_others_title);
        assertEquals(20, videos.size());
        // Twenty distinct titles prove that no row repeats across the two pages.
        assertEquals(20, new HashSet<>(videos).size());
        assertEquals("加餐课11", videos.get(19));

        // the advert opens the activity page; a guest tapping a video is asked to log in
        click(home, "@id/iv_hot_fragment_advert");
        Intent advert = started(home);
        assertEquals(WebViewActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals("活动", advert.getStringExtra("title"));
        clickIn(more, "加餐课3");
        // home() gives a guest, so tapping a video starts LoginActivity instead of the play
        // screen.
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
    }

    /** Banner push types: 1 an H5 page, 4 the news, 0 nothing, 3 "open a course" (log in first). */
    @Test
    public void bannersOpenWhatTheirPushTypeSays() throws Exception {
        HomeActivity home = home();
        View banner = fragmentOf(home, HotsFragment.class).getView().findViewById(R.id.banner);
        waitFor(() -> ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getAdapter() != null);

        // Page 0 has push type 1 and opens its H5 page in WebViewActivity with its own title.
        clickBanner(banner, 0);
        Intent web = started(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("新用户福利", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/h5/activity.html"));

        clickBanner(banner, 1);
        assertEquals(AdvisoryActivity.class.getName(), started(home).getComponent().getClassName());

        // Page 3 has push type 0; after settle, startedScreen finds no queued start that names a
        // screen, so it returns null.
        clickBanner(banner, 3);
        settle();
        assertNull(startedScreen(home));

        // Page 2 is "open a course", and a guest is sent to log in first.
        clickBanner(banner, 2);
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
    }

    /** "Open a course" asks Shop/details for the user's own shop: a learner gets 202 and the no-shop dialog. */
    @Test
    public void openingACourseWithoutAShopLeadsToVerification() throws Exception {
        // 小红 owns no shop, so the shop lookup answers 202 and the no-shop dialog offers
        // verification.
        HomeActivity home = start(HONG);
        View banner = fragmentOf(home, HotsFragment.class).getView().findViewById(R.id.banner);
        clickBanner(banner, 2);
        View dialog = dialog().getWindow().getDecorView();
        findIn(dialog, "您还没有店铺，请先完成身份认证");
        clickIn(dialog, "去认证");
        assertEquals(AuthenticationActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void aTeacherOpensACourseFromTheBanner() throws Exception {
        // 王老师 owns a shop, so the same banner page goes straight to creating a lesson.
        HomeActivity home = start(WANG);
        View banner = fragmentOf(home, HotsFragment.class).getView().findViewById(R.id.banner);
        clickBanner(banner, 2);
        assertEquals(CreateSingleLessonActivity.class.getName(), started(home).getComponent().getClassName());
    }
}
