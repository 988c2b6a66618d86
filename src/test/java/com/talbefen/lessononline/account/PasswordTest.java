/*
 * Drives register, forgotten-password reset and password change through their screens, then checks
 * the server's stored user and the token the app saved. Codes come from typeSmsCode in
 * AccountCase, which types the phone, clears that phone's earlier codes, presses get_code and
 * types the code the server made. Success cases wait for the screen to finish before reading the
 * store; failure cases wait for the error toast and check that the password is still 123456. The
 * reset and change tests use the seeded phone 13900000001, whose password starts as 123456.
 */
package com.talbefen.lessononline.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.ChangeLoginPwdActivity;
import com.talbefen.lessononline.core.mine.activity.ForgetPwdActivity;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.core.mine.activity.RegisterActivity;

import server.Store;

/** Register, reset a forgotten password, change the password. */
public class PasswordTest extends AccountCase {

    @Test
    public void registersWithSmsCode() throws Exception {
        HomeActivity home = mine();
        click(home, "@id/login_layout");
        Activity login = next(home);
        click(login, "@id/register_layout");
        Activity register = next(login);
        assertTrue(register instanceof RegisterActivity);
        // typeSmsCode types the phone into user_id as well, so the form needs no separate phone
        // entry.
        typeSmsCode(register, R.id.user_id, R.id.code, "13900000010");
        type(register, R.id.pwd, "abc12345");
        type(register, R.id.pwd_ensure, "abc12345");
        click(register, "@id/agree");
        click(register, "@id/register");
        // The screen finishing is the success signal; the store is read only after it, once the
        // register reply has been handled.
        waitFor(register::isFinishing);

        // lastToast is read after the screen finished, so it is the toast the register reply
        // raised.
        assertEquals("注册成功", lastToast());
        Store.User user = server.store().userByPhone("13900000010");
        // The store keeps the password as typed, so the check compares plain text.
        assertEquals("abc12345", user.pass);
        // The saved token maps to the new user, so registering also signs the app in without a
        // separate login.
        assertEquals(user, server.store().userByToken(savedToken()));
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        HomeActivity home = mine();
        click(home, "@id/login_layout");
        Activity login = next(home);
        click(login, "@id/forget");
        Activity forget = next(login);
        assertTrue(forget instanceof ForgetPwdActivity);
        typeSmsCode(forget, R.id.user_id, R.id.code, "13900000001");
        type(forget, R.id.pwd, "654321");
        type(forget, R.id.pwd_ensure, "654321");
        click(forget, "@id/ensure");
        // Waiting for the reset screen to finish makes sure the server has taken the new password
        // before it is read.
        waitFor(forget::isFinishing);
        assertEquals("654321", server.store().userByPhone("13900000001").pass);

        // back on the login screen, the new password logs in
        type(login, R.id.user_id, "13900000001");
        // The login screen is still open under the finished reset screen, so the test types into
        // it directly.
        type(login, R.id.pwd, "654321");
        click(login, "@id/login");
        waitFor(login::isFinishing);
        assertEquals("13900000001", server.store().userByToken(savedToken()).phone);
    }

    @Test
    public void changesThePassword() throws Exception {
        HomeActivity home = home();
        login(home, "13900000001", "123456");
        // The change screen is two steps below home: settings_pic opens settings, and change_pwd
        // opens the change screen.
        click(home, "@id/settings_pic");
        Activity settings = next(home);
        click(settings, "@id/change_pwd");
        Activity change = next(settings);
        assertTrue(change instanceof ChangeLoginPwdActivity);
        type(change, R.id.old_pwd, "123456");
        type(change, R.id.pwd, "654321");
        click(change, "@id/ensure");
        // Finishing the change screen is taken as success; the stored password and session are
        // checked after it.
        waitFor(change::isFinishing);

        Store.User xiaoming = server.store().userByPhone("13900000001");
        assertEquals("654321", xiaoming.pass);
        // logged in again with the new password: still signed in, not sent to the login screen
        assertEquals(xiaoming, server.store().userByToken(MyApplication.getUserInfo().token));
        assertFalse(started(change, LoginActivity.class));
    }

    @Test
    public void wrongOldPasswordChangesNothing() throws Exception {
        HomeActivity home = home();
        login(home, "13900000001", "123456");
        click(home, "@id/settings_pic");
        Activity settings = next(home);
        click(settings, "@id/change_pwd");
        Activity change = next(settings);
        // Any old password other than the stored 123456 must be refused.
        type(change, R.id.old_pwd, "111111");
        type(change, R.id.pwd, "654321");
        click(change, "@id/ensure");
        waitToast("原密码错误");
        // The stored password keeps its old value, so the refused change sent nothing that took
        // effect.
        assertEquals("123456", server.store().userByPhone("13900000001").pass);
    }

    @Test
    public void wrongSmsCodeResetsNothing() throws Exception {
        HomeActivity home = mine();
        click(home, "@id/login_layout");
        Activity login = next(home);
        click(login, "@id/forget");
        Activity forget = next(login);
        typeSmsCode(forget, R.id.user_id, R.id.code, "13900000001");
        // The code typeSmsCode entered is overwritten with one sure to differ: if the server's
        // code is 000000 the test types 111111, otherwise 000000; for a server code 482913 it
        // types 000000.
        type(forget, R.id.code, "000000".equals(server.store().lastCode("13900000001")) ? "111111" : "000000");
        type(forget, R.id.pwd, "654321");
        type(forget, R.id.pwd_ensure, "654321");
        click(forget, "@id/ensure");
        waitToast("验证码错误");
        // The stored password is unchanged, so a wrong code resets nothing.
        assertEquals("123456", server.store().userByPhone("13900000001").pass);
    }
}
