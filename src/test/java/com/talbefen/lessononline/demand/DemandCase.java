package com.talbefen.lessononline.demand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.utils.AudioRecordUtil;

import server.Store;
import start.Screen;
import start.StartApp;

/** Helpers of the demand tests: fresh process state, dialogs, list rows, and the teachers' own devices. */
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

    /** The dialog shown last, once it shows. */
    protected Dialog dialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    protected View inDialog(String step) throws Exception {
        Dialog dialog = dialog();
        View view = StartApp.find(dialog.getWindow().getDecorView(), step, dialog.getContext());
        if (view == null) throw new AssertionError("no view \"" + step + "\" in the dialog");
        return view;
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

    protected boolean showsInDialog(String step) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && StartApp.find(dialog.getWindow().getDecorView(), step, dialog.getContext()) != null;
    }

    /** Clicks the view with this text or "@id/name" in the dialog shown last. */
    protected void clickInDialog(String step) throws Exception {
        View view = inDialog(step);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    protected void typeInDialog(String id, String text) throws Exception {
        ((TextView) inDialog(id)).setText(text);
        idle();
    }

    /** Taps the row of a list (ListView, GridView) that shows this text, once it shows. */
    protected void clickItem(Activity activity, String text) throws Exception {
        waitShows(activity, text);
        tapRow(find(activity, text));
    }

    /** Taps the row of the list in the dialog shown last that shows this text. */
    protected void clickItemInDialog(String text) throws Exception {
        tapRow(inDialog(text));
    }

    private static void tapRow(View row) {
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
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

    /** Clicks the view "@id/name" inside the list row that shows this text. */
    protected void clickInRow(Activity activity, String text, String id) throws Exception {
        inRow(activity, text, id).performClick();
        idle();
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

    protected JSONObject post(String action, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("lessononline.server")
                + "/index.php/Api/" + action).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
        }
        JSONObject reply = JSONObject.parseObject(body.toString("UTF-8"));
        if (reply.getIntValue("code") != 200) throw new AssertionError(action + ": " + reply);
        return reply;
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

    /** Whether any screen was started for this activity class since the last next() (Robolectric keeps one queue for all). */
    protected static boolean started(Activity any, Class<? extends Activity> cls) {
        boolean found = false;
        for (Intent i; (i = shadowOf(any).getNextStartedActivity()) != null; ) {
            found |= i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName());
        }
        return found;
    }

    /** Lets requests in flight finish and their replies reach the screens (about a second). */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
