/*
 * Has the organization QIMING link a new teacher from its linked-teachers list. The test sends an
 * SMS code, reads that code back from the server store and sets a password. It then checks both
 * the stored user and the refreshed list on screen.
 */
package com.talbefen.lessononline.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import com.talbefen.lessononline.R;

import server.Store;

/** An organization links a new teacher by phone, SMS code and password; the teacher joins its list. */
public class RelationTest extends TeacherCase {

    static final String NEW_PHONE = "13700000009";

    @Test
    public void organizationLinksANewTeacher() throws Exception {
        Activity shop = myShop(QIMING);
        Activity teachers = entry(shop, "关联教师");
        waitFor(() -> shows(teachers, "张老师"));
        click(teachers, "@id/tv_common_right_create");
        Activity link = next(teachers);
        type(link, R.id.et_create_account_phone, NEW_PHONE);
        click(link, "@id/tv_create_account_verify_code");
        waitToast("验证码发送成功");
        // The code is read from the store only after the send toast, so it is the one just issued
        // for this phone.
        type(link, R.id.et_create_account_verify_code, server.store().lastCode(NEW_PHONE));
        type(link, R.id.et_create_account_password, "abc12345");
        type(link, R.id.et_create_account_password_again, "abc12345");
        click(link, "@id/tv_create_relation_commit");
        waitToast("账号绑定成功");
        waitFor(link::isFinishing);
        // Passes the closed screen's result back to the list, which is what makes it show the new
        // teacher at the end.
        deliverResult(teachers, link);

        Store.User linked = user(NEW_PHONE);
        // "2" is the organization's shop key, the same key used to look up its teacher list below.
        assertEquals("2", linked.org);
        assertEquals("abc12345", linked.pass);
        assertTrue(server.store().shops.get("2").teachers.contains(linked.id));
        waitFor(() -> shows(teachers, linked.name));
    }
}
