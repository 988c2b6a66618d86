package com.talbefen.lessononline.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.core.home.activity.HomeActivity;

import start.StartApp;

/** Helpers of the account tests: a fresh in-memory session, the saved token, dialogs, SMS codes. */
abstract class AccountCase extends AppCase {

    /** Whether a screen of this class was started (and not yet taken by next). */
    protected boolean started(Activity from, Class<? extends Activity> screen) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    /** From the launcher to the mine tab of the home screen. */
    protected HomeActivity mine() throws Exception {
        HomeActivity home = home();
        click(home, "@id/ll_home_mine");
        return home;
    }

    /** The token the app saved for the next start. */
    protected String savedToken() {
        return MyApplication.getInstance().getSharedPreferences(MyApplication.LESSON_ONLINE, Context.MODE_PRIVATE)
                .getString("token", "");
    }

    /** Asks for an SMS code with the screen's get_code button and types the code the server made into code. */
    protected void typeSmsCode(Activity activity, int phoneId, int codeId, String phone) throws Exception {
        type(activity, phoneId, phone);
        server.store().codes.remove(phone);
        click(activity, "@id/get_code");
        waitFor(() -> server.store().lastCode(phone) != null);
        type(activity, codeId, server.store().lastCode(phone));
    }

    protected void waitToast(String text) throws Exception {
        waitFor(() -> lastToast().equals(text));
    }

    /** The dialog shown last, once it shows. */
    protected Dialog dialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view with this text or "@id/name" in the dialog shown last. */
    protected void clickInDialog(String step) throws Exception {
        Dialog dialog = dialog();
        View view = StartApp.find(dialog.getWindow().getDecorView(), step, dialog.getContext());
        if (view == null) throw new AssertionError("no view \"" + step + "\" in the dialog");
        view.performClick();
        idle();
    }
}
