package com.talbefen.lessononline.demand;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

import org.junit.Before;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.utils.AudioRecordUtil;

import server.Store;
import start.Screen;
import start.StartApp;

/** Helpers of the demand tests: fresh process state, list rows, and the teachers' own devices. */
abstract class DemandCase extends AppCase {

    /** The recorder lives in a static field that outlives a test; each test starts as a fresh process would. */
    @Before
    public void freshRecorder() throws Exception {
        for (String name : new String[]{"mAudioPath", "mMediaRecorder"}) {
            Field f = AudioRecordUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(AudioRecordUtil.getInstance(), null);
        }
    }

    /** Logs in from the home screen and waits until the mine tab shows the user's profile (name, membership, verification). */
    protected void signIn(HomeActivity home, String phone, String name) throws Exception {
        login(home, phone, "123456");
        waitFor(() -> textOf(home, R.id.user_name).equals(name));
    }

    /** Waits until the activity shows all these texts; prints its views when it doesn't. */
    protected void waitShows(Activity activity, String... texts) throws Exception {
        try {
            waitFor(() -> {
                for (String text : texts) if (!shows(activity, text)) return false;
                return true;
            });
        } catch (AssertionError e) {
            Screen.show(activity);
            throw new AssertionError(activity.getClass().getSimpleName() + " does not show " + String.join(", ", texts));
        }
    }

    /** The view "@id/name" inside the list row that shows this text. */
    protected View inRow(Activity activity, String text, String id) throws Exception {
        waitShows(activity, text);
        View row = find(activity, text);
        View target = null;
        while (target == null) {
            row = (View) row.getParent();
            target = StartApp.find(row, id, activity);
        }
        return target;
    }

    /** Calls the lessons API from another device, e.g. a teacher's phone: logs in, then posts the action. */
    protected JSONObject api(String phone, String action, String... params) throws Exception {
        String token = post("Login/passlogin", "phone", phone, "pass", "123456").getJSONObject("result").getString("token");
        String[] all = new String[params.length + 2];
        all[0] = "token";
        all[1] = token;
        System.arraycopy(params, 0, all, 2, params.length);
        return post(action, all);
    }

    /**
     * On DemandCoderActivity: once the pay-password status is back, pays (Order/suborder type 1) and types the pay
     * password into the field that then shows (Order/payment).
     */
    protected void payWithPassword(Activity coder, String password) throws Exception {
        Field status = coder.getClass().getDeclaredField("pwd_status");
        status.setAccessible(true);
        waitFor(() -> {
            try {
                return status.getInt(coder) == 1;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        click(coder, "@id/payment");
        waitFor(() -> coder.findViewById(R.id.pay_pwd_layout).getVisibility() == View.VISIBLE);
        type(coder, R.id.pay_pwd, password);
    }

    /** The bid of a teacher (user id) on a demand. */
    protected Store.Bid bidOf(String demand, String teacher) {
        for (Store.Bid b : server.store().bids) {
            if (b.demand.equals(demand) && b.teacher.equals(teacher)) return b;
        }
        return null;
    }
}
