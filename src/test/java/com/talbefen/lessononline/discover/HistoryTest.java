package com.talbefen.lessononline.discover;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.home.fragment.HotsFragment;
import com.talbefen.lessononline.core.mine.activity.HistoryActivity;
import com.talbefen.lessononline.core.mine.fragment.HistoryLivingChildFragment;
import com.talbefen.lessononline.core.mine.fragment.HistoryLivingFragment;
import com.talbefen.lessononline.core.mine.fragment.HistoryVideoFragment;

import server.Store;

/** Lessons seen are kept in the history (videos, lives); one entry or all videos can be deleted. */
public class HistoryTest extends DiscoverCase {

    @Test
    public void keepsAndDeletesTheHistory() throws Exception {
        visitedBefore("3"); // two live lessons seen on an earlier day
        visitedBefore("4");
        visitedBefore("9"); // and a booked one
        HomeActivity home = start(MING);
        View more = fragmentOf(home, HotsFragment.class).getView().findViewById(R.id.sdrv_hot_fragment_more);
        clickIn(more, "数据分析实战");
        next(home);
        clickIn(more, "Python编程入门");
        next(home);

        HistoryActivity history = (HistoryActivity) mine(home, "history");
        View videos = fragmentOf(history, HistoryVideoFragment.class).getView();
        waitTexts(videos, R.id.title, "Python编程入门", "数据分析实战"); // latest first
        click(history, "@id/tv_history_living");
        waitTexts(fragmentOf(history, HistoryLivingChildFragment.class).getView(), R.id.tv_living_title,
                "钢琴入门直播课", "英语口语直播答疑");

        // swiped to 预约, "清空" asks about and clears the booked ones only
        ViewPager kinds = fragmentOf(history, HistoryLivingFragment.class).getView().findViewById(R.id.viewpager);
        kinds.setCurrentItem(1);
        idle();
        click(history, "@id/tv_common_right");
        View booked = dialog().getWindow().getDecorView();
        assertEquals("是否删除所有预约课记录", ((TextView) findIn(booked, "@id/tv_del_content")).getText().toString());
        clickIn(booked, "@id/tv_dialog_yes");
        waitFor(() -> {
            synchronized (server.store()) { // read as the server writes it: not while it deletes
                return server.store().history.stream().noneMatch(h -> h.pid.equals("9"));
            }
        });
        assertEquals(4, server.store().history.size());

        // a long press deletes one entry; "清空" all videos, after a question
        click(history, "@id/tv_history_video");
        longClickIn(videos, "数据分析实战");
        waitTexts(videos, R.id.title, "Python编程入门");
        click(history, "@id/tv_common_right");
        View ask = dialog().getWindow().getDecorView();
        findIn(ask, "是否删除所有视频记录");
        clickIn(ask, "@id/tv_dialog_yes");
        waitTexts(videos, R.id.title);
        assertEquals(2, server.store().history.size()); // the live ones stay

        // a screen rebuilt as a rotation does clears its restored pages too
        ActivityController<HistoryActivity> shown = Robolectric.buildActivity(HistoryActivity.class, history.getIntent()).setup();
        settle(); // its pages have loaded
        HistoryActivity rotated = shown.recreate().get();
        click(rotated, "@id/tv_history_living");
        click(rotated, "@id/tv_common_right");
        clickIn(dialog().getWindow().getDecorView(), "@id/tv_dialog_yes");
        waitFor(() -> server.store().history.isEmpty());
    }

    private void visitedBefore(String pid) {
        Store.History h = new Store.History();
        h.id = server.store().newId();
        h.user = user(MING).id;
        h.pid = pid;
        h.time = "2024-06-01 10:00:00";
        server.store().history.add(h);
    }
}
