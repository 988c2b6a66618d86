/*
 * Covers entry to a live class from both sides. A learner who bought the lesson joins, and a
 * second ClassClient acting as the teacher checks the online count, starts the class, trades chat
 * both ways and sees the raised hand. A learner who has not bought it is offered no entry button.
 * When the button is clicked anyway, a refusal toast appears and no room record exists.
 */
package com.talbefen.lessononline.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.sdk.ClassClient;

/** A learner attends the live class of a lesson they bought; one who has not bought it is refused. */
public class AttendLiveTest extends LiveCase {

    @Test
    public void learnerAttendsTheLiveClass() throws Exception {
        Activity classroom = attend(); // waiting for the class
        assertTrue(shows(classroom, "@id/id_student_noclass_layout"));

        String roomId = room().getString("roomid");
        // The try-with-resources closes the teacher's connection when the test ends.
        try (ClassClient teacher = ClassClient.join(roomId, room().getString("roompass"), "1", 0, "王老师")) {
            // Two online means the learner plus this client, which confirms the learner's socket
            // is in the room before events are sent to it.
            waitFor(() -> shows(classroom, "在线 2 人")); // the learner's class socket is in the room
            ClassClient.post("api/live/start", "roomid", roomId, "userid", "1"); // the teacher starts the class
            waitFor(() -> shows(classroom, "@id/id_student_timer"));

            teacher.emit("chat_message", "欢迎");
            waitFor(() -> shows(classroom, "欢迎") && shows(classroom, "王老师："));
            click(classroom, "@id/id_student_chat");
            type(classroom, R.id.id_student_chat_input, "老师好");
            click(classroom, "@id/id_student_chat_send");
            // The message must carry both the typed text and the learner's id, 5.
            waitFor(() -> teacher.got("chat_message", d -> d.getString("msg").equals("老师好") && d.getString("userid").equals("5")));

            click(classroom, "@id/id_student_handup");
            waitFor(() -> teacher.got("user_setting", d -> d.getString("userid").equals("5")
                    && d.getJSONObject("setting").getBooleanValue("hand_up")));
            // The server's member record holds the raised hand, so the setting was stored and not
            // only relayed.
            assertTrue(server.classroom().member(roomId, "5").handUp);
            assertEquals("取消举手", textOf(classroom, R.id.id_student_handup));
        }
    }

    @Test
    public void learnerWhoHasNotBoughtTheLessonIsRefusedTheRoom() throws Exception {
        HomeActivity home = start(HONG);
        click(home, "@id/ll_home_home");
        clickWhenShown(home, "语言学习");
        Activity centre = next(home);
        click(centre, "@id/ll_lesson_live");
        clickWhenShown(centre, LIVE_NAME);
        Activity detail = next(centre);
        assertTrue(detail instanceof MediaPlayActivity);
        waitFor(() -> textOf(detail, R.id.tv_lesson_title).equals(LIVE_NAME));
        waitFor(() -> shows(detail, "立即购买"));
        View enter = detail.findViewById(R.id.tv_start_living);
        // performClick still runs the listener on a GONE view, which is what the next step relies
        // on.
        assertEquals("no entry is offered", View.GONE, enter.getVisibility());

        // pressed anyway (a stale or altered client): the server refuses the room
        enter.performClick();
        waitFor(() -> ShadowToast.showedToast("请先购买该课程"));
        assertNull(shadowOf(detail).getNextStartedActivity());
        // A null room() shows the refused request left no room record behind.
        assertNull(room());
    }
}
