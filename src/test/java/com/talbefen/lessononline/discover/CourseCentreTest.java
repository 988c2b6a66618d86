/*
 * Walks the two category paths from the home page. The function-grid entry 语言学习 opens
 * ChooseLessonCenterActivity. There, the video fragment is re-sorted by 人气 and 价格, the live tab
 * lists the seeded live lesson together with one the test adds, and a video opens the play screen.
 * Then 免费好课 opens ChooseLessonActivity, where icon clicks swap the second-level lists and a
 * third-level name opens a centre filtered to it. Every check polls the views with waitTexts or
 * waitFor rather than reading the store.
 */
package com.talbefen.lessononline.discover;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.ChooseLessonActivity;
import com.talbefen.lessononline.core.home.activity.ChooseLessonCenterActivity;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.home.fragment.ChooseLessonLiveFragment;
import com.talbefen.lessononline.core.home.fragment.ChooseLessonVideoFragment;
import com.talbefen.lessononline.core.home.fragment.HotsFragment;
import com.talbefen.lessononline.core.play.MediaPlayActivity;

/** The course centre of a category (video and live tabs, sorted), reached from the function grid or the category picker. */
public class CourseCentreTest extends DiscoverCase {

    @Test
    public void choosesLessonsByCategory() throws Exception {
        // The added live lesson, two days out, must appear next to the seeded 英语口语直播答疑 in the live
        // tab.
        addLive("l1", "英语口语直播小班", 2);
        HomeActivity home = start(MING);
        View hots = fragmentOf(home, HotsFragment.class).getView();

        clickIn(hots, "语言学习");
        Activity centre = next(home);
        assertTrue(centre instanceof ChooseLessonCenterActivity);
        View videos = fragmentOf((ChooseLessonCenterActivity) centre, ChooseLessonVideoFragment.class).getView();
        waitTexts(videos, R.id.title, "零基础英语口语第一课", "英语口语30天进阶", "雅思写作技巧");
        clickIn(videos, "人气");
        // Each sort tab re-queries the list and re-binds the rows, so the wait covers the reply as
        // well as the new order.
        waitTexts(videos, R.id.title, "零基础英语口语第一课", "雅思写作技巧", "英语口语30天进阶");
        clickIn(videos, "价格");
        waitTexts(videos, R.id.title, "英语口语30天进阶", "雅思写作技巧", "零基础英语口语第一课");
        // Only two prices show for three rows, because collect skips views that are not visible,
        // so a row whose old price is hidden adds nothing.
        waitTexts(videos, R.id.old_price, "￥199.00", "￥59.00"); // the struck-through old prices, on rows the sort re-bound
        click(centre, "@id/ll_lesson_live");
        View lives = fragmentOf((ChooseLessonCenterActivity) centre, ChooseLessonLiveFragment.class).getView();
        waitTexts(lives, R.id.title, "英语口语直播答疑", "英语口语直播小班");
        // The video fragment's view still holds its rows after the switch to the live tab, so the
        // lesson is found there.
        clickIn(videos, "英语口语30天进阶");
        Activity play = next(centre);
        assertTrue(play instanceof MediaPlayActivity);
        // The play screen fills its title after a request, so the title is polled rather than read
        // once.
        waitFor(() -> textOf(play, R.id.tv_lesson_title).equals("英语口语30天进阶"));

        // the category picker: first level by icon, then a third-level category opens its centre
        clickIn(hots, "免费好课");
        // The home screen and its hots view remain usable after the first centre was opened, so
        // the second path starts from the same view.
        Activity picker = next(home);
        assertTrue(picker instanceof ChooseLessonActivity);
        View levels = picker.getWindow().getDecorView();
        waitTexts(levels, R.id.tv_cate_second, "英语", "日语");
        GridView icons = picker.findViewById(R.id.gv_tab);
        // The fifth icon, at position 4 with id 4, shows a second level holding only 小学.
        icons.performItemClick(icons.getChildAt(4), 4, 4); // five icons, one per first-level category
        waitTexts(levels, R.id.tv_cate_second, "小学");
        // The second icon, at position 1, lists 音乐 and 美术, and 钢琴 is a third-level entry under
        // them.
        icons.performItemClick(icons.getChildAt(1), 1, 1);
        waitTexts(levels, R.id.tv_cate_second, "音乐", "美术");
        clickIn(levels, "钢琴");
        Activity piano = next(picker);
        View pianoVideos = fragmentOf((ChooseLessonCenterActivity) piano, ChooseLessonVideoFragment.class).getView();
        // The new centre's filter tab shows just the chosen third-level category.
        assertEquals(asList("钢琴"), texts(pianoVideos, R.id.tv_filter_tab1));
        waitTexts(pianoVideos, R.id.title, "钢琴基础指法");
    }
}
