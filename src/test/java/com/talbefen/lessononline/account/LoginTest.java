package com.talbefen.lessononline.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.BindPhoneActivity;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.core.mine.activity.PhoneCodeLoginActivity;

import server.Store;

/** Log in with phone and password, with an SMS code, with a third-party account that then binds a phone. */
public class LoginTest extends AccountCase {

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        HomeActivity home = mine();
        click(home, "@id/login_layout");
        Activity login = next(home);
        type(login, R.id.user_id, "13900000001");
        type(login, R.id.pwd, "123456");
        click(login, "@id/login");
        waitFor(login::isFinishing);

        Store.User xiaoming = server.store().userByPhone("13900000001");
        assertEquals(xiaoming, server.store().userByToken(savedToken()));
        // then Prove/selprove and Rongyun/getToken for the chat
        waitFor(() -> ("rong-" + xiaoming.id).equals(MyApplication.getUserInfo().rong_token));
        back(home);
        waitFor(() -> textOf(home, R.id.user_name).equals("小明"));
        assertEquals(View.GONE, home.findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void logsInWithSmsCode() throws Exception {
        HomeActivity home = mine();
        click(home, "@id/login_layout");
        Activity login = next(home);
        click(login, "@id/phone_code");
        Activity sms = next(login);
        assertTrue(sms instanceof PhoneCodeLoginActivity);
        typeSmsCode(sms, R.id.user_id, R.id.code, "13900000002");
        waitToast("验证码发送成功");
        click(sms, "@id/login");
        waitFor(() -> sms.isFinishing() && login.isFinishing());

        assertEquals(server.store().userByPhone("13900000002"), server.store().userByToken(savedToken()));
        back(home);
        waitFor(() -> textOf(home, R.id.user_name).equals("小红"));
    }

    /**
     * The QQ/WeChat/Weibo buttons go through the Umeng sign-in stand-in, which reaches no client, so nothing
     * reaches Login/threelogin from the buttons. The sign-in callback hands the openid to otherLogin, which is
     * driven here as that callback would; a new third-party user has no phone and gets BindPhoneActivity.
     */
    @Test
    public void thirdPartyLoginBindsAPhone() throws Exception {
        HomeActivity home = mine();
        click(home, "@id/login_layout");
        LoginActivity login = (LoginActivity) next(home);
        click(login, "@id/wechat");
        assertEquals("请先安装客户端", lastToast());

        login.otherLogin("wx-openid-1", "wx");
        Activity bind = next(login);
        assertTrue(bind instanceof BindPhoneActivity);
        typeSmsCode(bind, R.id.user_id, R.id.code, "13900000009");
        click(bind, "@id/ensure");
        waitFor(() -> bind.isFinishing() && login.isFinishing());

        Store.User user = server.store().userByOpenid("wx", "wx-openid-1");
        assertEquals("13900000009", user.phone);
        assertEquals(user, server.store().userByToken(savedToken()));
        back(home);
        waitFor(() -> textOf(home, R.id.user_name).equals(user.name));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        HomeActivity home = mine();
        click(home, "@id/login_layout");
        Activity login = next(home);
        type(login, R.id.user_id, "13900000001");
        type(login, R.id.pwd, "654321");
        click(login, "@id/login");
        waitToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", savedToken());
    }

    @Test
    public void emptyPasswordIsNotSent() throws Exception {
        HomeActivity home = mine();
        click(home, "@id/login_layout");
        Activity login = next(home);
        type(login, R.id.user_id, "13900000001");
        int tokens = server.store().tokens.size();
        click(login, "@id/login");
        assertEquals("输入不全", lastToast());
        assertEquals(tokens, server.store().tokens.size());
    }

    /**
     * A session the server no longer knows: started again from the launcher while the app still holds it, the splash
     * asks Prove/selprove, gets 300 and drops the token, kept one included.
     */
    @Test
    public void tokenTheServerForgotIsCleared() throws Exception {
        HomeActivity home = home();
        login(home, "13900000001", "123456");
        waitFor(() -> MyApplication.getUserInfo().rong_token != null);
        server.store().tokens.clear();

        HomeActivity again = home();
        waitFor(() -> savedToken().isEmpty());
        assertEquals("", MyApplication.getUserInfo().token);
        // the reply may come after the home screen first showed; the mine tab reads the session when it shows again
        back(again);
        click(again, "@id/ll_home_mine");
        assertEquals(View.GONE, again.findViewById(R.id.userinfo_layout).getVisibility());
    }
}
