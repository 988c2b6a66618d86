package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import server.Store;

/** Job 56 (packages): a teacher makes a package of class hours with a cover; it waits to be put up. */
public class PackageTest extends TeacherCase {

    @Test
    public void teacherCreatesAPackageWithACover() throws Exception {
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
        input(create, "@id/ll_create_lessons_price", "120");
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
    }
}
