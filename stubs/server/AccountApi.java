// Part of the lessons API stand-in (see LessonServer): sign-up, log-in (password, SMS code, third
// party), phone binding, passwords, profile, settings and the small "about / FAQ / feedback / share" pages.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountApi {

    private AccountApi() {
    }

    static void register(LessonServer s) {
        s.on("Verify/verify", AccountApi::verify);
        s.on("Register/index", AccountApi::registerUser);
        s.on("Login/passlogin", AccountApi::passLogin);
        s.on("Login/verifylogin", AccountApi::verifyLogin);
        s.on("Login/threelogin", AccountApi::threeLogin);
        s.on("Me/bdphone", AccountApi::bindPhone);
        s.on("Prove/selprove", r -> Req.obj("status", String.valueOf(r.user().authentication)));
        s.on("Rongyun/getToken", AccountApi::rongToken);
        s.on("Me/indextwo", r -> Rows.user(r.store, r.user()));
        s.on("Me/savepass", AccountApi::savePass);
        s.on("Setup/index", AccountApi::setup);
        s.on("Setup/binding", AccountApi::bind);
        s.on("Setup/untie", AccountApi::untie);
        s.on("Changjian/wenti", AccountApi::faq);
        s.on("Aboutus/index", AccountApi::about);
        s.on("Feedback/index", AccountApi::feedback);
        s.on("Append/shareApp", r -> share(r.store, r.store.seed.getJSONObject("shareApp")));
        s.on("Me/editall", AccountApi::editAll);
        s.on("Me/modifyname", AccountApi::modifyName);
    }

    /** Login types of Login/threelogin by the numbers Setup/binding and Setup/untie use. */
    private static String bindType(String type) {
        if (type.equals("1")) {
            return "qq";
        }
        if (type.equals("2")) {
            return "wx";
        }
        throw ApiError.fail("不支持的绑定类型");
    }

    private static String phone(Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw ApiError.fail("手机号格式不正确");
        }
        return phone;
    }

    private static void checkCode(Req r, String phone) {
        String code = r.need("verify", "请输入验证码");
        if (!r.store.useCode(phone, code)) {
            throw ApiError.fail("验证码错误");
        }
    }

    private static String newPass(Req r, String field) {
        String pass = r.get(field);
        if (pass.length() < 6 || pass.length() > 18) {
            throw ApiError.fail("密码需为6-18位");
        }
        return pass;
    }

    /** Keeps a new code for the phone (what would be texted); type 1 = register needs a new phone. */
    static Object verify(Req r) {
        String phone = phone(r);
        if (r.get("type").equals("1") && r.store.userByPhone(phone) != null) {
            throw ApiError.fail("该手机号已注册");
        }
        r.store.newCode(phone);
        r.message = "验证码已发送";
        return null;
    }

    private static JSONObject withToken(Req r, Store.User u) {
        JSONObject info = Rows.user(r.store, u);
        info.put("token", r.store.issueToken(u));
        return info;
    }

    static Object registerUser(Req r) {
        String phone = phone(r);
        if (r.store.userByPhone(phone) != null) {
            throw ApiError.fail("该手机号已注册");
        }
        String pass = newPass(r, "pass");
        checkCode(r, phone);
        Store.User u = r.store.newUser(phone);
        u.pass = pass;
        r.message = "注册成功";
        return withToken(r, u);
    }

    static Object passLogin(Req r) {
        String phone = r.need("phone", "请输入手机号");
        String pass = r.need("pass", "请输入密码");
        Store.User u = r.store.userByPhone(phone);
        if (u == null || u.pass.isEmpty() || !u.pass.equals(pass)) {
            throw ApiError.fail("手机号或密码错误");
        }
        r.message = "登录成功";
        return Req.obj("token", r.store.issueToken(u), "phone", u.phone, "uName", u.name, "uImgURL", r.store.url(u.img));
    }

    /** Logs in with the SMS code; an unknown phone becomes a new user. */
    static Object verifyLogin(Req r) {
        String phone = phone(r);
        checkCode(r, phone);
        Store.User u = r.store.userByPhone(phone);
        if (u == null) {
            u = r.store.newUser(phone);
        }
        r.message = "登录成功";
        return withToken(r, u);
    }

    /** Logs in by a third-party openid, making a user without phone the first time. */
    static Object threeLogin(Req r) {
        String openid = r.need("unioid", "授权信息缺失");
        String type = r.get("login_type");
        if (!type.equals("qq") && !type.equals("wx") && !type.equals("wb")) {
            throw ApiError.fail("不支持的登录方式");
        }
        Store.User u = r.store.userByOpenid(type, openid);
        if (u == null) {
            u = r.store.newUser("");
            u.name = (type.equals("qq") ? "QQ" : type.equals("wx") ? "微信" : "微博") + "用户" + u.id;
            u.openids.put(type, openid);
        }
        r.message = "登录成功";
        return Req.obj("token", r.store.issueToken(u), "phone", u.phone, "uName", u.name, "uImgURL", r.store.url(u.img));
    }

    /**
     * Gives the third-party user of `token` a phone. When that phone already has an account, the
     * openids move to it and its token is returned.
     */
    static Object bindPhone(Req r) {
        Store.User u = r.user();
        String phone = phone(r);
        checkCode(r, phone);
        Store.User owner = r.store.userByPhone(phone);
        if (owner != null && owner != u) {
            owner.openids.putAll(u.openids);
            u.openids.clear();
            u = owner;
        } else {
            u.phone = phone;
        }
        r.message = "绑定成功";
        return Req.obj("token", r.store.issueToken(u));
    }

    /** The chat token of the user given by `token`, or by `phone` when no token came. */
    static Object rongToken(Req r) {
        Store.User u = r.userOrNull();
        if (u == null) {
            u = r.store.userByPhone(r.get("phone"));
        }
        if (u == null) {
            throw new ApiError(ApiError.TOKEN, "登录已失效，请重新登录");
        }
        // The chat token is built from the user id alone, unlike RongCloud, whose tokens are
        // opaque strings issued by its server API for each user.
        return Req.obj("token", "rong-" + u.id);
    }

    /** Change (token + oldpass) or reset (phone + verify) the login password. */
    static Object savePass(Req r) {
        String token = r.get("token");
        Store.User u = r.store.userByToken(token);
        if (u != null) {
            if (!u.pass.isEmpty() && !u.pass.equals(r.get("oldpass"))) {
                throw ApiError.fail("原密码错误");
            }
            u.pass = newPass(r, "newpass");
        } else if (!r.get("phone").isEmpty()) {
            String phone = phone(r);
            u = r.store.userByPhone(phone);
            if (u == null) {
                throw ApiError.fail("该手机号未注册");
            }
            String pass = newPass(r, "newpass");
            checkCode(r, phone);
            u.pass = pass;
            token = r.store.issueToken(u);
        } else {
            throw new ApiError(ApiError.TOKEN, "登录已失效，请重新登录");
        }
        r.message = "修改成功";
        return Req.obj("token", token);
    }

    static Object setup(Req r) {
        Store.User u = r.user();
        return Req.obj("qq", u.openids.containsKey("qq") ? 1 : 0, "wx", u.openids.containsKey("wx") ? 1 : 0);
    }

    static Object bind(Req r) {
        Store.User u = r.user();
        String type = bindType(r.get("type"));
        String openid = r.need("unioid", "授权信息缺失");
        Store.User other = r.store.userByOpenid(type, openid);
        if (other != null && other != u) {
            throw ApiError.fail("该账号已绑定其他用户");
        }
        u.openids.put(type, openid);
        r.message = "绑定成功";
        return null;
    }

    static Object untie(Req r) {
        Store.User u = r.user();
        String type = bindType(r.get("type"));
        if (!u.openids.containsKey(type)) {
            throw ApiError.fail("尚未绑定");
        }
        if (u.phone.isEmpty() && u.openids.size() == 1) {
            throw ApiError.fail("请先绑定手机号");
        }
        u.openids.remove(type);
        r.message = "解绑成功";
        return null;
    }

    static Object faq(Req r) {
        JSONArray list = new JSONArray();
        for (Object o : r.store.seed.getJSONArray("faq")) {
            list.add(Req.pick((JSONObject) o, "wenti", "answer"));
        }
        return Req.obj("wenti", list);
    }

    static Object about(Req r) {
        JSONObject about = r.store.seed.getJSONObject("about");
        return Req.obj(
                "introduce", Req.obj("img", r.store.url(about.getString("img")),
                        "title", about.getString("title"), "introduce", about.getString("introduce")),
                "url", about.getString("url"));
    }

    static Object feedback(Req r) {
        String text = r.need("text", "请填写反馈内容");
        Store.User u = r.userOrNull();
        r.store.feedback.add(Req.obj("user", u == null ? "" : u.id, "text", text,
                "contact", r.get("contact"), "time", Store.now()));
        r.message = "提交成功";
        return null;
    }

    static JSONObject share(Store s, JSONObject info) {
        return Req.obj("title", info.getString("title"), "content", info.getString("content"),
                "img", s.url(info.getString("img")), "url", s.url(info.getString("url")));
    }

    /** The page behind a share link (/share/app.html, /share/<kind>-<id>.html): the title and text of what is shared. */
    static JSONObject sharePage(Store s, String path) {
        Matcher m = Pattern.compile("/share/(app|(\\w+)-(\\w+))\\.html").matcher(path);
        if (!m.matches()) {
            return null;
        }
        String kind = m.group(2) == null ? "app" : m.group(2);
        String id = m.group(3);
        switch (kind) {
            case "app":
                JSONObject app = s.seed.getJSONObject("shareApp");
                return Req.obj("title", app.getString("title"), "text", app.getString("content"));
            case "vip":
                JSONObject vip = s.seed.getJSONObject("shareVip").getJSONObject(id);
                return vip == null ? null : Req.obj("title", vip.getString("title"), "text", vip.getString("content"));
            case "lesson":
                Store.Lesson l = s.lessons.get(id);
                return l == null ? null : Req.obj("title", l.name, "text", l.info);
            case "shop":
                Store.Shop shop = s.shops.get(id);
                return shop == null ? null : Req.obj("title", shop.name, "text", shop.introduce);
            case "teacher":
                Store.User t = s.users.get(id);
                return t == null ? null : Req.obj("title", t.name, "text", t.info);
            case "news":
                JSONObject n = HomeApi.news(s, id);
                return n == null ? null : Req.obj("title", n.getString("title"), "text", n.getString("description"));
            default:
                return null;
        }
    }

    /** Profile fields; empty ones are left as they are. */
    static Object editAll(Req r) {
        Store.User u = r.user();
        if (!r.get("image").isEmpty()) {
            u.img = r.get("image");
        }
        if (!r.get("sex").isEmpty()) {
            u.sex = r.get("sex");
        }
        if (!r.get("birthday").isEmpty()) {
            u.birthday = r.get("birthday");
        }
        if (!r.get("address").isEmpty()) {
            u.address = r.get("address");
        }
        r.message = "保存成功";
        return Rows.user(r.store, u);
    }

    static Object modifyName(Req r) {
        Store.User u = r.user();
        String name = r.need("name", "请输入名称");
        if (name.length() > 20) {
            throw ApiError.fail("名称不能超过20个字");
        }
        u.name = name;
        r.message = "修改成功";
        return Req.obj("name", name);
    }
}
