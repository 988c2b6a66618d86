package com.talbefen.lessononline.discover;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.home.activity.SearchActivity;
import com.talbefen.lessononline.core.home.activity.SearchResultActivity;
import com.talbefen.lessononline.core.home.fragment.HotsFragment;
import com.talbefen.lessononline.core.mine.activity.ShopShowActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.utils.PreferencesUtils;

/** Search lessons (sorted, filtered) and teachers, from the course centre's search button. */
public class SearchTest extends DiscoverCase {

    @Test
    public void searchesLessonsAndTeachers() throws Exception {
        HomeActivity home = home();
        Activity search = openSearch(home);
        waitTexts(search.getWindow().getDecorView(), R.id.tv_search_name, "英语口语", "Python", "钢琴", "雅思", "素描");

        search(search, R.id.et_search_content, "口语");
        Activity result = next(search);
        assertTrue(result instanceof SearchResultActivity);
        View page = result.getWindow().getDecorView();
        waitTexts(page, R.id.tv_video_title, "零基础英语口语第一课", "英语口语30天进阶", "英语口语直播答疑");
        assertEquals(asList("口语"), PreferencesUtils.loadList(result, "HISTORY_DATA"));
        assertEquals(1, (int) server.store().hotWords.get("口语"));

        click(result, "@id/tv_tab_second_2");
        clickItem(popup(), "视频");
        waitTexts(page, R.id.tv_video_title, "零基础英语口语第一课", "英语口语30天进阶");
        click(result, "@id/tv_tab_second_1"); // the order is sent along with a lesson kind only
        clickItem(popup(), "价格最高");
        waitTexts(page, R.id.tv_video_title, "英语口语30天进阶", "零基础英语口语第一课");
        clickIn(page, "英语口语30天进阶");
        Activity play = next(result);
        assertTrue(play instanceof MediaPlayActivity);
        assertEquals("2", play.getIntent().getStringExtra("pid"));

        // teachers: the same box, the teacher tab, into a teacher's shop
        type(result, R.id.et_search_content, "老师");
        click(result, "@id/ll_tab2");
        waitTexts(page, R.id.tv_search_teacher_result_title, "王老师英语小课堂", "李老师艺术工作室");
        clickIn(page, "李老师艺术工作室");
        Activity shop = next(result);
        assertTrue(shop instanceof ShopShowActivity);
        assertEquals("3", shop.getIntent().getStringExtra("sid"));
    }

    /** An empty search lists every lesson and is kept out of the history; a word nothing matches shows the empty view. */
    @Test
    public void emptyAndFruitlessSearches() throws Exception {
        HomeActivity home = home();
        Activity search = openSearch(home);
        search(search, R.id.et_search_content, "");
        Activity all = next(search);
        waitFor(() -> texts(all.getWindow().getDecorView(), R.id.tv_video_title).size() == 10); // the first page of the 11 lessons
        assertTrue(PreferencesUtils.loadList(all, "HISTORY_DATA").isEmpty());

        search(all, R.id.et_search_content, "火星语");
        waitFor(() -> all.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        assertEquals(0, texts(all.getWindow().getDecorView(), R.id.tv_video_title).size());

        search(all, R.id.et_search_content, "钢琴"); // a second keyboard search on the same screen
        waitTexts(all.getWindow().getDecorView(), R.id.tv_video_title, "钢琴入门直播课", "钢琴基础指法");
    }

    /** Home, a category's course centre, its search button. */
    private Activity openSearch(HomeActivity home) throws Exception {
        clickIn(fragmentOf(home, HotsFragment.class).getView(), "语言学习");
        Activity centre = next(home);
        click(centre, "@id/iv_common_right");
        Activity search = next(centre);
        assertTrue(search instanceof SearchActivity);
        return search;
    }
}
