package com.talbefen.lessononline.live;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;
import com.bokecc.sskt.CCInteractSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import com.talbefen.lessononline.AppCase;
import com.talbefen.lessononline.core.home.activity.HomeActivity;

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

    /** The classroom of the live lesson as Ccliveb/cate_room made it: roomid, roompass. */
    protected JSONObject room() {
        return server.store().rooms.get(LIVE);
    }
}
