package com.talbefen.lessononline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.welcome.WelcomeActivity;

import server.LessonServer;
import server.Store;
import start.StartApp;
import start.TextToastShadow;

/**
 * Base of the app's screen tests: runs the lessons API replacement on a free loopback port, points the app at it
 * (system property lessononline.server), and walks the app from its launcher like a user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public abstract class AppCase {

    protected LessonServer server;

    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // The session lives in a static field that outlives a test; each test starts as a fresh process would.
        MyApplication.setUserInfo(null);
        server = new LessonServer(0);
        System.setProperty("lessononline.server", server.start());
    }

    @After
    public void stopServer() {
        // Screens of a finished test stay subscribed to the shared EventBus; they must not hear the next test's events.
        for (Activity activity : controllers.keySet()) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
        System.clearProperty("lessononline.server");
        server.stop();
    }

    /** Starts the launcher activity and follows the splash to the screen it opens. */
    protected Activity startApp() throws Exception {
        Activity first = StartApp.launch();
        controllers.put(first, null);
        return next(first);
    }

    /**
     * Runs the main looper (and the requests the app makes meanwhile) until the activity starts another screen;
     * passes over started intents that name no screen (the home screen's runtime-permission request).
     */
    protected Activity next(Activity from) throws Exception {
        return open(started(from));
    }

    /** The next intent that names a screen, once one is started. */
    protected Intent started(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    protected Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Brings an activity that another one covered back to the front (onPause ... onResume), as returning to it does. */
    protected void back(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        idle();
    }

    /** Leaves a screen for good, as the back key does (finish, onPause ... onDestroy). */
    protected void leave(Activity activity) {
        activity.finish();
        controllers.get(activity).pause().stop().destroy();
        idle();
    }

    /** Holds the server's replies to this API action until the returned latch is counted down, as a slow network does. */
    @SuppressWarnings("unchecked")
    protected CountDownLatch hold(String action) throws Exception {
        LessonServer.Handler handler = ((Map<String, LessonServer.Handler>) field(server, "handlers")).get(action);
        CountDownLatch slow = new CountDownLatch(1);
        server.on(action, r -> {
            try {
                slow.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return handler.handle(r);
        });
        return slow;
    }

    /** From the launcher to the home screen, through the first-run guide when it shows. */
    protected HomeActivity home() throws Exception {
        Activity activity = startApp();
        if (activity instanceof WelcomeActivity) {
            ViewPager pages = activity.findViewById(R.id.vp_welcome);
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            idle();
            click(activity, "@id/tv_welcome_enter");
            activity = next(activity);
        }
        return (HomeActivity) activity;
    }

    /** Logs in with phone and password from the mine tab of the home screen, then returns to it. */
    protected void login(HomeActivity home, String phone, String password) throws Exception {
        click(home, "@id/ll_home_mine");
        click(home, "@id/login_layout");
        Activity login = next(home);
        type(login, R.id.user_id, phone);
        type(login, R.id.pwd, password);
        click(login, "@id/login");
        waitFor(login::isFinishing);
        back(home);
    }

    /** Logs out from the settings of the mine tab and logs in as another user (seed password), back on the home screen. */
    protected void switchUser(HomeActivity home, String phone) throws Exception {
        click(home, "@id/ll_home_mine");
        click(home, "@id/settings_pic");
        Activity settings = next(home);
        click(settings, "@id/logout");
        clickInDialog("@id/dialog_btn_sure");
        Activity login = next(settings);
        type(login, R.id.user_id, phone);
        type(login, R.id.pwd, "123456");
        click(login, "@id/login");
        waitFor(login::isFinishing);
        back(home);
    }

    /** From the launcher to the home screen, logged in with the seed password (it shows the mine tab). */
    protected HomeActivity start(String phone) throws Exception {
        HomeActivity home = home();
        login(home, phone, "123456");
        // the home screen's runtime-permission request is no screen of the app's
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    /** Whether any screen was started for this activity class since the last next() (Robolectric keeps one queue for all). */
    protected static boolean started(Activity any, Class<? extends Activity> cls) {
        boolean found = false;
        for (Intent i; (i = shadowOf(any).getNextStartedActivity()) != null; ) {
            found |= i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName());
        }
        return found;
    }

    /** Hands the result of a finished screen to the one that started it for a result, as the system does. */
    protected void deliverResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** Clicks the view shown with this text, content description or "@id/name", and runs the looper once. */
    protected void click(Activity activity, String step) {
        View view = find(activity, step);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    protected View find(Activity activity, String step) {
        View view = StartApp.find(activity.getWindow().getDecorView(), step, activity);
        if (view == null) throw new AssertionError("no view \"" + step + "\" on " + activity.getClass().getSimpleName());
        return view;
    }

    protected boolean shows(Activity activity, String text) {
        return StartApp.find(activity.getWindow().getDecorView(), text, activity) != null;
    }

    /** Waits for the view with this text or "@id/name" on the activity, then clicks it. */
    protected void clickWhenShown(Activity activity, String step) throws Exception {
        waitFor(() -> shows(activity, step));
        click(activity, step);
    }

    /** The view under root with this text or "@id/name", once it shows. */
    protected View findIn(View root, String step) throws Exception {
        waitFor(() -> StartApp.find(root, step, root.getContext()) != null);
        return StartApp.find(root, step, root.getContext());
    }

    protected static boolean showsIn(View root, String step) {
        return StartApp.find(root, step, root.getContext()) != null;
    }

    /** Taps the row of a list (ListView, GridView) under root that shows this text, once it shows. */
    protected void clickItem(View root, String text) throws Exception {
        tapRow(findIn(root, text));
    }

    /** Taps the row of a list (ListView, GridView) of the activity that shows this text, once it shows. */
    protected void clickItem(Activity activity, String text) throws Exception {
        clickItem(activity.getWindow().getDecorView(), text);
    }

    private static void tapRow(View row) {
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

    /** Clicks the view "@id/name" inside the list row of the activity that shows this text. */
    protected void clickInRow(Activity activity, String text, String id) throws Exception {
        clickInRow(activity.getWindow().getDecorView(), text, id);
    }

    /** The dialog shown last, once it shows. */
    protected Dialog dialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** True while the dialog shown last is showing this text or "@id/name". */
    protected static boolean dialogShows(String step) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && StartApp.find(dialog.getWindow().getDecorView(), step, dialog.getContext()) != null;
    }

    /** The view with this text or "@id/name" in the dialog shown last, once it shows there. */
    protected View inDialog(String step) throws Exception {
        waitFor(() -> dialogShows(step));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return StartApp.find(dialog.getWindow().getDecorView(), step, dialog.getContext());
    }

    /** Clicks the view with this text or "@id/name" (or its clickable parent) in the dialog shown last, once it shows. */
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

    /** Taps the row of the list in the dialog shown last that shows this text, once it shows. */
    protected void clickItemInDialog(String text) throws Exception {
        tapRow(inDialog(text));
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background requests and the main looper run until the condition holds (30 s at most: a loaded machine is slow). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out (last toast: " + lastToast() + ")");
            Thread.sleep(10);
        }
    }

    /** Lets requests in flight finish and their replies reach the screens (about a second). */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    protected void waitToast(String text) throws Exception {
        waitFor(() -> lastToast().equals(text));
    }

    /**
     * Taps a step while the network is down (the server setting points at a closed port) and waits until this
     * toast has shown, whichever toasts came after it; then the network is back.
     */
    protected void clickOffline(Activity activity, String step, String toast) throws Exception {
        String online = System.getProperty("lessononline.server");
        System.setProperty("lessononline.server", "http://127.0.0.1:1");
        click(activity, step);
        waitFor(() -> ShadowToast.showedToast(toast));
        System.setProperty("lessononline.server", online);
    }

    protected Store.User user(String phone) {
        return server.store().userByPhone(phone);
    }

    /** The page the server answers at this URL, as a web view loads it (one that is not found throws). */
    protected static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A screen's own field, such as the link its share dialog hands on. */
    protected static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Posts an action of the lessons API as another device would (e.g. a learner's phone) and returns its reply; it must succeed. */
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

    protected static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f;
        return null;
    }

    protected static int count(ViewGroup list) {
        return list.getChildCount();
    }
}
