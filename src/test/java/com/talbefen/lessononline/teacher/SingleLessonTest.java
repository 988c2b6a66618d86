package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;


import server.Store;

/**
 * Single lessons: a teacher makes a lesson of an approved library video; it goes on sale, and a
 * learner then finds it in the course centre of its category.
 */
public class SingleLessonTest extends TeacherCase {

    @Test
    public void teacherCreatesASingleLessonThatLearnersFind() throws Exception {
        Activity create = singleLessonForm("购物英语速成");
        // a VIP-free activity switched to a discount one asks for the discount price ("VIP免费" is none)
        click(create, "@id/ll_create_single_lesson_type");
        clickInDialog("vip活动");
        click(create, "@id/ll_create_single_activity_price");
        clickInDialog("VIP免费");
        click(create, "@id/ll_create_single_lesson_type");
        clickInDialog("折扣活动");
        click(create, "@id/tv_create_single_lesson_submit");
        waitToast("活动价格未输入");
        click(create, "@id/ll_create_single_lesson_type");
        clickInDialog("无活动");
        click(create, "@id/tv_create_single_lesson_submit");
        waitToast("创建成功");

        Activity onSale = next(create);   // the on-sale list
        waitFor(() -> shows(onSale, "购物英语速成"));
        Store.Lesson made = lesson("购物英语速成");
        assertNotNull(made);
        assertEquals("1", made.sale);
        assertEquals("111", made.cate);
        assertEquals("video-2003", made.fileid);

        // a learner, logged in on the app afterwards, finds it among the category's video lessons
        switchUser(HONG);
        click(home, "@id/ll_home_home");
        click(home, "语言学习");
        Activity centre = next(home);
        waitFor(() -> shows(centre, "零基础英语口语第一课"));
        scrollToEnd(centre);
        waitFor(() -> shows(centre, "购物英语速成"));
    }
}
