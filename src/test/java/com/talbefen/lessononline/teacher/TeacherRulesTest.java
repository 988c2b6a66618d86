/*
 * Holds failure-path and rule checks for the teacher-side forms, each run against the fixture
 * accounts. Where a form is refused, the store's lesson count or lookup by name is compared before
 * and after, to show nothing was saved. Live lessons and live rights both need five approved
 * videos, and packages need at least two class hours. A package's 9.5折 VIP price is worked out
 * from the price, and a discount promotion needs start and end times. A phone that already belongs
 * to a teacher cannot be linked, and a pending verification opens the audit result.
 */
package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;

import com.talbefen.lessononline.R;

import server.Store;

/** The rules the teacher-side screens rest on. */
public class TeacherRulesTest extends TeacherCase {

    /**
     * A shop account with no approved videos.
     */
    static final String BOYA = "13800000004";

    @Test
    public void liveLessonNeedsFiveApprovedVideos() throws Exception {
        // The count is taken before any screen opens, so a lesson saved by the refused form would
        // raise it.
        int before = server.store().lessons.size();
        Activity shop = myShop(LI);   // live rights, 3 approved videos
        Activity lives = entry(shop, "直播");
        waitFor(() -> shows(lives, "钢琴入门直播课"));
        click(lives, "@id/tv_common_create");
        Activity create = next(lives);
        settle();
        // The form is submitted empty; the toast shows that the video count check refuses it.
        click(create, "@id/bt_create_living_confirm");
        waitToast("您视频库已审核通过资源不足5个，无法创建直播。");
        assertEquals(before, server.store().lessons.size());
    }

    @Test
    public void liveRightsNeedFiveApprovedVideos() throws Exception {
        Activity shop = myShop(BOYA);   // no approved videos
        Activity apply = entry(shop, "直播");
        // The apply screen counts approved videos out of the five needed.
        waitFor(() -> shows(apply, "(0/5)"));
        click(apply, "@id/activity_live_apply_checkbox");
        click(apply, "@id/activity_live_apply_next_button");
        waitToast("视频上传数量不符合要求");
        assertEquals(0, user(BOYA).liveApply);
    }

    @Test
    public void packageNeedsTwoClassHours() throws Exception {
        int before = server.store().lessons.size();
        // Class hours "1" is one below the minimum of 2; every other field is filled, so the hour
        // check is the one that refuses the form.
        Activity create = packageForm("一节课的套课", "只有一节", "1");
        input(create, "@id/ll_create_lessons_price", "10");
        click(create, "@id/tv_create_lessons_submit");
        waitToast("课时数不能少于2节");
        assertEquals(before, server.store().lessons.size());
    }

    /** A package's VIP price: 9.5折 needs the price first and is kept to cents; a VIP activity needs one chosen. */
    @Test
    public void packageVipPriceComesFromThePrice() throws Exception {
        Activity create = packageForm("会员套课", "会员九五折", "3");
        click(create, "@id/ll_create_lessons_type");
        clickInDialog("vip活动");
        click(create, "@id/ll_create_lessons_activity_price");
        // With no price yet, choosing the discount only raises a toast.
        clickInDialog("VIP9.5折");   // no price yet (was a crash)
        waitToast("价格未输入");
        input(create, "@id/ll_create_lessons_price", "18");
        click(create, "@id/tv_create_lessons_submit");
        // The choice made before the price was entered was not kept, so submitting now reports no
        // activity price chosen.
        waitToast("活动价格未选择");
        click(create, "@id/ll_create_lessons_activity_price");
        clickInDialog("VIP9.5折");
        // Worked example: 18 × 0.95 = 17.1, which is kept as text with two decimals, "17.10".
        // field() reads the form's vipPrice member directly.
        assertEquals("17.10", field(create, "vipPrice"));
    }

    /** 王老师's package form, opened from his shop's packages: title, introduction, the first category and class hours. */
    private Activity packageForm(String title, String introduce, String classes) throws Exception {
        Activity list = entry(myShop(WANG), "套课");
        click(list, "@id/tv_common_create");
        Activity create = next(list);
        settle();
        input(create, "@id/ll_create_lessons_title", title);
        input(create, "@id/ll_create_lessons_introduce", introduce);
        click(create, "@id/ll_create_lessons_classify");
        clickInDialog("@id/tv_type_confirm");
        input(create, "@id/ll_create_lessons_classes", classes);
        return create;
    }

    @Test
    public void promotionNeedsItsTimes() throws Exception {
        Activity create = singleLessonForm("购物英语限时折扣");
        click(create, "@id/ll_create_single_lesson_type");
        clickInDialog("折扣活动");
        input(create, "@id/ll_create_single_activity_price", "19");
        click(create, "@id/tv_create_single_lesson_submit");
        waitToast("活动开始时间未输入");
        // The refused form saved nothing under this name.
        assertNull(lesson("购物英语限时折扣"));

        click(create, "@id/ll_create_single_activity_start");
        // Start tomorrow at 10:00 and end the day after at 10:00, both with zero seconds.
        pickTime(at(1, 10));
        click(create, "@id/ll_create_single_activity_end");
        pickTime(at(2, 10));
        click(create, "@id/tv_create_single_lesson_submit");
        waitToast("创建成功");
        Store.Lesson made = lesson("购物英语限时折扣");
        // A discount activity is stored with pBuyType "3", and the typed 19 is stored as its
        // discount.
        assertEquals("3", made.pBuyType);
        assertEquals(19, made.discount, 0);
        // The store keeps activity times in seconds, so the picker's milliseconds are divided by
        // 1000 before comparing.
        assertEquals(at(1, 10).getTimeInMillis() / 1000, made.actStart);
        assertEquals(at(2, 10).getTimeInMillis() / 1000, made.actEnd);
    }

    @Test
    public void phoneOfATeacherCannotBeLinked() throws Exception {
        Activity shop = myShop(QIMING);
        Activity teachers = entry(shop, "关联教师");
        click(teachers, "@id/tv_common_right_create");
        Activity link = next(teachers);
        type(link, R.id.et_create_account_phone, WANG);
        click(link, "@id/tv_create_account_verify_code");
        waitToast("该用户已成为老师，禁止绑定");
        // No code was issued for the refused phone, and WANG's org stays empty.
        assertNull(server.store().lastCode(WANG));
        assertEquals("", user(WANG).org);
    }

    @Test
    public void pendingVerificationOpensTheAuditResult() throws Exception {
        // The field is set in the store before start(), so the login and mine tab read it. The
        // mine tab then shows 待审核 instead of 已认证, and my store opens the audit result instead of a
        // shop.
        user(HONG).authentication = 1;   // submitted, under the platform's review
        start(HONG);
        click(home, "@id/ll_home_mine");
        waitFor(() -> shows(home, "待审核"));
        click(home, "@id/my_store");
        Activity result = next(home);
        waitFor(() -> shows(result, "认证资格审核中..."));
    }
}
