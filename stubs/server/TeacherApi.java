// Part of the lessons API stand-in (see LessonServer): becoming a teacher (verification), live
// rights and the live deposit, the shop's own data, an organization's linked teachers, and the
// agent's referral code and cash-out. Reviews (verification, live rights) are the platform's:
// submissions stay pending in this stand-in; the seed holds verified teachers.
package server;

import com.alibaba.fastjson.JSONArray;

final class TeacherApi {

    private TeacherApi() {
    }

    /** Approved videos a teacher needs before live lessons and appointments. */
    static final int VIDEOS_FOR_LIVE = 5;

    static void register(LessonServer s) {
        s.on("Prove/index", TeacherApi::prove);
        s.on("Me/videonum", r -> Req.obj("now_num", String.valueOf(approvedVideos(r.store, r.user())),
                "set_num", String.valueOf(VIDEOS_FOR_LIVE)));
        s.on("Me/livebapply", TeacherApi::applyLive);
        s.on("Me/selliveb", r -> Req.obj("status", String.valueOf(r.user().liveApply)));
        s.on("Append/bond", r -> Req.obj("price", Store.money(r.store.seed.getDoubleValue("bond"))));
        s.on("Aboutus/baozhengjin", r -> Req.obj("status", r.user().bondPaid ? "1" : "0"));
        s.on("Shop/shop_edit", TeacherApi::editShop);
        s.on("Me/profile", r -> Req.obj("profile", ownShop(r, r.user()).introduce));
        s.on("Teacher/index", TeacherApi::teacher);
        s.on("Shop/relationlist", TeacherApi::linked);
        s.on("Shop/relationstatus", TeacherApi::canLink);
        s.on("Shop/relationteacher", TeacherApi::link);
        s.on("Shop/removegl", TeacherApi::unlink);
        s.on("SharesaleCcc/share_samllc_QrCode", TeacherApi::qrCode);
        s.on("AgentWithdraw/AgentWithdraw", TeacherApi::agentCash);
    }

    static int approvedVideos(Store s, Store.User u) {
        int n = 0;
        for (Store.Video v : s.videos.values()) {
            n += v.owner.equals(u.id) && v.status.equals("1") ? 1 : 0;
        }
        return n;
    }

    /** The user's shop; refused when the user has none. */
    static Store.Shop shopOf(Store.User u, Store s) {
        Store.Shop shop = s.shops.get(u.shopId);
        if (shop == null) {
            throw ApiError.fail("您还没有店铺");
        }
        return shop;
    }

    /** The user's shop, which must be the one `sid` names. */
    static Store.Shop ownShop(Req r, Store.User u) {
        Store.Shop shop = shopOf(u, r.store);
        if (!shop.id.equals(r.get("sid"))) {
            throw ApiError.fail("只能修改自己的店铺");
        }
        return shop;
    }

    /** True when the phone's user is a teacher already (verified, with a shop, or linked). */
    static boolean isTeacher(Store.User u) {
        return u != null && (u.authentication == 2 || !u.shopId.isEmpty() || !u.org.isEmpty());
    }

    /** Submits the verification (1 teacher, 2 student, 3 organization); it is then under review. */
    static Object prove(Req r) {
        Store.User u = r.user();
        if (u.authentication == 1) {
            throw ApiError.fail("认证资料审核中");
        }
        if (u.authentication == 2) {
            throw ApiError.fail("您已通过认证");
        }
        String type = r.get("userType");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
            throw ApiError.fail("请选择身份");
        }
        r.need("name", "请输入名字");
        r.need("idCardNo", "请输入身份证号");
        r.need("phoneNo", "请输入手机号");
        r.need("email", "请填写邮箱地址");
        if (r.store.category(r.get("smallClass")) == null) {
            throw ApiError.fail("请选择类别");
        }
        r.need("photofront", "信息不全，请补全");
        r.need("photoback", "信息不全，请补全");
        r.need("photohold", "信息不全，请补全");
        if (type.equals("3")) {
            r.need("outfitNname", "信息不全，请补全");
            r.need("outfitphone", "信息不全，请补全");
        }
        u.prove.clear();
        for (java.util.Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("token")) {
                u.prove.put(e.getKey(), e.getValue());
            }
        }
        u.authentication = 1;
        NewsApi.notify(r.store, u.id, "system", "认证资料已提交", "您的认证资料已提交，请等待审核。", "");
        r.message = "提交成功";
        return null;
    }

    /** Applies for live rights: needs enough approved videos or the paid deposit; then pending. */
    static Object applyLive(Req r) {
        Store.User u = r.user();
        shopOf(u, r.store);
        if (u.liveApply == 1) {
            throw ApiError.fail("直播申请审核中");
        }
        if (u.liveApply == 2) {
            throw ApiError.fail("您已开通直播");
        }
        if (approvedVideos(r.store, u) < VIDEOS_FOR_LIVE && !u.bondPaid) {
            throw ApiError.fail("视频上传数量不符合要求");
        }
        u.liveApply = 1;
        r.message = "申请已提交";
        return null;
    }

    /** Changes the fields sent (avatar img, name, introduce, background bg_img) of the user's shop. */
    static Object editShop(Req r) {
        Store.User u = r.user();
        Store.Shop shop = ownShop(r, u);
        String name = r.get("name");
        if (name.length() > 20) {
            throw ApiError.fail("店铺名称不能超过20个字");
        }
        if (!name.isEmpty()) {
            shop.name = name;
        }
        if (r.params.containsKey("introduce")) {
            shop.introduce = r.get("introduce");
        }
        if (!r.get("img").isEmpty()) {
            shop.img = r.get("img");
        }
        if (!r.get("bg_img").isEmpty()) {
            shop.bg = r.get("bg_img");
        }
        r.message = "修改成功";
        return null;
    }

    /**
     * A teacher's profile: a teacher linked to the user's organization by id, else the owner of the
     * shop with that id, else the user with that id.
     */
    static Object teacher(Req r) {
        String cid = r.need("cid", "缺少老师编号");
        Store.User viewer = r.userOrNull();
        Store.Shop mine = viewer == null ? null : r.store.shops.get(viewer.shopId);
        Store.User t = null;
        Store.Shop shop = null;
        if (mine != null && mine.teachers.contains(cid)) {
            t = r.store.users.get(cid);
        } else if (r.store.shops.containsKey(cid)) {
            shop = r.store.shops.get(cid);
            t = r.store.ownerOf(shop);
        } else {
            t = r.store.users.get(cid);
        }
        if (t == null) {
            throw ApiError.fail("老师不存在");
        }
        return Req.obj("teachername", shop == null ? t.name : shop.name,
                "teacherimg", r.store.url(shop == null ? t.img : shop.img),
                "teacherintroduce", shop == null ? t.info : shop.introduce, "teacheraddress", t.address,
                "link", r.store.url("/share/" + (shop == null ? "teacher-" + t.id : "shop-" + shop.id) + ".html"),
                "isOrganization", shop == null ? "0" : shop.isOrganization);
    }

    private static Store.Shop organization(Req r, Store.User u) {
        Store.Shop shop = shopOf(u, r.store);
        if (!shop.isOrganization.equals("1")) {
            throw ApiError.fail("只有机构可以关联老师");
        }
        return shop;
    }

    static Object linked(Req r) {
        Store.Shop shop = organization(r, r.user());
        JSONArray list = new JSONArray();
        for (String id : shop.teachers) {
            Store.User t = r.store.users.get(id);
            list.add(Req.obj("teacherid", t.id, "teachername", t.name, "teacherimg", r.store.url(t.img),
                    "teacherintroduce", t.info));
        }
        return list;
    }

    /** Code 200 when the phone may be linked (no teacher yet). */
    static Object canLink(Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (isTeacher(r.store.userByPhone(phone))) {
            throw ApiError.fail("该用户已成为老师，禁止绑定");
        }
        return null;
    }

    /**
     * Links the phone's account (made with `pass` when new) to the organization; the phone's SMS
     * code must match and a phone that is a teacher already is refused.
     */
    static Object link(Req r) {
        Store.Shop shop = organization(r, r.user());
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw ApiError.fail("请输入正确的手机号");
        }
        Store.User t = r.store.userByPhone(phone);
        if (isTeacher(t)) {
            throw ApiError.fail("该用户已成为老师，禁止绑定");
        }
        String pass = r.get("pass");
        if (t == null && (pass.length() < 6 || pass.length() > 18)) {
            throw ApiError.fail("密码需为6-18位");
        }
        if (!r.store.useCode(phone, r.get("verify"))) {
            throw ApiError.fail("验证码错误");
        }
        if (t == null) {
            t = r.store.newUser(phone);
            t.pass = pass;
        }
        t.org = shop.id;
        if (!shop.teachers.contains(t.id)) {
            shop.teachers.add(t.id);
        }
        r.message = "绑定成功";
        return null;
    }

    static Object unlink(Req r) {
        Store.Shop shop = organization(r, r.user());
        String id = r.get("teacherid");
        if (!shop.teachers.remove(id)) {
            throw ApiError.fail("该老师未关联");
        }
        r.store.users.get(id).org = "";
        r.message = "解除成功";
        return null;
    }

    /** The user's referral code: its picture and the share link it encodes. */
    static Object qrCode(Req r) {
        Store.User u = r.user();
        return Req.obj("img", r.store.url("/img/qrcode-" + u.id + ".png"),
                "url", r.store.url("/share/app.html?invitecode=" + u.phone));
    }

    /** Agent earnings to an Alipay account (token sent as user_id), with the phone's SMS code. */
    static Object agentCash(Req r) {
        Store.User u = r.store.userByToken(r.get("user_id"));
        if (u == null) {
            throw new ApiError(ApiError.TOKEN, "登录已失效，请重新登录");
        }
        r.need("alipaynumber", "请输入支付宝账号");
        r.need("name", "请输入真实姓名");
        double money;
        try {
            money = Double.parseDouble(r.get("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            throw ApiError.fail("请输入提现金额");
        }
        if (!r.store.useCode(u.phone, r.get("verify"))) {
            throw ApiError.fail("验证码错误");
        }
        if (money > u.agentProfit) {
            throw ApiError.fail("可提现金额不足");
        }
        u.agentProfit -= money;
        r.message = "提现申请已提交";
        return null;
    }
}
