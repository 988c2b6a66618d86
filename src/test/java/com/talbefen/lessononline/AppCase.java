package com.talbefen.lessononline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.welcome.WelcomeActivity;

import server.LessonServer;
import start.StartApp;
import start.TextToastShadow;

/**
 * Base of the app's job tests: runs the lessons API replacement on a free loopback port, points the app at it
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
        return open(started[0]);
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

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background requests and the main looper run until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    protected static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f;
        return null;
    }

    protected static int count(ViewGroup list) {
        return list.getChildCount();
    }
}
