package com.talbefen.lessononline.account;

import android.app.Activity;
import android.content.Context;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.core.home.activity.HomeActivity;

/** Helpers of the account tests: the mine tab, the saved token, SMS codes. */
abstract class AccountCase extends AppCase {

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
}
