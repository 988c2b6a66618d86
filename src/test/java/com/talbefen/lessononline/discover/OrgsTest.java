package com.talbefen.lessononline.discover;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.EduMoreActivity;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.home.fragment.FamousFragment;
import com.talbefen.lessononline.core.home.fragment.OrgsFragment;
import com.talbefen.lessononline.core.mine.activity.ShopShowActivity;

/** Organizations and famous teachers by category, sorted and filtered (OrgsFragment, FamousFragment, EduMoreActivity). */
public class OrgsTest extends DiscoverCase {

    @Test
    public void browsesOrganizationsAndTeachersByCategory() throws Exception {
        server.store().shops.get("4").popularity = 2000; // 博雅学院 becomes the most popular
        server.store().shops.get("3").popularity = 1000; // and 李老师 the most popular teacher
        addVideo("t1", "英语口语陪练课", 5, -1).shop = "3"; // 李老师 teaches English too
        addSlot("t2", "2"); // 启明教育 takes appointments
        HomeActivity home = home();

        // all organizations ("更多" on the home page), by category
        click(home, "@id/tv_hot_edu_more");
        Activity more = next(home);
        assertTrue(more instanceof EduMoreActivity);
        View all = more.getWindow().getDecorView();
        waitTexts(all, R.id.tv_teacher_name, "启明教育"); // 语言学习 first
        clickIn(all, "职业技能");
        waitTexts(all, R.id.tv_teacher_name, "启明教育", "博雅学院");

        // the organizations tab: category, popularity, second-level filter
        click(home, "@id/tv_home_tab_orgs");
        View orgs = fragmentOf(home, OrgsFragment.class).getView();
        waitTexts(orgs, R.id.tv_teacher_name, "启明教育");
        clickIn(orgs, "职业技能");
        waitTexts(orgs, R.id.tv_teacher_name, "启明教育", "博雅学院");
        clickIn(orgs, "人气");
        waitTexts(orgs, R.id.tv_teacher_name, "博雅学院", "启明教育"); // most popular first, from the first tap
        clickIn(orgs, "预约");
        waitTexts(orgs, R.id.tv_teacher_name, "启明教育", "博雅学院"); // the one taking appointments first
        clickIn(orgs, "@id/ll_filter_tab1");
        clickIn(popup(), "IT互联网");
        waitTexts(orgs, R.id.tv_teacher_name, "启明教育");
        assertEquals(asList("IT互联网"), texts(orgs, R.id.tv_filter_tab1));

        // the famous teachers tab, by category, into a teacher's shop
        click(home, "@id/tv_home_tab_famous");
        View famous = fragmentOf(home, FamousFragment.class).getView();
        waitTexts(famous, R.id.tv_teacher_name, "王老师英语小课堂", "李老师艺术工作室");
        clickIn(famous, "人气");
        waitTexts(famous, R.id.tv_teacher_name, "李老师艺术工作室", "王老师英语小课堂"); // most popular first, from the first tap
        clickIn(famous, "艺术兴趣");
        waitTexts(famous, R.id.tv_teacher_name, "李老师艺术工作室");
        clickIn(famous, "李老师艺术工作室");
        Activity shop = next(home);
        assertTrue(shop instanceof ShopShowActivity);
        waitFor(() -> textOf(shop, R.id.shop_name).equals("李老师艺术工作室"));
    }
}
