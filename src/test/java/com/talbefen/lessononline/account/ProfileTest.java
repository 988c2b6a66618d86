/*
 * Drives the profile editor and the mine dashboard against the test server. editsTheProfile fills
 * each field: a photo through a faked picker result, then name, gender from a list dialog,
 * birthday from a date dialog and address. It then checks the stored user, and that the mine tab
 * shows the new name and loads an avatar. The dashboard tests set the seeded user's vip to "2" on
 * the server before login and read the mine tab's texts and VIP badge; the last one switches to a
 * second user and expects the badge hidden.
 */
package com.talbefen.lessononline.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

import io.rong.imlib.RongIMClient;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.ChangeUserinfoActivity;

import server.Store;

/** Edit the profile, and the mine dashboard. */
public class ProfileTest extends AccountCase {

    @Test
    public void editsTheProfile() throws Exception {
        HomeActivity home = home();
        login(home, "13900000001", "123456");
        waitFor(() -> textOf(home, R.id.user_name).equals("小明"));
        click(home, "@id/userinfo_layout");
        Activity edit = next(home);
        assertTrue(edit instanceof ChangeUserinfoActivity);
        assertEquals("北京", textOf(edit, R.id.address));

        // the photo picker answers with one picture, which goes to the object storage
        click(edit, "@id/head_pic");
        // The head_pic click started the picker for a result; answering with that same intent
        // routes the result to the request that opened it.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        File photo = new File(edit.getCacheDir(), "me.png");
        // ImageIO writes a real 40×30 PNG, so the path handed to the app points at a readable
        // image file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The result carries the chosen paths as a string list under picker_result, here one path.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // idle() lets the work started by the picker result run before the form is filled.
        idle();
        type(edit, R.id.user_name, "明明");
        click(edit, "@id/gender");
        AlertDialog sex = (AlertDialog) dialog();
        sex.getListView().performItemClick(null, 0, 0);   // 女
        click(edit, "@id/birthday");
        DatePickerDialog date = (DatePickerDialog) dialog();
        // DatePickerDialog.updateDate takes a zero-based month, so 4 is May; the stored 1999-5-20
        // below shows the app adds one and writes no leading zeros.
        date.updateDate(1999, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(edit, R.id.address, "上海");
        click(edit, "@id/ensure");
        waitFor(edit::isFinishing);

        Store.User xiaoming = server.store().userByPhone("13900000001");
        assertEquals("明明", xiaoming.name);
        assertEquals("女", xiaoming.sex);
        assertEquals("1999-5-20", xiaoming.birthday);
        assertEquals("上海", xiaoming.address);
        // The stored image key is /user/ followed by the picked file's name, me.png.
        assertEquals("/user/me.png", xiaoming.img);
        back(home);
        waitFor(() -> textOf(home, R.id.user_name).equals("明明"));
        // the mine tab fetches the new avatar from the address the server gives for its key
        ImageView avatar = home.findViewById(R.id.head_pic);
        // The drawable is set only after the fetch completes, hence the wait rather than a direct
        // check.
        waitFor(() -> avatar.getDrawable() != null);
    }

    @Test
    public void dashboardShowsTheUser() throws Exception {
        // The server's user is changed before login, so the login reply already carries vip "2".
        server.store().userByPhone("13900000001").vip = "2";
        HomeActivity home = home();
        login(home, "13900000001", "123456");
        // Waiting on both name and status means the replies that fill the dashboard have arrived
        // before the fixed-value checks below.
        waitFor(() -> textOf(home, R.id.user_name).equals("小明") && textOf(home, R.id.status).equals("未提交"));

        // These expected texts are fixed, so they must match the seeded user's data on the server.
        assertEquals("爱学习", textOf(home, R.id.mode));
        assertEquals("120", textOf(home, R.id.score));
        assertEquals("已签到3天", textOf(home, R.id.sign_days));
        assertEquals("约课币  300.00", textOf(home, R.id.ykb_count));
        assertEquals(View.VISIBLE, home.findViewById(R.id.is_vip).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void dashboardHidesTheVipBadgeOfOthers() throws Exception {
        server.store().userByPhone("13900000001").vip = "2";
        HomeActivity home = home();
        login(home, "13900000001", "123456");
        // The badge is first seen visible for the VIP user, so the later GONE shows a reset, not a
        // view that never showed.
        waitFor(() -> home.findViewById(R.id.is_vip).getVisibility() == View.VISIBLE);
        // the login's chat connection ends in an event that closes any login screen open then
        waitFor(() -> "13900000001".equals(RongIMClient.getInstance().getCurrentUserId()));

        // the VIP logs out, and 小红 (no VIP) logs in on the login screen that follows
        switchUser(home, "13900000002");
        // The second user's name appearing marks the switch as done before the badge is checked.
        waitFor(() -> textOf(home, R.id.user_name).equals("小红"));
        assertEquals(View.GONE, home.findViewById(R.id.is_vip).getVisibility());
    }
}
