/*
 * Drives a teacher through a whole live class in the app and checks it both on the test server and
 * from a second, scripted class client. teach() opens the classroom and starts the class;
 * learner() then joins as user 5, which raises the room count to 2. Chat runs both ways, a hand-up
 * setting surfaces as a toast and in the user list, and stopping the class reaches the learner and
 * clears the room's live flag.
 */
package com.talbefen.lessononline.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.sdk.ClassClient;

/** A teacher starts the live class of their lesson, talks with a learner who raises a hand, and ends it. */
public class TeachLiveTest extends LiveCase {

    @Test
    public void teacherTeachesALiveClass() throws Exception {
        Activity classroom = teach(); // the class started
        String roomId = room().getString("roomid");
        assertTrue(server.classroom().room(roomId).live);

        // The learner client is closed when the block ends, even when an assertion inside fails.
        try (ClassClient learner = learner()) {
            waitFor(() -> shows(classroom, "在线 2 人"));

            click(classroom, "@id/id_teacher_chat");
            type(classroom, R.id.id_teacher_chat_input, "同学们好");
            click(classroom, "@id/id_teacher_chat_send");
            waitFor(() -> learner.got("chat_message", d -> d.getString("msg").equals("同学们好")));
            learner.emit("chat_message", "老师好");
            waitFor(() -> shows(classroom, "老师好") && shows(classroom, "小明："));

            // The raw JSON names userid "5", the id learner() joined with, so the teacher's screen
            // resolves it to 小明.
            learner.emit("switch_user_setting", "{\"changed\":\"hand_up\",\"value\":true,\"userid\":\"5\"}");
            waitFor(() -> lastToast().equals("小明 举手了"));
            click(classroom, "@id/id_teacher_class_user_list");
            waitFor(() -> dialogShows("小明") && dialogShows("举手中"));
            clickInDialog("关闭");

            // end the class
            click(classroom, "@id/id_teacher_stop");
            clickInDialog("确定");
            waitFor(() -> shows(classroom, "@id/id_teacher_start"));
            waitFor(() -> learner.got("stop_live", d -> true));
            // The server is checked only after the learner has seen stop_live.
            assertFalse(server.classroom().room(roomId).live);
        }
    }
}
