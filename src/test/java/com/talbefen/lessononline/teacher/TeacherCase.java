package com.talbefen.lessononline.teacher;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;

import server.Store;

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
    @Override
    protected HomeActivity start(String phone) throws Exception {
        home = super.start(phone);
        return home;
    }

    /** Logs out from the settings of the mine tab and logs in as another user, back on the home screen. */
    protected void switchUser(String phone) throws Exception {
        switchUser(home, phone);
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
