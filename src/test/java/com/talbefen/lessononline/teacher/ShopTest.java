package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import com.talbefen.lessononline.R;

import server.Store;

/** A teacher renames the shop and picks a new avatar from the device's photos. */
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
        assertTrue(stored.img, stored.img.endsWith("userimg.jpg"));

        Activity profile = entry(shop, "教师资料");
        waitFor(() -> shows(profile, "每天十分钟，开口说英语"));
    }
}
