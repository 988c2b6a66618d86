/*
 * Covers the live-lesson screens of WANG's shop, who has live rights. The first test fills the
 * live creation form and checks the stored lesson. That form takes a cover picture from the
 * device, title, introduction, stock 30, a category, price 9.9, start time and duration 45. The
 * second test makes the list request fail on the test server and checks that the screen reports it
 * and shows none of the seeded rows.
 */
package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import java.util.Calendar;

import org.junit.Test;

import com.talbefen.lessononline.R;

import server.Store;

/** Live lessons: a teacher with live rights and five approved videos schedules a live lesson. */
public class LivingTest extends TeacherCase {

    @Test
    public void teacherSchedulesALiveLessonForTomorrowEvening() throws Exception {
        Activity shop = myShop(WANG);
        Activity lives = entry(shop, "直播");
        waitFor(() -> shows(lives, "英语口语直播答疑"));
        // the on-air lesson's row offers no 删除/编辑 before 编辑 is tapped
        assertFalse(shows(lives, "@id/tv_living_del"));
        click(lives, "@id/tv_common_create");
        Activity create = next(lives);
        settle();

        // Writes a small PNG and lists it with the test media provider; the photo picker can only
        // offer pictures added this way, because each test starts with the list cleared.
        String cover = devicePicture("live.png");
        click(create, "@id/iv_create_living_icon");
        pickPhoto(create, cover);
        type(create, R.id.et_create_living_title, "旅行英语直播课");
        type(create, R.id.et_create_living_introduce, "机场与酒店场景练习");
        type(create, R.id.tv_create_living_stock, "30");
        click(create, "@id/ll_create_living_classify");
        // Confirming without picking keeps the dialog's preselected category.
        clickInDialog("@id/tv_type_confirm");
        type(create, R.id.et_create_living_price, "9.9");
        click(create, "@id/ll_create_living_time");
        // Tomorrow at 19:00 exactly; it is compared below with Store.startMillis of the saved
        // lesson.
        Calendar start = at(1, 19);
        pickTime(start);
        type(create, R.id.tv_create_living_duration, "45");
        click(create, "@id/bt_create_living_confirm");
        waitToast("创建成功");

        Activity list = next(create);
        waitFor(() -> shows(list, "旅行英语直播课"));
        Store.Lesson made = lesson("旅行英语直播课");
        assertNotNull(made);
        // Live lessons are stored with pType "6"; the appointment slot in AppointmentTest uses
        // "1".
        assertEquals("6", made.pType);
        assertEquals(45, made.minutes);
        assertEquals(30, made.stock);
        assertEquals(start.getTimeInMillis(), Store.startMillis(made));
    }

    @Test
    public void aListThatCannotBeFetchedSaysSo() throws Exception {
        Activity shop = myShop(WANG);
        // The handler throws for this endpoint, so the request fails. It must be registered before
        // entry() opens the list, or the list would already have loaded.
        server.on("Liveb/liveblist", r -> {
            throw new IllegalStateException("the server breaks off");
        });
        // Only a change of toast is awaited, not its text, so any error message passes; the old
        // text is captured first so a stale toast does not count.
        String before = lastToast();
        Activity lives = entry(shop, "直播");
        waitFor(() -> !lastToast().equals(before));
        assertFalse(shows(lives, "英语口语直播答疑"));
    }
}
