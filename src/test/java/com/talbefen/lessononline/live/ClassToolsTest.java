/*
 * Exercises three classroom tools between the app and a second ClassClient. The teacher starts a
 * roll call and the learner client answers it. The learner picks a picture and sends it in chat,
 * and it is checked by fetching it back from the server. Recording moves through start, pause,
 * resume and end, checked against the server's room record. The roll-call and picture tests close
 * their extra client through try-with-resources.
 */
package com.talbefen.lessononline.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

import com.talbefen.lessononline.core.home.activity.PhotoPickerActivity;
import com.talbefen.lessononline.https.HttpTransport;
import com.talbefen.lessononline.sdk.ClassClient;

import server.ClassroomApi;

/** The classroom's roll call, chat pictures and recording, between the app and a second class client. */
public class ClassToolsTest extends LiveCase {

    @Test
    public void teacherCallsTheRollAndSeesWhoAnswered() throws Exception {
        Activity classroom = teach();
        try (ClassClient learner = learner()) {
            waitFor(() -> shows(classroom, "在线 2 人"));
            click(classroom, "@id/id_teacher_more");
            click(classroom, "@id/id_teacher_blur_named");
            clickItemInDialog("1分钟");
            // With two online, the learner client is the one learner present, so the dialog's
            // total is 1.
            waitFor(() -> dialogShows("已签到 0/1")); // the roll call reaches the one learner online
            waitFor(() -> learner.got("start_rollcall", d -> d.getIntValue("duration") == 60));
            JSONObject call = learner.last("start_rollcall");
            // The answer echoes publisherId and rollcallId from the received call so it matches
            // that call; userId 5 and the name are what the dialog then lists.
            learner.emit("answer_rollcall", "{\"publisherId\":\"" + call.getString("publisherId") + "\",\"rollcallId\":\""
                    + call.getString("rollcallId") + "\",\"userId\":\"5\",\"userName\":\"小明\"}");
            waitFor(() -> dialogShows("已签到 1/1：小明"));
        }
    }

    @Test
    public void learnerSendsAPictureInChat() throws Exception {
        Activity classroom = attend();
        try (ClassClient teacher = ClassClient.join(room().getString("roomid"), room().getString("roompass"), "1", 0, "王老师")) {
            click(classroom, "@id/id_student_chat");
            click(classroom, "@id/id_student_chat_open_img");
            Intent picker = started(classroom);
            assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
            File photo = new File(classroom.getCacheDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A real 40 by 30 PNG is written, so the upload has image bytes to send.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // receiveResult hands the file path back as the picker's result, a one-item list under
            // KEY_RESULT.
            shadowOf(classroom).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                    PhotoPickerActivity.KEY_RESULT, new ArrayList<>(Collections.singletonList(photo.getPath()))));

            // the teacher gets the picture message, and the picture is on the classroom server
            waitFor(() -> teacher.got("chat_message", d -> d.getString("userid").equals("5")
                    && d.getString("msg").startsWith("[img_https://")));
            String msg = teacher.last("chat_message").getString("msg");
            // The message reads "[img_" plus the URL plus "]", so substring(5, length - 1) strips
            // the five-character prefix and the closing bracket. Reading one byte proves the
            // stored file is there and not empty.
            try (InputStream in = new URL(HttpTransport.rewrite(msg.substring(5, msg.length() - 1))).openStream()) {
                assertTrue(in.read() != -1);
            }
            // the chat shows it; tapping opens it full screen, tapping that closes it
            clickWhenShown(classroom, "@id/id_chat_item_img");
            assertTrue(shows(classroom, "@id/id_student_chat_img_fullscreen_layout"));
            click(classroom, "@id/id_student_chat_img_fullscreen_layout");
            assertFalse(shows(classroom, "@id/id_student_chat_img_fullscreen_layout"));
        }
    }

    @Test
    public void teacherStartsPausesAndEndsRecording() throws Exception {
        Activity classroom = teach();
        ClassroomApi.Room room = server.classroom().room(room().getString("roomid"));
        click(classroom, "开始录制");
        waitFor(() -> shows(classroom, "录制中"));
        // The server's record field is 1 after start, 2 when paused and 0 after end; resuming is
        // checked only through the label.
        assertEquals(1, room.record);
        click(classroom, "录制中");
        clickItemInDialog("暂停录制");
        waitFor(() -> shows(classroom, "录制已暂停"));
        assertEquals(2, room.record);
        click(classroom, "录制已暂停");
        clickItemInDialog("继续录制");
        waitFor(() -> shows(classroom, "录制中"));
        click(classroom, "录制中");
        clickItemInDialog("结束录制");
        waitFor(() -> shows(classroom, "开始录制"));
        assertEquals(0, room.record);
    }
}
