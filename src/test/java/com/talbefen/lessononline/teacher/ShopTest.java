/*
 * Covers editing WANG's shop, whose dashboard is keyed "1" in the store. One test saves a new
 * name, introduction and avatar, then reads them back on screen and in the store. Another makes
 * the avatar upload fail by pointing the server property at a dead address and checks that the
 * stored avatar is unchanged after saving. The last test holds a server reply with a latch, leaves
 * the screen, then releases the reply. It checks that the screen is destroyed and that nothing
 * breaks.
 */
package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.talbefen.lessononline.R;

import server.Store;

/** A teacher renames the shop and picks a new avatar from the device's photos; one that fails to upload is not kept. */
public class ShopTest extends TeacherCase {

    @Test
    public void teacherEditsTheShopAndItsNewNameShows() throws Exception {
        Activity shop = myShop(WANG);
        waitFor(() -> shows(shop, "王老师英语小课堂"));
        click(shop, "@id/ll_shop_header");
        Activity edit = next(shop);
        type(edit, R.id.et_shop_edit_name, "王老师口语课堂");
        type(edit, R.id.et_shop_edit_introduce, "每天十分钟，开口说英语");
        String picture = devicePicture("avatar.png");
        click(edit, "@id/iv_shop_edit_avatar");
        pickPhoto(edit, picture);
        click(edit, "@id/tv_common_right");
        waitFor(edit::isFinishing);
        deliverResult(shop, edit);

        waitFor(() -> shows(shop, "王老师口语课堂"));
        Store.Shop stored = server.store().shops.get("1");
        assertEquals("每天十分钟，开口说英语", stored.introduce);
        // The store keeps the server's own file name ending in userimg.jpg, not the local
        // avatar.png, which shows the picture really went through the upload.
        assertTrue(stored.img, stored.img.endsWith("userimg.jpg"));

        Activity profile = entry(shop, "教师资料");
        waitFor(() -> shows(profile, "每天十分钟，开口说英语"));
    }

    @Test
    public void anAvatarLostOnTheWayLeavesTheOldOne() throws Exception {
        Activity shop = myShop(WANG);
        waitFor(() -> shows(shop, "王老师英语小课堂"));
        String avatar = server.store().shops.get("1").img;
        click(shop, "@id/ll_shop_header");
        Activity edit = next(shop);
        String picture = devicePicture("avatar.png");
        click(edit, "@id/iv_shop_edit_avatar");
        String online = System.getProperty("lessononline.server");
        // Nothing listens on port 1 of the loopback address, so the upload connection fails. The
        // property is restored before saving, so the save itself still reaches the real test
        // server.
        System.setProperty("lessononline.server", "http://127.0.0.1:1");   // the network drops during the upload
        pickPhoto(edit, picture);
        waitToast("头像上传失败");
        System.setProperty("lessononline.server", online);
        // After the failure, the progress dialog shown for the upload must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(edit, "@id/tv_common_right");
        waitFor(edit::isFinishing);
        // The value read before editing is compared, so this holds whatever avatar the fixture
        // started with.
        assertEquals(avatar, server.store().shops.get("1").img);
    }

    /** Leaving the shop dashboard, or the teacher's profile, before it has loaded: the late reply is dropped (was a crash). */
    @Test
    public void leavingBeforeTheShopOrTheTeacherArrivesIsQuiet() throws Exception {
        start(WANG);
        click(home, "@id/ll_home_mine");
        waitFor(() -> shows(home, "已认证"));
        // The latch holds the Shop/details reply until countDown. Leaving first and releasing
        // after makes the reply arrive at an already closed screen; settle() then runs it.
        CountDownLatch slowShop = hold("Shop/details");
        click(home, "@id/my_store");
        Activity first = next(home);
        leave(first);
        slowShop.countDown();
        settle();
        assertTrue(first.isDestroyed());

        // The same check follows for the teacher profile, this time from a loaded dashboard and
        // with Teacher/index held back.
        click(home, "@id/my_store");
        Activity shop = next(home);
        waitFor(() -> shows(shop, "王老师英语小课堂"));
        CountDownLatch slowTeacher = hold("Teacher/index");
        Activity teacher = entry(shop, "教师资料");
        leave(teacher);
        slowTeacher.countDown();
        settle();
        assertTrue(teacher.isDestroyed());
    }
}
