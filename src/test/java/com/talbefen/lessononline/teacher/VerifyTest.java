/*
 * Walks a learner through the app's screens to a teacher application and then checks what
 * user(HONG) reports, using helpers inherited from TeacherCase. The first test fills the identity
 * form, picks a role and a two-level category, and sets the same device picture in all three ID
 * photo slots. The second test holds back the Cate/more reply with a latch, so the category dialog
 * opens before the categories arrive, and only then releases the reply.
 */
package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;

/** A learner becomes a teacher: identity, category and ID photos, then the review is pending. */
public class VerifyTest extends TeacherCase {

    @Test
    public void learnerSubmitsTeacherVerificationFromTheSpeakEntry() throws Exception {
        HomeActivity home = start(HONG);
        // Waiting for 未提交 first means the click below reaches a home screen that already shows it.
        waitFor(() -> shows(home, "未提交"));
        click(home, "@id/rl_home_customize");
        clickInDialog("我要开课");
        Activity auth = next(home);
        type(auth, R.id.name, "小红");
        type(auth, R.id.id_no, "110105200001011238");
        type(auth, R.id.phone, HONG);
        type(auth, R.id.email, "hong@lessons.example");
        click(auth, "@id/role_layout");
        clickItemInDialog("老师（个人）");
        settle();
        // The category is chosen in two levels, 艺术兴趣 and then 音乐, and type2 shows only the second
        // one.
        click(auth, "@id/type_layout");
        clickItemInDialog("艺术兴趣");
        clickItemInDialog("音乐");
        assertEquals("音乐", textOf(auth, R.id.type2));
        click(auth, "@id/next");

        Activity photos = next(auth);
        String picture = devicePicture("id-card.png");
        // Each of the three photo slots gets the same picture, one after another.
        for (String id : new String[]{"teacher_face", "teacher_reve", "teacher_hand"}) {
            click(photos, "@id/" + id);
            pickPhoto(photos, picture);
        }
        click(photos, "@id/ensure");

        Activity result = next(photos);
        waitFor(() -> shows(result, "认证资格审核中..."));
        assertEquals(1, user(HONG).authentication);
        assertEquals("1", user(HONG).prove.get("userType"));
        assertEquals("210", user(HONG).prove.get("smallClass"));
    }

    /** The category dialog opened before the categories arrive lists them once they do. */
    @Test
    public void categoriesThatArriveWhileTheTypeDialogIsOpenShowInIt() throws Exception {
        HomeActivity home = start(HONG);
        // Holding Cate/more until countDown below lets the type dialog open before the categories
        // arrive.
        CountDownLatch slow = hold("Cate/more");
        click(home, "@id/rl_home_customize");
        clickInDialog("我要开课");
        Activity auth = next(home);
        click(auth, "@id/type_layout");
        // The dialog must be showing before the latch is released, or the test would not cover the
        // late arrival.
        dialog();
        slow.countDown();
        Map<?, ?> subcategories = (Map<?, ?>) field(auth, "mSecondDataMapList");
        // The items are clicked only once the second-level map has key 200, so the clicks do not
        // race the delayed reply.
        waitFor(() -> subcategories.containsKey("200"));
        clickItemInDialog("艺术兴趣");
        clickItemInDialog("音乐");
        assertEquals("音乐", textOf(auth, R.id.type2));
    }
}
