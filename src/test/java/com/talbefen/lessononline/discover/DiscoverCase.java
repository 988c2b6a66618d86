package com.talbefen.lessononline.discover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.core.home.activity.HomeActivity;

import server.Store;
import start.StartApp;

/**
 * Helpers of the discover-and-learn tests: a fresh session, nested fragments, list rows, banners, popups.
 * The screen is tall, so that every row of a list is laid out (lists show only the rows that fit).
 */
@Config(qualifiers = "h8000dp")
abstract class DiscoverCase extends AppCase {

    static final String PASS = "123456";
    /** 小明: owns 零基础英语口语第一课 (free), collected Python编程入门, follows 启明教育. */
    static final String MING = "13900000001";
    /** 小红: nothing bought, collected or followed. */
    static final String HONG = "13900000002";
    /** 王老师, the teacher of 王老师英语小课堂. */
    static final String WANG = "13800000001";

    /** The session lives in a static field that outlives a test; each test starts as a fresh process would. */
    @Before
    public void freshSession() {
        MyApplication.setUserInfo(null);
    }

    /** Lets the requests a test left in flight end while their server still runs, so none spills into the next test. */
    @After
    public void letRequestsEnd() throws InterruptedException {
        settle();
    }

    /** From the launcher to the home tab, logged in. */
    protected HomeActivity start(String phone) throws Exception {
        HomeActivity home = home();
        login(home, phone, PASS);
        click(home, "@id/ll_home_home");
        return home;
    }

    /** Opens an entry of the mine tab, e.g. "collect", and returns the screen it starts. */
    protected Activity mine(HomeActivity home, String id) throws Exception {
        click(home, "@id/ll_home_mine");
        click(home, "@id/" + id);
        return next(home);
    }

    /** The screen started since the last look, or null when none was (requests that name no screen are passed over). */
    protected static String startedScreen(Activity from) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) return intent.getComponent().getClassName();
        }
        return null;
    }

    /** Lets requests in flight finish and their replies reach the screens. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 800;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the view with this text or "@id/name" on the activity, then clicks it. */
    protected void clickWhenShown(Activity activity, String step) throws Exception {
        waitFor(() -> shows(activity, step));
        click(activity, step);
    }

    protected void waitToast(String text) throws Exception {
        waitFor(() -> lastToast().equals(text));
    }

    /** The fragment of this class, searched through the activity's fragments and theirs. */
    protected static <T extends Fragment> T fragmentOf(FragmentActivity activity, Class<T> cls) {
        return find(activity.getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            T inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The texts of the shown TextViews with this id under root, in screen order. */
    protected static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /** Waits until the texts of the TextViews with this id under root are these; fails showing what they are. */
    protected static void waitTexts(View root, int id, String... expected) throws InterruptedException {
        List<String> want = java.util.Arrays.asList(expected);
        try {
            waitFor(() -> texts(root, id).equals(want));
        } catch (AssertionError e) {
            org.junit.Assert.assertEquals(want, texts(root, id));
        }
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }

    /** The view under root with this text or "@id/name", once it shows. */
    protected View findIn(View root, String step) throws Exception {
        waitFor(() -> StartApp.find(root, step, root.getContext()) != null);
        return StartApp.find(root, step, root.getContext());
    }

    protected static boolean showsIn(View root, String step) {
        return StartApp.find(root, step, root.getContext()) != null;
    }

    /** Clicks the view under root with this text or "@id/name" (or its clickable parent), once it shows. */
    protected void clickIn(View root, String step) throws Exception {
        View view = findIn(root, step);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** Long-presses the view under root with this text (or its long-clickable parent), once it shows. */
    protected void longClickIn(View root, String step) throws Exception {
        View view = findIn(root, step);
        while (!view.isLongClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performLongClick();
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

    /** Types into the search box and presses the keyboard's search key. */
    protected static void search(Activity activity, int box, String text) {
        TextView view = activity.findViewById(box);
        view.setText(text);
        view.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Scrolls the scroll view to its end and lifts the finger there, as the endless lists expect. */
    protected static void releaseAtBottom(ViewGroup scroll) {
        idle();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        scroll.dispatchTouchEvent(up);
        up.recycle();
        idle();
    }

    /** Taps page `position` of a youth banner (a ViewPager of images inside the banner view). */
    protected static void clickBanner(View banner, int position) {
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        pager.setCurrentItem(position, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getWidth() * position) { // where it lies, even while an auto-play scroll is under way
                page.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no banner page " + position);
    }

    /** The dialog shown last, once it shows. */
    protected Dialog dialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The content of the popup window shown last (a PopupWindow is a window of its own). */
    protected static View popup() {
        List<String> names = new ArrayList<>(java.util.Arrays.asList(WindowManagerGlobal.getInstance().getViewRootNames()));
        for (int i = names.size() - 1; i >= 0; i--) {
            View root = WindowManagerGlobal.getInstance().getRootView(names.get(i));
            if (root.getClass().getName().contains("PopupDecorView")) return root;
        }
        throw new AssertionError("no popup window shows");
    }

    protected Store.User user(String phone) {
        return server.store().userByPhone(phone);
    }

    /** A video lesson on sale in 王老师's shop, category 英语口语. */
    protected Store.Lesson addVideo(String id, String name, int signUp, int day) {
        Store.Lesson l = new Store.Lesson();
        l.id = id;
        l.shop = "1";
        l.pType = "2";
        l.name = name;
        l.img = "/img/lesson-" + id + ".png";
        l.cate = "111";
        l.price = 9;
        l.oldPrice = 9;
        l.signUp = signUp;
        l.fileid = "video-" + id;
        l.day = day;
        server.store().lessons.put(id, l);
        return l;
    }

    /** An appointment slot (one-to-one lesson) on sale in the shop, category 编程入门, tomorrow at 10:00. */
    protected Store.Lesson addSlot(String id, String shop) {
        Store.Lesson l = addVideo(id, "一对一答疑", 0, 1);
        l.shop = shop;
        l.pType = "1";
        l.cate = "311";
        l.at = "10:00";
        l.minutes = 45;
        l.stock = 1;
        l.fileid = "";
        return l;
    }

    /** A one-to-many live lesson on sale in 王老师's shop, category 英语口语, `day` days from today at 20:00. */
    protected Store.Lesson addLive(String id, String name, int day) {
        Store.Lesson l = addVideo(id, name, 3, day);
        l.pType = "6";
        l.at = "20:00";
        l.minutes = 60;
        l.stock = 50;
        l.fileid = "live-" + id;
        return l;
    }
}
