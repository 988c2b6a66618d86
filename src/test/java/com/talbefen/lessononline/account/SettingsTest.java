/*
 * Drives the settings screen of a logged-in user through account binding, cache clearing, logout
 * and the FAQ, and checks both the views and the server store after each action. Each test logs in
 * from the home screen, taps settings_pic and takes the started activity with next(). Results that
 * arrive from the server asynchronously are polled with waitFor before they are asserted.
 */
package com.talbefen.lessononline.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.core.mine.activity.QuestionActivity;

/** Settings (bind/unbind, clear cache, log out), and the FAQ. */
public class SettingsTest extends AccountCase {

    @Test
    public void unbindsAndClearsTheCache() throws Exception {
        // Seeds a WeChat openid on the user in the server store before the app loads, so settings
        // must show WeChat as bound and QQ as unbound.
        server.store().userByPhone("13900000001").openids.put("wx", "wx-xiaoming");   // bound before
        HomeActivity home = home();
        login(home, "13900000001", "123456");
        // A 4096-byte file in the cache dir makes the shown cache size nonzero, and the clear step
        // must delete it.
        File cached = new File(home.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        click(home, "@id/settings_pic");
        Activity settings = next(home);
        assertFalse(textOf(settings, R.id.catch_size).equals("0K"));
        waitFor(() -> textOf(settings, R.id.wechat_status).equals("已绑定"));
        assertEquals("未绑定", textOf(settings, R.id.qq_status));

        // binding needs the platform's client, which the Umeng stand-in never finds
        click(settings, "@id/qq_bind");
        assertEquals("请先安装客户端", lastToast());
        // On an account that is already bound, tapping wechat_bind unbinds it: the label flips and
        // the openid is removed from the server store.
        click(settings, "@id/wechat_bind");
        waitFor(() -> textOf(settings, R.id.wechat_status).equals("未绑定"));
        assertFalse(server.store().userByPhone("13900000001").openids.containsKey("wx"));

        click(settings, "@id/clear_catch");
        // Clearing happens only after the confirm button of the dialog is tapped.
        clickInDialog("@id/dialog_btn_sure");
        assertFalse(cached.exists());
        assertEquals("0k", textOf(settings, R.id.catch_size));
    }

    @Test
    public void logsOut() throws Exception {
        HomeActivity home = home();
        login(home, "13900000001", "123456");
        click(home, "@id/settings_pic");
        Activity settings = next(home);
        click(settings, "@id/logout");
        clickInDialog("@id/dialog_btn_sure");
        // Confirming logout starts the login screen, finishes settings and empties the saved
        // token.
        assertTrue(next(settings) instanceof LoginActivity);
        assertTrue(settings.isFinishing());
        assertEquals("", savedToken());

        // Back on home, the mine area shows the login layout again and hides the user info.
        back(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.userinfo_layout).getVisibility());
    }

    @Test
    public void showsTheFaq() throws Exception {
        HomeActivity home = home();
        login(home, "13900000001", "123456");
        click(home, "@id/settings_pic");
        Activity settings = next(home);
        click(settings, "@id/activity_setting_question_layout");
        Activity faq = next(settings);
        assertTrue(faq instanceof QuestionActivity);
        ListView list = faq.findViewById(R.id.activity_question_listView);
        // Waits for all three FAQ entries; each answer stays hidden until its question is tapped.
        waitFor(() -> list.getAdapter().getCount() == 3 && shows(faq, "如何购买课程？"));
        assertFalse(shows(faq, "在课程详情页点击购买，使用约课币支付即可。"));

        // Tapping the first row expands its answer, and idle() runs the main looper so the
        // expanded view is laid out before the check.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertTrue(shows(faq, "在课程详情页点击购买，使用约课币支付即可。"));
    }
}
