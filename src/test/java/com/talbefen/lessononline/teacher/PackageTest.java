package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;

import server.Store;

/**
 * Packages: a teacher makes a package of class hours with a cover, uploads its chapters from his
 * view of it and puts it up; a learner finds it by search, buys it with coins and plays it.
 */
@Config(qualifiers = "h1600dp") // a screen tall enough for the catalogue to lay out every chapter
public class PackageTest extends TeacherCase {

    @Test
    public void teacherMakesAPackageThatALearnerBuysAndPlays() throws Exception {
        Activity shop = myShop(WANG);
        Activity list = entry(shop, "套课");
        click(list, "@id/tv_common_create");
        Activity create = next(list);
        settle();

        String cover = devicePicture("package.png");
        click(create, "@id/rl_upload_img_icon");
        pickPhoto(create, cover);
        input(create, "@id/ll_create_lessons_title", "商务英语三讲");
        input(create, "@id/ll_create_lessons_introduce", "会议、邮件与谈判");
        click(create, "@id/ll_create_lessons_classify");
        clickInDialog("@id/tv_type_confirm");
        input(create, "@id/ll_create_lessons_classes", "3");
        input(create, "@id/ll_create_lessons_price", "15");
        click(create, "@id/tv_create_lessons_submit");
        waitToast("创建成功");

        Activity waiting = next(create);
        waitFor(() -> shows(waiting, "商务英语三讲"));
        assertTrue(shows(waiting, "3课时"));
        Store.Lesson made = lesson("商务英语三讲");
        assertNotNull(made);
        assertEquals(3, made.classhour);
        assertEquals("0", made.sale);
        assertTrue(made.img, made.img.endsWith(".jpg"));

        // his view of the package offers the chapter upload; each chapter shows in its catalogue on return
        click(waiting, "商务英语三讲");
        Activity view = next(waiting);
        Activity first = chapterForm(view, "1", "", "面试英语");
        click(first, "@id/tv_lesson_upload_submit");
        waitToast("课节标题未输入");
        type(first, R.id.et_lesson_upload_title, "第一讲 会议");
        submit(view, first, "第一讲 会议");
        submit(view, chapterForm(view, "2", "第二讲 邮件", "购物对话"), "第二讲 邮件");
        assertEquals(2, made.chapters.size());

        back(waiting);
        click(waiting, "@id/tv_common_edit");
        waitFor(() -> shows(waiting, "@id/tv_lessons_down_up"));
        clickInRow(waiting, "商务英语三讲", "@id/tv_lessons_down_up");
        waitToast("上架成功");
        assertEquals("1", made.sale);

        // a learner finds it by search, buys it with her coins and plays it
        switchUser(HONG);
        click(home, "@id/ll_home_home");
        click(home, "语言学习");
        Activity centre = next(home);
        click(centre, "@id/iv_common_right");
        Activity search = next(centre);
        TextView box = search.findViewById(R.id.et_search_content);
        box.setText("商务英语");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity result = next(search);
        clickWhenShown(result, "商务英语三讲");
        Activity play = next(result);
        waitFor(() -> textOf(play, R.id.tv_lesson_title).equals("商务英语三讲"));
        click(play, "@id/tv_buy");
        Activity ensure = next(play);
        settle();
        click(ensure, "@id/tv_order_buy");
        waitFor(() -> ensure.findViewById(R.id.ll_pay_pwd).getVisibility() == View.VISIBLE);
        type(ensure, R.id.pet_pay_pwd, PASS);
        Activity bought = next(ensure);
        clickWhenShown(bought, "开始学习");
        waitFor(() -> MyApplication.getInstance().dwPlayer != null && MyApplication.getInstance().dwPlayer.isPlaying());
        assertEquals(5, user(HONG).ykb, 0.001);
    }

    /** Opens the chapter upload from the package view's intro and fills it: chapter, title, introduction, a library video. */
    private Activity chapterForm(Activity view, String hour, String title, String video) throws Exception {
        click(view, "@id/tv_tab0");
        click(view, "@id/tv_upload_lesson");
        Activity upload = next(view);
        type(upload, R.id.et_lesson_upload_class, hour);
        type(upload, R.id.et_lesson_upload_title, title);
        type(upload, R.id.et_lesson_upload_introduce, video + "常用表达");
        click(upload, "@id/iv_lesson_upload_icon");
        Activity videos = next(upload);
        clickWhenShown(videos, video);
        click(videos, "@id/iv_common_right");
        deliverResult(upload, videos);
        return upload;
    }

    /** Sends the chapter; the upload screen closes and the package view's catalogue shows the chapter. */
    private void submit(Activity view, Activity upload, String title) throws Exception {
        click(upload, "@id/tv_lesson_upload_submit");
        waitFor(upload::isFinishing);
        assertEquals("上传成功", lastToast());
        deliverResult(view, upload);
        waitFor(() -> showsIn(view.findViewById(R.id.fl_tab1), title));
    }
}
