package com.talbefen.lessononline.live;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.bokecc.sskt.CCInteractSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.core.home.activity.HomeActivity;

import start.StartApp;

/** Helpers of the live-classroom tests: a logged-in start, the lesson on air, dialogs, the SDK session's end. */
abstract class LiveCase extends AppCase {

    static final String PASS = "123456";
    /** 王老师, whose shop has the live lesson on air now. */
    static final String WANG = "13800000001";
    /** 小明, a learner (user 5). */
    static final String MING = "13900000001";
    /** 小红, a learner who has not bought the live lesson. */
    static final String HONG = "13900000002";
    /** 英语口语直播答疑: 王老师's live lesson, on air now. */
    static final String LIVE = "3";
    static final String LIVE_NAME = "英语口语直播答疑";

    /** A device where the user has allowed camera and microphone (the classroom asks for them). */
    @Before
    public void allowCameraAndMic() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    /** The SDK session is a singleton that outlives the test; its socket would keep retrying the stopped broker. */
    @After
    public void releaseClassroom() {
        CCInteractSession.getInstance().releaseAll();
    }

    /** From the launcher to the home screen, logged in, on the mine tab. */
    protected HomeActivity start(String phone) throws Exception {
        HomeActivity home = home();
        login(home, phone, PASS);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        click(home, "@id/ll_home_mine");
        return home;
    }

    /** The classroom of the live lesson as Ccliveb/cate_room made it: roomid, roompass. */
    protected JSONObject room() {
        return server.store().rooms.get(LIVE);
    }

    protected void clickWhenShown(Activity activity, String step) throws Exception {
        waitFor(() -> shows(activity, step));
        click(activity, step);
    }

    /** Taps the row of a list (ListView, GridView) of the activity that shows this text, once it shows. */
    protected void clickItem(Activity activity, String text) throws Exception {
        waitFor(() -> shows(activity, text));
        View row = find(activity, text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Clicks the view with this text or "@id/name" in the dialog shown last, once it shows. */
    protected void clickInDialog(String step) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StartApp.find(decor(), step, decor().getContext()) != null);
        View view = StartApp.find(decor(), step, decor().getContext());
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** True when the dialog shown last shows this text. */
    protected boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && StartApp.find(decor(), text, decor().getContext()) != null;
    }

    private static View decor() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
