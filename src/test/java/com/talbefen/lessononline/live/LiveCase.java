package com.talbefen.lessononline.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.bokecc.sskt.CCInteractSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.core.cctv.activity.StudentActivity;
import com.talbefen.lessononline.core.cctv.activity.TeacherActivity;
import com.talbefen.lessononline.core.course.activity.LivingsActivity;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.sdk.ClassClient;

/** Helpers of the live-classroom tests: a logged-in start, the lesson on air, the SDK session's end. */
abstract class LiveCase extends AppCase {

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
    @Override
    protected HomeActivity start(String phone) throws Exception {
        HomeActivity home = super.start(phone);
        click(home, "@id/ll_home_mine");
        return home;
    }

    /** 王老师 from the app's start into the live lesson's classroom (my shop, 直播, the lesson, 开始直播), the class started. */
    protected Activity teach() throws Exception {
        HomeActivity home = start(WANG);
        waitFor(() -> shows(home, "已认证"));
        click(home, "@id/my_store");
        Activity shop = next(home);
        clickItem(shop, "直播");
        Activity lives = next(shop);
        assertTrue(lives instanceof LivingsActivity);
        clickWhenShown(lives, LIVE_NAME);
        Activity detail = next(lives);
        assertTrue(detail instanceof MediaPlayActivity);
        clickWhenShown(detail, "开始直播");
        Activity classroom = next(detail);
        assertTrue(classroom instanceof TeacherActivity);
        waitFor(() -> shows(classroom, "在线 1 人")); // in the room
        click(classroom, "@id/id_teacher_start");
        waitFor(() -> shows(classroom, "@id/id_teacher_stop"));
        return classroom;
    }

    /** 小明, who bought the lesson, from the app's start (my lessons, 直播) into its classroom, in the room. */
    protected Activity attend() throws Exception {
        server.store().userByPhone(MING).lessons.add(LIVE); // bought (buying: order/BuyTest)
        HomeActivity home = start(MING);
        click(home, "@id/my_lesson");
        Activity lessons = next(home);
        click(lessons, "@id/ll_tab2");
        clickWhenShown(lessons, LIVE_NAME);
        Activity classroom = next(lessons);
        assertTrue(classroom instanceof StudentActivity);
        waitFor(() -> shows(classroom, "在线 1 人")); // in the room
        return classroom;
    }

    /** 小明, who bought the lesson, in the class (the second class client). */
    protected ClassClient learner() throws Exception {
        server.store().userByPhone(MING).lessons.add(LIVE); // bought (buying: order/BuyTest)
        return ClassClient.join(room().getString("roomid"), room().getString("roompass"), "5", 1, "小明");
    }

    /** The classroom of the live lesson as Ccliveb/cate_room made it: roomid, roompass. */
    protected JSONObject room() {
        return server.store().rooms.get(LIVE);
    }
}
