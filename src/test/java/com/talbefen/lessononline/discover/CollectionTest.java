package com.talbefen.lessononline.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.home.fragment.HotsFragment;
import com.talbefen.lessononline.core.mine.activity.CollectionActivity;
import com.talbefen.lessononline.core.mine.fragment.CollectionLiveFragment;
import com.talbefen.lessononline.core.mine.fragment.CollectionVideoFragment;
import com.talbefen.lessononline.core.play.MediaPlayActivity;

/** Collecting lessons on the lesson screen and finding them in my collections (videos, lives). */
public class CollectionTest extends DiscoverCase {

    @Test
    public void collectsLessonsAndListsThem() throws Exception {
        user(MING).collections.add("7"); // collected before, with Python编程入门: 钢琴基础指法 (李老师, no organisation)
        user(MING).collections.add("3"); // and two live lessons
        user(MING).collections.add("4");
        HomeActivity home = start(MING);
        clickIn(fragmentOf(home, HotsFragment.class).getView().findViewById(R.id.sdrv_hot_fragment_more), "数据分析实战");
        MediaPlayActivity play = (MediaPlayActivity) next(home);
        waitFor(() -> textOf(play, R.id.tv_lesson_title).equals("数据分析实战")); // the detail has loaded
        assertEquals("收藏", textOf(play, R.id.tv_collection));
        click(play, "@id/ll_collection");
        waitFor(() -> textOf(play, R.id.tv_collection).equals("已收藏"));
        assertTrue(user(MING).collections.contains("6"));

        CollectionActivity collection = (CollectionActivity) mine(home, "collect");
        View videos = fragmentOf(collection, CollectionVideoFragment.class).getView();
        waitTexts(videos, R.id.title, "数据分析实战", "钢琴基础指法", "Python编程入门"); // last collected first
        assertTrue(showsIn(row(videos, "数据分析实战"), "@id/is_org")); // 启明教育 is an organisation
        assertFalse(showsIn(row(videos, "钢琴基础指法"), "@id/is_org"));
        click(collection, "@id/tv_collection_live");
        View lives = fragmentOf(collection, CollectionLiveFragment.class).getView();
        waitTexts(lives, R.id.title, "钢琴入门直播课", "英语口语直播答疑");
        assertFalse(showsIn(row(lives, "钢琴入门直播课"), "@id/is_org"));
        assertFalse(showsIn(row(lives, "英语口语直播答疑"), "@id/is_org"));

        // from the list back to a lesson, and out of the collection
        clickIn(videos, "Python编程入门");
        MediaPlayActivity python = (MediaPlayActivity) next(collection);
        waitFor(() -> textOf(python, R.id.tv_collection).equals("已收藏"));
        click(python, "@id/ll_collection");
        waitFor(() -> textOf(python, R.id.tv_collection).equals("收藏"));
        assertFalse(user(MING).collections.contains("5"));
        waitTexts(videos, R.id.title, "数据分析实战", "钢琴基础指法");
    }

    /** Leaving my collections before a tapped lesson's detail arrives opens nothing (was a crash). */
    @Test
    public void leavingBeforeATappedLessonArrivesOpensNothing() throws Exception {
        HomeActivity home = start(MING);
        CollectionActivity collection = (CollectionActivity) mine(home, "collect");
        View videos = fragmentOf(collection, CollectionVideoFragment.class).getView();
        waitTexts(videos, R.id.title, "Python编程入门");
        CountDownLatch slow = hold("Class/details");
        clickIn(videos, "Python编程入门");
        leave(collection);
        slow.countDown();
        settle();
        assertFalse(started(collection, MediaPlayActivity.class));
    }

    /** The list row that shows this lesson title. */
    private View row(View list, String title) throws Exception {
        return (View) findIn(list, title).getParent();
    }
}
