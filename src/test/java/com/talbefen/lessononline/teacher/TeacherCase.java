package com.talbefen.lessononline.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;

import server.Store;
import start.StartApp;

/** Helpers of the teacher-side tests: a teacher's shop, its grid entries, dialogs, pickers, the device's pictures. */
abstract class TeacherCase extends AppCase {

    static final String PASS = "123456";
    /** 王老师: verified, own shop, 5 approved videos, live rights. */
    static final String WANG = "13800000001";
    /** 启明教育: organization shop, 5 approved videos, no live rights yet, 张老师 linked. */
    static final String QIMING = "13800000002";
    /** 李老师: verified, own shop, live rights (deposit paid) but only 3 approved videos. */
    static final String LI = "13800000003";
    /** 小红: a learner. */
    static final String HONG = "13900000002";

    /** Each test starts with no pictures on the device. */
    @Before
    public void noPictures() {
        Media.paths.clear();
    }

    /** The home screen of the last start. */
    protected HomeActivity home;

    /** From the launcher to the home screen, logged in (it shows the mine tab). */
    protected HomeActivity start(String phone) throws Exception {
        home = home();
        login(home, phone, PASS);
        return home;
    }

    /** Logs out from the settings of the mine tab and logs in as another user, back on the home screen. */
    protected void switchUser(String phone) throws Exception {
        click(home, "@id/ll_home_mine");
        click(home, "@id/settings_pic");
        Activity settings = next(home);
        click(settings, "@id/logout");
        clickInDialog("@id/dialog_btn_sure");
        Activity login = next(settings);
        type(login, R.id.user_id, phone);
        type(login, R.id.pwd, PASS);
        click(login, "@id/login");
        waitFor(login::isFinishing);
        back(home);
    }

    /** A verified teacher's shop dashboard, opened from the mine tab's "my store". */
    protected Activity myShop(String phone) throws Exception {
        start(phone);
        click(home, "@id/ll_home_mine");
        waitFor(() -> shows(home, "已认证"));
        click(home, "@id/my_store");
        Activity shop = next(home);
        waitFor(() -> shows(shop, "直播"));
        return shop;
    }

    /** Opens an entry of the shop dashboard's grids, e.g. "单课". */
    protected Activity entry(Activity shop, String title) throws Exception {
        if (!shows(shop, title)) scrollToEnd(shop);
        clickItem(shop.getWindow().getDecorView(), title);
        return next(shop);
    }

    protected Store.User user(String phone) {
        return server.store().userByPhone(phone);
    }

    protected void waitToast(String text) throws Exception {
        waitFor(() -> lastToast().equals(text));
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

    /**
     * 王老师's single-lesson form, opened from his shop's single lessons and filled: title, teacher,
     * introduction, the first category (英语口语), price 39 and the approved library video 购物对话.
     */
    protected Activity singleLessonForm(String title) throws Exception {
        Activity shop = myShop(WANG);
        Activity list = entry(shop, "单课");
        waitFor(() -> shows(list, "零基础英语口语第一课"));
        click(list, "@id/tv_common_create");
        Activity create = next(list);
        settle();
        input(create, "@id/ll_create_single_title", title);
        input(create, "@id/ll_create_single_teacher_name", "王老师");
        input(create, "@id/ll_create_single_lesson_introduce", "超市与商场常用句型");
        click(create, "@id/ll_create_single_lesson_classify");
        clickInDialog("@id/tv_type_confirm");
        input(create, "@id/ll_create_single_lesson_price", "39");
        click(create, "@id/rl_upload_video_icon");
        Activity videos = next(create);
        clickWhenShown(videos, "购物对话");
        click(videos, "@id/iv_common_right");
        deliverResult(create, videos);
        return create;
    }

    // ---- lists ----

    /** The view under root with this text or "@id/name", once it shows. */
    protected View findIn(View root, String step) throws Exception {
        waitFor(() -> StartApp.find(root, step, root.getContext()) != null);
        return StartApp.find(root, step, root.getContext());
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

    /** Scrolls the shown lists of the screen to their last rows, as the user does to see more. */
    protected static void scrollToEnd(Activity activity) {
        scrollToEnd(activity.getWindow().getDecorView());
        idle();
    }

    private static void scrollToEnd(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getCount() > 0) {
            ((AdapterView<?>) view).setSelection(((AdapterView<?>) view).getCount() - 1);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                scrollToEnd(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    // ---- dialogs ----

    /** The dialog shown last, once it shows. */
    protected Dialog dialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    protected View inDialog(String step) throws Exception {
        Dialog dialog = dialog();
        return findIn(dialog.getWindow().getDecorView(), step);
    }

    /** Clicks the view with this text or "@id/name" in the dialog shown last. */
    protected void clickInDialog(String step) throws Exception {
        View view = inDialog(step);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** Taps a row of a list in the dialog shown last. */
    protected void clickItemInDialog(String text) throws Exception {
        clickItem(dialog().getWindow().getDecorView(), text);
    }

    /** Opens a field's one-line input dialog (InputDialogUtils) by its row, types the text and confirms. */
    protected void input(Activity activity, String row, String text) throws Exception {
        click(activity, row);
        ((TextView) inDialog("@id/dialog_input_utils_editText")).setText(text);
        clickInDialog("@id/dialog_input_utils_confirm");
    }

    /** Sets the date and time picker (the pickerview stand-in) shown last and confirms it. */
    protected void pickTime(Calendar at) throws Exception {
        Dialog dialog = dialog();
        View root = dialog.getWindow().getDecorView();
        DatePicker date = find(root, DatePicker.class);
        TimePicker time = find(root, TimePicker.class);
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        time.setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(at.get(Calendar.MINUTE));
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Posts an action of the lessons API as another device would (e.g. a learner's phone); it must succeed. */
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

    /** A time `days` from today at the hour, as the date pickers are set. */
    protected static Calendar at(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The store's lesson with this name, or null. */
    protected Store.Lesson lesson(String name) {
        for (Store.Lesson l : server.store().lessons.values()) if (l.name.equals(name)) return l;
        return null;
    }

    // ---- results and pictures ----

    /** Hands the result of a finished screen to the one that started it for a result, as the system does. */
    protected void deliverResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /**
     * Puts a picture on the device: a PNG file listed by the media store (a provider standing in for the
     * system's), as the photo picker reads them. Returns its path.
     */
    protected String devicePicture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.paths.add(file.getPath());
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        return file.getPath();
    }

    /**
     * Picks the device's picture from a screen's photo picker (PhotoPickerActivity over the image selector),
     * once the screen has started it, and returns the result to the screen.
     */
    protected void pickPhoto(Activity screen, String path) throws Exception {
        Activity picker = next(screen);
        Activity selector = next(picker);
        clickItem(selector.getWindow().getDecorView(), new File(path).getName());
        click(selector, "OK (1/1)");
        waitFor(selector::isFinishing);
        deliverResult(picker, selector);
        waitFor(picker::isFinishing);
        deliverResult(screen, picker);
    }

    /** The device's media store: the pictures put there, newest first. */
    public static class Media extends ContentProvider {
        static final java.util.List<String> paths = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (int i = paths.size() - 1; i >= 0; i--) cursor.addRow(new Object[]{paths.get(i)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
