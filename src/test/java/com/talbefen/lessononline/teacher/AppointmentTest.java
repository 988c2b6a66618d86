/*
 * Walks a teacher through opening an appointment slot and checks the result in the app and in the
 * server store. The flow goes from WANG's shop dashboard to the appointment list and then to the
 * creation form: category, price 60, start time, duration 30, confirm. After the success toast,
 * the test opens the next screen's 明天 tab and finds the new lesson in the store. The match needs
 * pType "1" and exactly the same start millisecond as the Calendar handed to pickTime.
 */
package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import java.util.Calendar;

import org.junit.Test;

import com.talbefen.lessononline.R;

import server.Store;

/** Appointment slots: a teacher opens a one-to-one slot for tomorrow; the day strip lists it. */
public class AppointmentTest extends TeacherCase {

    @Test
    public void teacherOpensAOneToOneSlotForTomorrow() throws Exception {
        Activity shop = myShop(WANG);
        Activity slots = entry(shop, "预约");
        click(slots, "@id/tv_common_right_create");
        Activity create = next(slots);
        settle();

        click(create, "@id/ll_create_appointment_classify");
        clickItemInDialog("日语");
        clickInDialog("@id/tv_type_confirm");
        // reopened and cancelled, the category dialog leaves 日语入门 chosen
        click(create, "@id/ll_create_appointment_classify");
        clickInDialog("@id/tv_type_cancle");
        type(create, R.id.et_create_appointment_price, "60");
        click(create, "@id/ll_create_appointment_time");
        // Tomorrow at 15:00:00.000 local time, since at() zeroes the minutes, seconds and
        // milliseconds. The same object is used in the store match below, so the picker must carry
        // it to the millisecond.
        Calendar start = at(1, 15);
        pickTime(start);
        type(create, R.id.tv_create_appointment_duration, "30");
        click(create, "@id/bt_create_appointment_confirm");
        waitToast("创建成功");

        Activity list = next(create);
        click(list, "明天");
        // The typed price "60" shows with two decimals in the list row.
        waitFor(() -> shows(list, "60.00"));
        Store.Lesson made = null;
        // Every lesson is scanned and the last match is kept; if none matches, made stays null and
        // the assertion below fails.
        for (Store.Lesson l : server.store().lessons.values()) {
            if (l.pType.equals("1") && Store.startMillis(l) == start.getTimeInMillis()) made = l;
        }
        assertNotNull(made);
        assertEquals(30, made.minutes);
        // The store holds the chosen category as the code "121", not as the dialog's label.
        assertEquals("121", made.cate);
    }
}
