package com.talbefen.lessononline.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.core.home.activity.HomeActivity;

import server.Store;
import start.StartApp;

/** Helpers of the order and wallet tests: a fresh session, the mine tab's entries, dialogs, list rows, the store. */
abstract class OrderCase extends AppCase {

    static final String PASS = "123456";
    /** 小明: 300 coins, no pay password. */
    static final String MING = "13900000001";
    /** 小红: 20 coins, pay password 123456. */
    static final String HONG = "13900000002";
    /** 王老师, whose shop sells 英语口语30天进阶 (99) and appointment slots (50). */
    static final String WANG = "13800000001";

    /** The session lives in a static field that outlives a test; each test starts as a fresh process would. */
    @Before
    public void freshSession() {
        MyApplication.setUserInfo(null);
    }

    /** From the launcher to the home screen, logged in (it shows the mine tab). */
    protected HomeActivity start(String phone) throws Exception {
        HomeActivity home = home();
        login(home, phone, PASS);
        // the home screen's runtime-permission request is no screen of the app's
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    /** Opens an entry of the mine tab, e.g. "my_order", and returns the screen it starts. */
    protected Activity mine(HomeActivity home, String id) throws Exception {
        click(home, "@id/ll_home_mine");
        click(home, "@id/" + id);
        return next(home);
    }

    protected Store.User user(String phone) {
        return server.store().userByPhone(phone);
    }

    /** The user's order for the lesson (the last one made). */
    protected Store.Order orderOf(String phone, String pid) {
        Store.Order found = null;
        for (Store.Order o : server.store().orders) {
            if (o.user.equals(user(phone).id) && o.pid.equals(pid)) found = o;
        }
        return found;
    }

    /** Lets requests in flight finish and their replies reach the screens. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 800;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected void waitToast(String text) throws Exception {
        waitFor(() -> lastToast().equals(text));
    }

    /** The dialog shown last, once it shows. */
    protected Dialog dialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** True while the dialog shown last is showing this text. */
    protected static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && StartApp.find(dialog.getWindow().getDecorView(), text, dialog.getContext()) != null;
    }

    protected View inDialog(String step) throws Exception {
        Dialog dialog = dialog();
        View view = StartApp.find(dialog.getWindow().getDecorView(), step, dialog.getContext());
        if (view == null) throw new AssertionError("no view \"" + step + "\" in the dialog");
        return view;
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

    /** Taps the row of a list (ListView, GridView) under root that shows this text, once it shows. */
    protected void clickItem(View root, String text) throws Exception {
        View row = findIn(root, text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Clicks the view "@id/name" inside the row under root that shows this text. */
    protected void clickInRow(View root, String text, String id) throws Exception {
        View row = findIn(root, text);
        View target = null;
        while (target == null) {
            row = (View) row.getParent();
            target = StartApp.find(row, id, row.getContext());
        }
        target.performClick();
        idle();
    }

    /** The view under root with this text or "@id/name", once it shows. */
    protected View findIn(View root, String step) throws Exception {
        waitFor(() -> StartApp.find(root, step, root.getContext()) != null);
        return StartApp.find(root, step, root.getContext());
    }

    protected boolean showsIn(View root, String step) {
        return StartApp.find(root, step, root.getContext()) != null;
    }

    /** Waits for the view with this text or "@id/name" on the activity, then clicks it. */
    protected void clickWhenShown(Activity activity, String step) throws Exception {
        waitFor(() -> shows(activity, step));
        click(activity, step);
    }

    /** Hands the result of a finished screen to the one that started it for a result, as the system does. */
    protected void deliverResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** From the mine tab of a verified teacher to his shop's dashboard, then to its earnings. */
    protected Activity earnings(HomeActivity home) throws Exception {
        click(home, "@id/ll_home_mine");
        waitFor(() -> shows(home, "已认证"));
        Activity shop = mine(home, "my_store");
        clickItem(shop.getWindow().getDecorView(), "收益");
        return next(shop);
    }

    /** An unpaid order of the lesson for the user, made as the buy screens make one (Order/index, Order/suborder). */
    protected Store.Order unpaidOrder(String phone, String pid) throws Exception {
        String token = server.store().issueToken(user(phone));
        String number = post("Order/index", "token", token, "pId", pid, "pBuyType", "0", "buytype", "0")
                .getJSONObject("result").getString("orderID");
        post("Order/suborder", "token", token, "ordernum", number, "pId", pid, "pBuyType", "0", "buytype", "0",
                "type", "0");
        return orderOf(phone, pid);
    }

    /** Posts an action of the lessons API (as another device would) and returns its reply; it must succeed. */
    protected static JSONObject post(String action, String... params) throws Exception {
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
}
