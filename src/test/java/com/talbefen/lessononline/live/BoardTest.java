/*
 * Tests the classroom board from both roles. As the teacher it draws a blue line, undoes and
 * clears it, turns slide pages from the grid and turns on follow mode, with a learner ClassClient
 * checking each emitted event. As a learner it follows the room's layout setting onto and off the
 * board and renders a line that a teacher client draws. Helpers put the teacher on the board
 * layout, change the room's template over the HTTP API, and unwrap a draw event's line.
 */
package com.talbefen.lessononline.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.sdk.ClassClient;

/** The teacher draws on the board and turns its pages from the page grid; the learner's board follows. */
public class BoardTest extends LiveCase {

    @Test
    public void teacherDrawsOnTheBoard() throws Exception {
        Activity classroom = board();
        try (ClassClient learner = learner()) {
            click(classroom, "@id/id_teacher_draw_tbc");
            click(classroom, "@id/id_teacher_draw_paint");
            clickInDialog("蓝色");
            clickInDialog("确定");
            View board = find(classroom, "@id/id_lecture_doc_display");
            long t = SystemClock.uptimeMillis();
            // Down, move and up, 10 ms apart, form one stroke, so the learner expects a single
            // type-2 draw with three points in the chosen blue.
            board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 40, 0));
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 60, 0));
            waitFor(() -> learner.got("draw", d -> line(d).getIntValue("type") == 2
                    && line(d).getString("color").equals("#0000FF") && line(d).getJSONArray("draw").size() == 3));
            // last() returns the draw matched above, and its drawid ties the later undo to this
            // exact line.
            String drawId = line(learner.last("draw")).getString("drawid");

            click(classroom, "@id/id_teacher_draw_undo");
            // The undo event must name the same drawid as the line drawn above.
            waitFor(() -> learner.got("draw", d -> line(d).getIntValue("type") == 9 && line(d).getString("drawid").equals(drawId)));
            click(classroom, "@id/id_teacher_draw_clear");
            waitFor(() -> learner.got("draw", d -> line(d).getIntValue("type") == 0));
        }
    }

    @Test
    public void teacherTurnsToAPageFromTheGrid() throws Exception {
        Activity classroom = board();
        String roomId = room().getString("roomid");
        try (ClassClient learner = learner();
             ClassClient assistant = ClassClient.join(roomId, room().getString("roompass"), "2", 4, "李助教")) {
            // the assistant opens the lesson's slides (3 pages) on the board
            String slides = System.getProperty("lessononline.server") + "/img/slides/";
            // The value shows page 0 of 3 at the slides prefix plus 0.jpg, so the counter reads
            // 1/3, with pages numbered from one.
            assistant.emit("page_change", "{\"action\":\"page_change\",\"value\":{\"docid\":\"slides\",\"fileName\":\"口语课件.pptx\","
                    + "\"totalPage\":3,\"url\":\"" + slides + "0.jpg\",\"useSDK\":false,\"mode\":0,\"page\":0,\"width\":800,"
                    + "\"height\":600,\"currentTime\":" + System.currentTimeMillis() + ",\"userid\":\"2\"}}");
            waitFor(() -> textOf(classroom, R.id.id_lecture_bar_doc_index).equals("1/3"));

            click(classroom, "@id/id_lecture_doc_img_grid");
            clickItemInDialog("3");
            // Picking grid item "3" must send page index 2 with the url built from the same
            // prefix, ending 2.jpg.
            waitFor(() -> learner.got("page_change", d -> d.getJSONObject("value").getIntValue("page") == 2
                    && d.getJSONObject("value").getString("url").equals(slides + "2.jpg")));
            waitFor(() -> textOf(classroom, R.id.id_lecture_bar_doc_index).equals("3/3"));

            // follow mode: the learners' main picture follows the teacher's
            click(classroom, "@id/id_teacher_follow");
            waitFor(() -> learner.got("room_setting", d -> d.getJSONObject("setting").getString("is_follow").equals("1")));
        }
    }

    /** A learner without the pen follows the room to the board layout, on joining and when the teacher switches. */
    @Test
    public void learnerFollowsTheRoomToTheBoard() throws Exception {
        // A fixed room is stored before attending, so the learner joins a known room whose layout
        // can be set first.
        server.store().rooms.put(LIVE, JSON.parseObject("{\"roomid\":\"B0A4D0000000000E\",\"roompass\":\"123456\"}"));
        // Set before attend, so the first onBoard has to come from the state the learner reads on
        // joining, not from a change event.
        layout("1"); // the teacher already teaches on the board
        Activity classroom = attend();
        waitFor(() -> onBoard(classroom));
        try (ClassClient teacher = ClassClient.join(room().getString("roomid"), room().getString("roompass"), "1", 0, "王老师")) {
            layout("4");
            // Template 4 takes the board off screen; waiting for this makes the following onBoard
            // a real switch back.
            waitFor(() -> !shows(classroom, "@id/id_lecture_doc_display"));
            layout("1");
            waitFor(() -> onBoard(classroom));

            teacher.emit("draw", "{\"action\":\"draw\",\"time\":1,\"value\":{\"fileName\":\"WhiteBorad\",\"page\":0,\"data\":{"
                    + "\"color\":\"#0000FF\",\"viewerid\":\"1\",\"drawid\":\"d1\",\"docid\":\"WhiteBorad\",\"page\":0,\"type\":2,"
                    + "\"thickness\":4,\"width\":100,\"height\":100,\"draw\":[{\"x\":10,\"y\":10},{\"x\":90,\"y\":60}]}}}");
            View board = find(classroom, "@id/id_lecture_doc_display");
            waitFor(() -> {
                // The board is drawn into a 200 by 200 bitmap canvas so the shadow records path
                // draws; the check wants exactly one path painted Color.BLUE, matching the sent
                // #0000FF.
                Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
                board.draw(canvas);
                return shadowOf(canvas).getPathPaintHistoryCount() == 1 && shadowOf(canvas).getDrawnPathPaint(0).getColor() == Color.BLUE;
            });
        }
    }

    /** The board with its page label, and no pen button for this learner. */
    private boolean onBoard(Activity classroom) {
        // The missing id_student_draw_tbc confirms that this learner has no pen.
        return shows(classroom, "@id/id_lecture_doc_display") && shows(classroom, "@id/id_lecture_bar_doc_index")
                && !shows(classroom, "@id/id_student_draw_tbc");
    }

    /** The teacher sets the room's layout (templatetype: 1 board, 4 tiles). */
    private void layout(String template) throws Exception {
        // A static post, so the template can change before any teacher client has joined.
        ClassClient.post("api/class/room/update", "roomid", room().getString("roomid"), "key", "templatetype", "value", template);
    }

    /** 王老师 in the started class, on the board (lecture) layout. */
    private Activity board() throws Exception {
        // After teach(), the more menu's board item switches the layout; the pen toolbar appearing
        // shows the switch took effect.
        Activity classroom = teach();
        click(classroom, "@id/id_teacher_more");
        click(classroom, "@id/id_teacher_blur_doc");
        waitFor(() -> shows(classroom, "@id/id_teacher_draw_tbc"));
        return classroom;
    }

    /** The line (value.data) of a draw event. */
    private static JSONObject line(JSONObject draw) {
        return draw.getJSONObject("value").getJSONObject("data");
    }
}
