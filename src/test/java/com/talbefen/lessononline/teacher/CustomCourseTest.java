package com.talbefen.lessononline.teacher;

import android.app.Activity;

import org.junit.Test;

/** Once a learner chooses the teacher's bid, the custom course shows among the teacher's own. */
public class CustomCourseTest extends TeacherCase {

    @Test
    public void chosenBidShowsAmongTheTeachersCustomCourses() throws Exception {
        // 小红 picks 李老师 for her piano demand on her own phone
        String token = server.store().issueToken(user(HONG));
        post("Order/selectteacher", "token", token, "demandid", "801", "teacherid", user(LI).id, "pass", PASS);

        Activity shop = myShop(LI);
        Activity courses = entry(shop, "定制课");
        waitFor(() -> shows(courses, "小红"));
        waitFor(() -> shows(courses, "钢琴"));
    }
}
