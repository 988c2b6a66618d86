/*
 * Posts a demand and pays its deposit, then checks what the server store recorded. The first test
 * walks the whole path: home screen, category picker, description form, two budget screens and the
 * payment screen. The other two tests open DemandBudgetActivity directly with the extras the form
 * would pass: category id, content, start and end times in epoch seconds, and image paths. One
 * makes the picture upload fail and the other uses a zero budget. Uploads run when trusteeship is
 * tapped, before the demand is posted, so an upload failure must leave the store's demand count
 * unchanged.
 */
package com.talbefen.lessononline.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.demand.activity.CustomizeActivity;
import com.talbefen.lessononline.core.demand.activity.DemandBudget2Activity;
import com.talbefen.lessononline.core.demand.activity.DemandBudgetActivity;
import com.talbefen.lessononline.core.demand.activity.DemandCoderActivity;
import com.talbefen.lessononline.core.demand.activity.RequirementDescriptionActivity;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.utils.AudioRecordUtil;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.Store;

/** Post a demand (category, text, picture, voice, class time, budget) and pay its deposit with coins. */
public class PostDemandTest extends DemandCase {

    @Test
    public void postsADemandAndPaysItsDeposit() throws Exception {
        HomeActivity home = home();
        signIn(home, "13900000002", "小红"); // 小红: 20 coins, pay password 123456
        click(home, "@id/rl_home_customize");
        clickInDialog("@id/ll_customize_personal");
        Activity customize = next(home);
        assertTrue(customize instanceof CustomizeActivity);
        clickItem(customize, "艺术兴趣");
        clickItem(customize, "音乐");

        Activity form = next(customize);
        assertTrue(form instanceof RequirementDescriptionActivity);
        waitShows(form, "钢琴");
        click(form, "钢琴");
        assertEquals("钢琴", textOf(form, R.id.demand_type));
        // Tomorrow, so the chosen class time lies in the future.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        click(form, "@id/date");
        DatePickerDialog datePicker = (DatePickerDialog) dialog();
        // Calendar months are zero-based like the DatePicker's, so the month is passed through
        // unchanged.
        datePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(form, "@id/time");
        TimePickerDialog timePicker = (TimePickerDialog) dialog();
        timePicker.updateTime(19, 0);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("19:00", textOf(form, R.id.time));
        type(form, R.id.describe, "孩子零基础，想学钢琴");
        type(form, R.id.duration, "60分钟"); // not a whole number of minutes: refused, nothing posted
        click(form, "@id/submit");
        // The toast states the allowed range of 45 to 120 minutes, and no budget screen may open.
        assertEquals("课程时长为45-120分钟", lastToast());
        assertFalse(started(form, DemandBudgetActivity.class));
        // A whole number within the range lets the later submit pass.
        type(form, R.id.duration, "60");

        // the voice: the device's recorder (Robolectric's shadow writes nothing, so the test writes the take)
        click(form, "@id/voice");
        clickInDialog("开始录音");
        clickInDialog("结束录音");
        // The path handed to the recorder; the test writes three bytes there so the upload has a
        // file to send.
        String take = AudioRecordUtil.getInstance().getAudioPath();
        Files.write(new File(take).toPath(), new byte[]{1, 2, 3});
        assertEquals(View.VISIBLE, form.findViewById(R.id.demand_voice_layout).getVisibility());

        // a picture from the device's gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form, "@id/camera");
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File picture = new File(form.getCacheDir(), "piano.png");
        Files.write(picture.toPath(), new byte[]{4, 5, 6});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // Delivers the chosen path under "select_result", as the picker activity returns it.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        click(form, "@id/submit");
        Activity budget = next(form);
        assertTrue(budget instanceof DemandBudgetActivity);
        type(budget, R.id.moneys, "20");
        click(budget, "@id/continues");
        Activity budget2 = next(budget);
        assertTrue(budget2 instanceof DemandBudget2Activity);
        // The deposit equals the 20-coin budget entered on the previous screen.
        assertEquals("¥20", textOf(budget2, R.id.earnest));
        click(budget2, "@id/trusteeship"); // uploads the picture and the voice, then posts the demand

        Activity coder = next(budget2);
        assertTrue(coder instanceof DemandCoderActivity);
        assertEquals("钢琴", textOf(coder, R.id.name));
        assertEquals("20.0", textOf(coder, R.id.money));
        // Finds the posted demand by its text; if it is missing, demand stays null and the next
        // assertion throws.
        Store.Demand demand = null;
        for (Store.Demand d : server.store().demands.values()) {
            if (d.content.equals("孩子零基础，想学钢琴")) demand = d;
        }
        assertEquals("6", demand.user);
        assertEquals("211", demand.cate);
        // A 60-minute duration is stored as end minus start in seconds: 60 × 60 = 3600.
        assertEquals(3600, demand.end - demand.start);
        // Uploaded files are stored under /user/ by file name, for the picture and for the voice
        // take alike.
        assertEquals("/user/piano.png", demand.imgs.get(0));
        assertEquals("/user/" + new File(take).getName(), demand.voice);
        // The demand exists before payment but stays unpaid until the deposit is paid.
        assertFalse(demand.paid);

        // The coin balance comes from the server, so it is polled before paying.
        waitFor(() -> textOf(coder, R.id.ykb_count).equals("20.00"));
        payWithPassword(coder, "123456");
        waitFor(coder::isFinishing);
        assertEquals("发布成功", lastToast());
        // A successful payment finishes every screen of the posting chain, not only the payment
        // screen.
        assertTrue(budget2.isFinishing() && budget.isFinishing() && form.isFinishing());
        assertTrue(demand.paid);
        // 20 coins minus the 20-coin deposit leaves 0.
        assertEquals(0, server.store().userByPhone("13900000002").ykb, 0.001);
    }

    /** A picture that can't be uploaded is told and posts no demand. */
    @Test
    public void aPictureLostOnTheWayPostsNoDemand() throws Exception {
        HomeActivity home = home();
        signIn(home, "13900000002", "小红");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "piano.png");
        Files.write(picture.toPath(), new byte[]{4, 5, 6});
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture.getPath());
        // Starts one day ahead and ends 2700 s, or 45 minutes, later, which is the shortest
        // allowed duration.
        Activity budget = open(new Intent(RuntimeEnvironment.getApplication(), DemandBudgetActivity.class)
                .putExtra("cateid", "211").putExtra("content", "试听一节钢琴课")
                .putExtra("starttime", String.valueOf(System.currentTimeMillis() / 1000 + 86400))
                .putExtra("endtime", String.valueOf(System.currentTimeMillis() / 1000 + 86400 + 2700))
                .putExtra("img", pictures));
        type(budget, R.id.moneys, "20");
        click(budget, "@id/continues");
        Activity budget2 = next(budget);
        int before = server.store().demands.size();
        // Taps while the network is down and waits for the upload-failure toast.
        clickOffline(budget2, "@id/trusteeship", "上传失败");   // the network drops during the upload
        assertFalse(started(budget2, DemandCoderActivity.class));
        assertEquals(before, server.store().demands.size());
    }

    /** Budget of 0: refused for a learner without membership (nothing posted), accepted for a member. */
    @Test
    public void aBudgetOfZeroIsForMembersOnly() throws Exception {
        HomeActivity home = home();
        signIn(home, "13900000002", "小红");
        Activity budget = open(new Intent(RuntimeEnvironment.getApplication(), DemandBudgetActivity.class)
                .putExtra("cateid", "211").putExtra("content", "试听一节钢琴课")
                .putExtra("starttime", String.valueOf(System.currentTimeMillis() / 1000 + 86400))
                .putExtra("endtime", String.valueOf(System.currentTimeMillis() / 1000 + 86400 + 2700))
                .putExtra("img", new ArrayList<String>()));
        type(budget, R.id.moneys, "0");
        click(budget, "@id/continues");
        Activity budget2 = next(budget);
        int before = server.store().demands.size();
        click(budget2, "@id/trusteeship");
        // Lets pending work finish, so the negative checks below cannot pass only because a reply
        // is still pending.
        settle();
        assertFalse(started(budget2, DemandCoderActivity.class));
        assertEquals(before, server.store().demands.size());
        assertEquals("请输入正确的预算金额", lastToast());

        // Marks the learner as a member on the server; the same budget screen is tapped again
        // without being reopened.
        server.store().userByPhone("13900000002").vip = "1";
        click(budget2, "@id/trusteeship");
        Activity coder = next(budget2);
        assertEquals("0.0", textOf(coder, R.id.money));
        assertEquals(before + 1, server.store().demands.size());
    }
}
