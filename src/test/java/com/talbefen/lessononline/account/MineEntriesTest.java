/*
 * Drives the mine tab's share, about, feedback, call and web-page entries, then checks what
 * reached the test server or what the screens loaded. Sharing must close the dialog, and the
 * shared link must serve a page titled with the app's name. The about screen shows the seed's
 * about texts without a session, and feedback sent after login lands in the server's feedback
 * list. The call entry, once the permission is granted, starts an ACTION_CALL intent, and the
 * agreement and activity entries load server URLs into web views.
 */
package com.talbefen.lessononline.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.AboutLessonOnlineActivity;
import com.talbefen.lessononline.core.mine.activity.AdviceActivity;
import com.talbefen.lessononline.core.mine.activity.IntroduceActivity;
import com.talbefen.lessononline.core.mine.activity.WebViewActivity;
import com.talbefen.lessononline.core.mine.fragment.MineFragment;
import com.talbefen.lessononline.view.ShareDialog;

/** The mine tab's share, about, feedback and H5 entries. */
public class MineEntriesTest extends AccountCase {

    @Test
    public void sharesTheApp() throws Exception {
        HomeActivity home = home();
        login(home, "13900000001", "123456");
        click(home, "@id/mine_layout_share");
        // dialog() hands back the dialog on screen after the click, which must be the share dialog
        // for the click below to mean anything.
        Dialog share = dialog();
        assertTrue(share instanceof ShareDialog);
        clickInDialog("@id/dialog_share_wechat");   // handed to the Umeng share stand-in
        assertFalse(share.isShowing());
        // the shared link answers a page naming the app
        assertTrue(page((String) field(fragment(home, MineFragment.class), "shareUrl")).contains("<title>约课在线</title>"));
    }

    @Test
    public void showsAboutAndSendsFeedback() throws Exception {
        HomeActivity home = mine();
        click(home, "@id/about");   // open without login
        Activity about = next(home);
        assertTrue(about instanceof AboutLessonOnlineActivity);
        // The expected texts come from the server's seed about object, so the checks follow
        // whatever the seed holds; waitFor covers a reply that arrives after the screen opens.
        String introduce = server.store().seed.getJSONObject("about").getString("introduce");
        waitFor(() -> textOf(about, R.id.info).equals(introduce));
        assertEquals(server.store().seed.getJSONObject("about").getString("title"), textOf(about, R.id.title));
        // Unlike title and info, the url field is compared with a fixed string, not read from the
        // seed.
        assertEquals("www.lessons.example", textOf(about, R.id.url));

        // The about screen stays above home in the stack while login() works on home; the feedback
        // entry is then clicked with a session in place.
        login(home, "13900000001", "123456");
        click(home, "@id/feedback");
        Activity advice = next(home);
        assertTrue(advice instanceof AdviceActivity);
        type(advice, R.id.advice, "希望增加夜间模式");
        type(advice, R.id.contact, "13900000001");
        click(advice, "@id/send");
        waitFor(advice::isFinishing);
        // get(0) takes the first stored entry, so the check relies on no earlier feedback in the
        // store for this run.
        JSONObject sent = server.store().feedback.get(0);
        assertEquals("希望增加夜间模式", sent.getString("text"));
        assertEquals("13900000001", sent.getString("contact"));
    }

    @Test
    public void callsUs() throws Exception {
        HomeActivity home = home();
        login(home, "13900000001", "123456");
        // CALL_PHONE is granted on Robolectric's application shadow before the click, so a
        // permission check on the call path passes in the test.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(home, "@id/connect_us");
        clickInDialog("@id/dialog_btn_sure");
        // The shadow records started intents, and getNextStartedActivity returns the next one,
        // here the call started by the confirm click.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void opensH5Pages() throws Exception {
        HomeActivity home = mine();
        click(home, "@id/login_layout");
        Activity login = next(home);
        click(login, "@id/register_layout");
        Activity register = next(login);
        click(register, "@id/pro");   // the user agreement
        Activity agreement = next(register);
        assertTrue(agreement instanceof IntroduceActivity);
        assertEquals("用户协议", textOf(agreement, R.id.tv_common_title));
        // Robolectric's WebView shadow keeps the last URL handed to loadUrl, so the test reads
        // what the screen loaded without rendering it.
        String url = shadowOf((WebView) agreement.findViewById(R.id.wv_introduce)).getLastLoadedUrl();
        // The expected URL is built from the lessononline.server system property, so it holds for
        // whatever server address the run sets.
        assertEquals(System.getProperty("lessononline.server") + "/index.php/Home/Login/xieyi1?id=10", url);
        assertTrue(page(url).contains("<title>用户协议</title>"));

        login(home, "13900000001", "123456");
        click(home, "@id/my_activity");
        Activity page = next(home);
        assertTrue(page instanceof WebViewActivity);
        assertEquals("活动", textOf(page, R.id.tv_common_title));
        WebView web = page.findViewById(R.id.wv_web_view);
        assertEquals(System.getProperty("lessononline.server") + "/App/H5/html/activity.html",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("<title>活动</title>"));
    }
}
