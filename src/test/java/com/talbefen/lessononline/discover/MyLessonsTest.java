/*
 * Seeds 小明's purchases and two accepted custom courses directly in the server's store, joins a
 * free video through the play screen, then checks the four tabs of MyLessonsActivity. The store is
 * edited before login, so the first requests of every tab already see the data. Each tab is
 * reached by clicking its header and waiting for the expected titles in its fragment.
 */
package com.talbefen.lessononline.discover;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.home.fragment.HotsFragment;
import com.talbefen.lessononline.core.mine.activity.MyLessonsActivity;
import com.talbefen.lessononline.core.mine.fragment.MyLessonsDingzhiFragment;
import com.talbefen.lessononline.core.mine.fragment.MyLessonsLiveFragment;
import com.talbefen.lessononline.core.mine.fragment.MyLessonsVideoFragment;
import com.talbefen.lessononline.core.mine.fragment.MyLessonsYuyueFragment;
import com.talbefen.lessononline.core.play.MediaPlayActivity;

import server.Store;

/** My lessons in four tabs (videos, lives, appointments, custom courses); a free lesson joins them. */
public class MyLessonsTest extends DiscoverCase {

    @Test
    public void listsMyLessons() throws Exception {
        // user() returns the object the store holds, so adding ids here is enough, and the later
        // contains check sees what the server adds to the same object.
        Store.User ming = user(MING); // bought before: two live lessons, two appointment slots, two custom courses
        ming.lessons.add("3");
        ming.lessons.add("4");
        ming.lessons.add("9");
        ming.lessons.add("11");
        Store.Demand english = server.store().demands.get("802");
        // Setting status 1 and a teacher on the seeded demand 802 makes it count as a taken custom
        // course.
        english.status = 1;
        english.teacher = "1";
        Store.Demand piano = new Store.Demand();
        piano.id = "803";
        piano.user = ming.id;
        piano.cate = "211";
        // Adding 86400 seconds moves both ends by one day, so the piano course follows the English
        // one.
        piano.start = english.start + 86400;
        piano.end = english.end + 86400;
        piano.paid = true;
        piano.status = 1;
        piano.teacher = "3";
        server.store().demands.put(piano.id, piano);

        HomeActivity home = start(MING);
        clickIn(fragmentOf(home, HotsFragment.class).getView().findViewById(R.id.sdrv_hot_fragment_more), "素描静物基础");
        MediaPlayActivity play = (MediaPlayActivity) next(home);
        // A free lesson not yet joined shows 加入学习; the label turns to 开始学习 once the join request
        // succeeds.
        waitFor(() -> textOf(play, R.id.tv_add_or_study).equals("加入学习")); // free
        click(play, "@id/tv_add_or_study");
        waitFor(() -> textOf(play, R.id.tv_add_or_study).equals("开始学习"));
        // Lesson 8 is 素描静物基础, now recorded on 小明's list in the store.
        assertTrue(ming.lessons.contains("8"));

        MyLessonsActivity lessons = (MyLessonsActivity) mine(home, "my_lesson");
        waitTexts(fragmentOf(lessons, MyLessonsVideoFragment.class).getView(), R.id.tv_video_title,
                "素描静物基础", "零基础英语口语第一课");
        click(lessons, "@id/ll_tab2");
        waitTexts(fragmentOf(lessons, MyLessonsLiveFragment.class).getView(), R.id.tv_living_title,
                "钢琴入门直播课", "英语口语直播答疑");
        click(lessons, "@id/ll_tab3");
        // The appointment tab lists the teachers of the two bought slots rather than lesson names.
        waitTexts(fragmentOf(lessons, MyLessonsYuyueFragment.class).getView(), R.id.tv_yue_title, "李老师", "王老师");
        click(lessons, "@id/ll_tab4");
        // The custom-course tab names the two teachers' shops, one for each demand set up above.
        waitTexts(fragmentOf(lessons, MyLessonsDingzhiFragment.class).getView(), R.id.tv_ding_name,
                "李老师艺术工作室", "王老师英语小课堂");
    }
}
