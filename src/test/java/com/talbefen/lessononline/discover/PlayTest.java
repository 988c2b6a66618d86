/*
 * Opens a lesson the user owns from the hot tab, checks its detail fields, then starts and pauses
 * playback through the application-wide player. It then walks the outline and related tabs into a
 * lesson not yet bought, where playing is refused, and fetches that lesson's share link as a page.
 * Playback assertions read whatever player the application instance holds at that moment.
 */
package com.talbefen.lessononline.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.home.fragment.HotsFragment;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.view.ShareDialog;

/** A lesson's detail, outline and related lessons (MediaPlayActivity, LinkLessonFragment), and playing it. */
public class PlayTest extends DiscoverCase {

    @Test
    public void opensALessonAndPlaysIt() throws Exception {
        HomeActivity home = start(MING); // 零基础英语口语第一课 is in his lessons
        clickIn(fragmentOf(home, HotsFragment.class).getView().findViewById(R.id.sdrv_hot_fragment_more), "零基础英语口语第一课");
        MediaPlayActivity play = (MediaPlayActivity) next(home);
        waitFor(() -> textOf(play, R.id.tv_lesson_title).equals("零基础英语口语第一课"));
        assertEquals("开始学习", textOf(play, R.id.tv_add_or_study));
        assertEquals("免费", textOf(play, R.id.tv_current_price));
        assertEquals("王老师", textOf(play, R.id.tv_teacher_name));
        assertEquals("十年英语口语教学经验", textOf(play, R.id.tv_teacher_info));
        assertEquals("从发音开始，轻松开口", textOf(play, R.id.tv_lesson_introduce));

        // the video player stand-in reports prepared, then playing; the play button pauses it
        click(play, "@id/tv_add_or_study");
        // player() can be null until a player is stored on the application, so null is checked
        // before isPlaying.
        waitFor(() -> player() != null && player().isPlaying());
        assertEquals(View.GONE, play.findViewById(R.id.iv_video_icon).getVisibility());
        click(play, "@id/iv_media_play");
        assertFalse(player().isPlaying());

        click(play, "@id/tv_tab1");
        waitTexts(play.findViewById(R.id.fl_tab1), R.id.duration, "18:20");
        click(play, "@id/tv_tab2");
        View related = play.findViewById(R.id.fl_tab2);
        waitTexts(related, R.id.title, "英语口语30天进阶", "雅思写作技巧");

        // a related lesson he has not bought: its chapters, its price, no playing
        clickIn(related, "英语口语30天进阶");
        MediaPlayActivity other = (MediaPlayActivity) next(play);
        // The paid price line is filled by a reply, so waiting on it also ensures the detail has
        // loaded before the buy button is checked.
        waitFor(() -> textOf(other, R.id.tv_actual_money).equals("实付：¥99.00"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_buy).getVisibility());
        click(other, "@id/tv_tab1");
        waitTexts(other.findViewById(R.id.fl_tab1), R.id.title, "第一节 日常问候", "第二节 购物对话", "第三节 旅行英语");
        waitTexts(other.findViewById(R.id.fl_tab1), R.id.duration, "20:00", "22:30", "25:10");
        click(other, "@id/iv_media_play");
        // On a lesson not bought, tapping play gives this toast instead of starting playback.
        waitToast("请先购买课程");

        // its share link, on the detail tab, answers a page naming the lesson
        click(other, "@id/tv_tab0");
        click(other, "@id/tv_share");
        assertTrue(dialog() instanceof ShareDialog);
        // The link is read from the activity's mDetail field because it is not on screen; page()
        // then fetches it.
        String link = ((CourseDetail.ResultBean) field(other, "mDetail")).getLink();
        assertTrue(page(link).contains("<title>英语口语30天进阶</title>"));
    }

    /**
     * Returns the application's shared dwPlayer field, which may be null.
     */
    private static DWMediaPlayer player() {
        return MyApplication.getInstance().dwPlayer;
    }
}
