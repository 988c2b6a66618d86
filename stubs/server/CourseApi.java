// Part of the lessons API stand-in (see LessonServer): what a teacher makes in the shop. The video
// library (upload, review state, delete, pick), single lessons and packages (create, edit, list,
// put up, take down, chapters), live lessons and one-to-one appointment slots, and deleting any of
// them. Lessons on sale are the ones the discover endpoints list, and learners buy and play them.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class CourseApi {

    private CourseApi() {
    }

    static void register(LessonServer s) {
        s.on("Video/index", CourseApi::uploadVideo);
        s.on("Video/fileid", CourseApi::fileid);
        s.on("Me/videolist", CourseApi::videoLibrary);
        s.on("Me/delvideo", CourseApi::deleteVideo);
        s.on("Me/usevideo", CourseApi::usableVideos);
        s.on("Me/addoneclass", r -> saveSingle(r, false));
        s.on("Me/editoneclass", r -> saveSingle(r, true));
        s.on("Me/oneclass", r -> ownLessons(r, l -> Rows.isVideo(l) && !Rows.isPack(l), "pid", "pName", "pImgURL",
                "introduce", "signUpNum", "openSaleTime", "closeSaleTime", "currentPrice", "oldPrice", "pBuyType",
                "threecate_id"));
        s.on("Me/goodsup", r -> putUp(r, true));
        s.on("Me/goodsdown", r -> putUp(r, false));
        s.on("Class/addclasses", r -> savePack(r, false));
        s.on("Class/editclasses", r -> savePack(r, true));
        s.on("Class/classes", r -> ownLessons(r, Rows::isPack, "pid", "pName", "pImgURL", "teacherName", "astatus",
                "classhour", "currentPrice", "oldPrice", "pBuyType", "signUpNum", "threecate_id"));
        s.on("Classroom/upclasses", CourseApi::uploadChapter);
        s.on("Me/topic_num", r -> Req.obj("classhour", LessonApi.lesson(r, "pid").classhour));
        s.on("Liveb/livebadd", r -> saveLive(r, false));
        s.on("Liveb/editliveb", r -> saveLive(r, true));
        s.on("Liveb/liveblist", CourseApi::liveList);
        s.on("Liveb/delliveb", CourseApi::delete);
        s.on("Me/addyueliveb", r -> saveSlot(r, false));
        s.on("Me/edityueliveb", r -> saveSlot(r, true));
        s.on("Me/yuelist", CourseApi::slotsOfDay);
    }

    /** The signed-in user's shop (teachers only). */
    static Store.Shop shop(Req r, Store.User u) {
        return TeacherApi.shopOf(u, r.store);
    }

    /** The user's own lesson by `field`. */
    static Store.Lesson own(Req r, Store.User u, String field) {
        Store.Lesson l = LessonApi.lesson(r, field);
        if (!l.shop.equals(u.shopId)) {
            throw ApiError.fail("课程不存在");
        }
        return l;
    }

    static String length(int seconds) {
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static double money(Req r, String field, String message) {
        try {
            double m = Double.parseDouble(r.need(field, message));
            if (m < 0) {
                throw ApiError.fail(message);
            }
            return m;
        } catch (NumberFormatException e) {
            throw ApiError.fail(message);
        }
    }

    private static long seconds(Req r, String field) {
        try {
            return r.get(field).isEmpty() ? 0 : Long.parseLong(r.get(field));
        } catch (NumberFormatException e) {
            throw ApiError.fail("时间不正确");
        }
    }

    /** A third-level category id. */
    private static String cate(Req r, String field) {
        String cid = r.need(field, "课程分类未选择");
        if (r.store.category(cid) == null || r.store.catePath(cid)[0].isEmpty()) {
            throw ApiError.fail("课程分类不正确");
        }
        return cid;
    }

    /** Price and activity fields of a single lesson or package. */
    private static void pricing(Req r, Store.Lesson l) {
        double price = money(r, "money", "价格未输入");
        String type = r.get("pBuyType").isEmpty() ? "0" : r.get("pBuyType");
        if (!type.matches("[0-3]")) {
            throw ApiError.fail("活动类型不正确");
        }
        double discount = 0;
        long start = 0;
        long end = 0;
        int group = 0;
        if (!type.equals("0")) {
            discount = money(r, "discount_money", "活动价格未输入");
            if (discount > price) {
                throw ApiError.fail("活动价格不能高于原价");
            }
            start = seconds(r, "astarttime");
            end = seconds(r, "grouptime");
            if (start == 0 || end == 0) {
                throw ApiError.fail("活动时间未输入");
            }
            if (end <= start) {
                throw ApiError.fail("活动结束时间不可小于活动开始时间");
            }
            if (type.equals("2")) {
                try {
                    group = Integer.parseInt(r.get("groupnum"));
                } catch (NumberFormatException e) {
                    group = 0;
                }
                if (group < 1) {
                    throw ApiError.fail("团购人数不能少于1人");
                }
            }
        }
        l.price = price;
        l.oldPrice = price;
        l.pBuyType = type;
        l.discount = discount;
        l.actStart = start;
        l.actEnd = end;
        l.groupNum = group;
    }

    /** True while some learner has the lesson or an order for it is paid or waiting. */
    static boolean sold(Store s, Store.Lesson l) {
        for (Store.User u : s.users.values()) {
            if (u.lessons.contains(l.id)) {
                return true;
            }
        }
        for (Store.Order o : s.orders) {
            if (o.pid.equals(l.id) && o.status != 2) {
                return true;
            }
        }
        return false;
    }

    static Store.Lesson newLesson(Req r, Store.User u, String pType) {
        Store.Lesson l = new Store.Lesson();
        l.id = r.store.newId();
        l.shop = shop(r, u).id;
        l.pType = pType;
        return l;
    }

    // ---- video library ----

    /** A teacher's uploaded video; it waits for review before lessons can use it. */
    static Object uploadVideo(Req r) {
        Store.User u = r.user();
        shop(r, u);
        Store.Video v = new Store.Video();
        v.id = r.store.newId();
        v.owner = u.id;
        v.name = r.need("name", "请输入视频名称");
        v.fileid = r.need("fileid", "视频未上传");
        v.img = r.need("img", "请上传封面");
        try {
            v.length = Integer.parseInt(r.get("length"));
        } catch (NumberFormatException e) {
            v.length = 0;
        }
        v.time = Store.now();
        r.store.videos.put(v.id, v);
        r.message = "上传成功,等待审核";
        return Req.obj("pid", v.id);
    }

    /** The video id of a lesson (its first chapter's for a package) or of a library video. */
    static Object fileid(Req r) {
        Store.Lesson l = r.store.lessons.get(r.get("pid"));
        if (l != null && !l.fileid.isEmpty()) {
            return Req.obj("fileid", l.fileid);
        }
        Store.Video v = r.store.videos.get(r.get("pid"));
        if (v != null) {
            return Req.obj("fileid", v.fileid);
        }
        throw ApiError.fail("视频不存在");
    }

    private static List<Store.Video> videos(Req r, Store.User u, Predicate<Store.Video> which) {
        List<Store.Video> list = new ArrayList<>();
        for (Store.Video v : r.store.videos.values()) {
            if (v.owner.equals(u.id) && which.test(v)) {
                list.add(0, v);
            }
        }
        return list;
    }

    /** pType 0 approved videos, else the ones under review or rejected (viewType "0" / "2"). */
    static Object videoLibrary(Req r) {
        Store.User u = r.user();
        boolean approved = r.get("pType").equals("0");
        List<JSONObject> rows = new ArrayList<>();
        for (Store.Video v : videos(r, u, v -> v.status.equals("1") == approved)) {
            rows.add(Req.obj("pId", v.id, "pName", v.name, "pImgURL", r.store.url(v.img), "viewType", v.status));
        }
        return r.paged(rows);
    }

    static Object usableVideos(Req r) {
        Store.User u = r.user();
        List<JSONObject> rows = new ArrayList<>();
        for (Store.Video v : videos(r, u, v -> v.status.equals("1"))) {
            rows.add(Req.obj("pId", v.id, "pName", v.name, "pImgURL", r.store.url(v.img), "fileid", v.fileid));
        }
        return r.paged(rows);
    }

    /** Deletes a video of the library that no lesson plays. */
    static Object deleteVideo(Req r) {
        Store.User u = r.user();
        Store.Video v = r.store.videos.get(r.get("pid"));
        if (v == null || !v.owner.equals(u.id)) {
            throw ApiError.fail("视频不存在");
        }
        for (Store.Lesson l : r.store.lessons.values()) {
            boolean used = l.fileid.equals(v.fileid);
            for (Object o : l.chapters) {
                used |= v.fileid.equals(((JSONObject) o).getString("fileid"));
            }
            if (used && l.shop.equals(u.shopId)) {
                throw ApiError.fail("该视频已用于课程《" + l.name + "》，无法删除");
            }
        }
        r.store.videos.remove(v.id);
        r.message = "删除成功";
        return null;
    }

    /** An approved video of the user's library. */
    static Store.Video usable(Req r, Store.User u, String id) {
        Store.Video v = r.store.videos.get(id);
        if (v == null || !v.owner.equals(u.id)) {
            throw ApiError.fail("视频不存在");
        }
        if (!v.status.equals("1")) {
            throw ApiError.fail("视频未通过审核");
        }
        return v;
    }

    // ---- single lessons and packages ----

    /** A single video lesson made from an approved library video; it is on sale at once. */
    static Object saveSingle(Req r, boolean edit) {
        Store.User u = r.user();
        Store.Lesson l = edit ? own(r, u, "pid") : newLesson(r, u, "2");
        if (edit && (!Rows.isVideo(l) || Rows.isPack(l))) {
            throw ApiError.fail("课程不存在");
        }
        String title = r.need("title", "标题未输入");
        String teacher = r.need("teacher", "教师姓名未输入");
        String info = r.need("introduce", "课程介绍未输入");
        String cate = cate(r, "cateid");
        Store.Video v = edit && r.get("videoid").isEmpty() ? null : usable(r, u, r.need("videoid", "视频未选择"));
        pricing(r, l);
        l.name = title;
        l.teacher = teacher;
        l.info = info;
        l.cate = cate;
        if (v != null) {
            l.img = v.img;
            l.fileid = v.fileid;
            l.videoLength = length(v.length);
        }
        if (!edit) {
            l.sale = "1";
            l.day = 0;
            r.store.lessons.put(l.id, l);
        }
        r.message = edit ? "修改成功" : "创建成功";
        return Req.obj("pid", l.id);
    }

    /** A package of `classhour` (at least 2) chapters with a cover; it waits to be put up. */
    static Object savePack(Req r, boolean edit) {
        Store.User u = r.user();
        Store.Lesson l = edit ? own(r, u, "pid") : newLesson(r, u, "2");
        if (edit && !Rows.isPack(l)) {
            throw ApiError.fail("课程不存在");
        }
        String name = r.need("name", "套课名称未输入");
        String info = r.need("introduce", "套课介绍未输入");
        String cate = cate(r, "cate_id");
        int hours;
        try {
            hours = Integer.parseInt(r.need("classhour", "课时未输入"));
        } catch (NumberFormatException e) {
            throw ApiError.fail("课时未输入");
        }
        if (hours < 2) {
            throw ApiError.fail("课时数不能少于2节");
        }
        if (edit && hours < l.chapters.size()) {
            throw ApiError.fail("课时数不能少于已上传的课节数");
        }
        String img = edit ? l.img : r.need("img", "封面图片未选择");
        pricing(r, l);
        l.name = name;
        l.info = info;
        l.cate = cate;
        l.classhour = hours;
        l.img = img;
        if (!r.get("teacher").isEmpty()) {
            l.teacher = r.get("teacher");
        }
        if (!edit) {
            l.sale = "0";
            r.store.lessons.put(l.id, l);
        }
        r.message = edit ? "修改成功" : "创建成功";
        return Req.obj("pid", l.id);
    }

    /** The user's lessons of a kind in a sale state (`type`: 0 never up, 1 on sale, 2 taken down). */
    static Object ownLessons(Req r, Predicate<Store.Lesson> kind, String... keys) {
        Store.User u = r.user();
        String type = r.get("type");
        List<Store.Lesson> list = new ArrayList<>();
        for (Store.Lesson l : r.store.lessons.values()) {
            if (l.shop.equals(u.shopId) && kind.test(l) && l.sale.equals(type)) {
                list.add(0, l);
            }
        }
        return r.paged(Rows.lessons(r.store, list, u, keys));
    }

    /** Puts a video lesson or package on sale, or takes it down. */
    static Object putUp(Req r, boolean up) {
        Store.User u = r.user();
        Store.Lesson l = own(r, u, "pid");
        if (!Rows.isVideo(l)) {
            throw ApiError.fail("该课程不能上下架");
        }
        if (up) {
            if (l.sale.equals("1")) {
                throw ApiError.fail("课程已上架");
            }
            if (l.fileid.isEmpty() && l.chapters.isEmpty()) {
                throw ApiError.fail("请先上传课程视频");
            }
            l.sale = "1";
            l.day = 0;
            r.message = "上架成功";
        } else {
            if (!l.sale.equals("1")) {
                throw ApiError.fail("课程未上架");
            }
            l.sale = "2";
            l.closeTime = Store.now();
            r.message = "下架成功";
        }
        return null;
    }

    /**
     * Sets chapter `classhour` of a package to a video: an approved library video by id, or the
     * video just uploaded by its video id. The first chapter's video is what the package plays.
     */
    static Object uploadChapter(Req r) {
        Store.User u = r.user();
        Store.Lesson l = own(r, u, "pid");
        if (!Rows.isPack(l)) {
            throw ApiError.fail("只有套课可以上传课节");
        }
        int hour;
        try {
            hour = Integer.parseInt(r.get("classhour"));
        } catch (NumberFormatException e) {
            hour = 0;
        }
        if (hour < 1 || hour > l.classhour) {
            throw ApiError.fail("请选择课节");
        }
        String id = r.need("videoid", "还没有选择视频");
        Store.Video v = r.store.videos.get(id);
        String fileid = v == null ? id : usable(r, u, id).fileid;
        JSONObject chapter = Req.obj("classhour", hour, "pName", r.need("title", "标题不能为空"),
                "pInfo", r.need("introduce", "介绍不能为空"), "videoLength", v == null ? "" : length(v.length),
                "fileid", fileid);
        JSONArray chapters = new JSONArray();
        boolean placed = false;
        for (int i = 0; i < l.chapters.size(); i++) {
            JSONObject c = l.chapters.getJSONObject(i);
            int at = c.containsKey("classhour") ? c.getIntValue("classhour") : i + 1;
            if (!placed && at >= hour) {
                chapters.add(chapter);
                placed = true;
            }
            if (at != hour) {
                chapters.add(c);
            }
        }
        if (!placed) {
            chapters.add(chapter);
        }
        l.chapters = chapters;
        if (hour == 1 || l.fileid.isEmpty()) {
            l.fileid = fileid;
        }
        r.message = "上传成功";
        return null;
    }

    // ---- live lessons and appointment slots ----

    /** Refused unless the teacher has enough approved videos (live lessons and appointments). */
    static void checkVideos(Req r, Store.User u, String what) {
        if (TeacherApi.approvedVideos(r.store, u) < TeacherApi.VIDEOS_FOR_LIVE) {
            throw ApiError.fail("您视频库已审核通过资源不足" + TeacherApi.VIDEOS_FOR_LIVE + "个，无法创建" + what + "。");
        }
    }

    /** Sets day and "HH:mm" from epoch seconds; within a week from now, 09:00 to 22:00. */
    static void schedule(Store.Lesson l, long start, boolean sameDayAllowed) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start * 1000);
        if (start * 1000 <= System.currentTimeMillis()) {
            throw ApiError.fail("时间已过");
        }
        int day = 0;
        while (!Store.date(day).equals(String.format(Locale.ROOT, "%tF", c))) {
            day++;
            if (day > 7) {
                throw ApiError.fail("时间应在一周内");
            }
        }
        if (day == 0 && !sameDayAllowed) {
            throw ApiError.fail("预约时间不可为当天");
        }
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour < 9 || hour > 22) {
            throw ApiError.fail("直播课程时间在09:00-22:00");
        }
        l.day = day;
        l.at = String.format(Locale.ROOT, "%tR", c);
    }

    /** A one-to-many live lesson, on sale at once; edits only before it starts. */
    static Object saveLive(Req r, boolean edit) {
        Store.User u = r.user();
        Store.Lesson l = edit ? own(r, u, "cid") : newLesson(r, u, "6");
        if (edit && (!Rows.isLive(l) || !Store.liveStatus(l).equals("0"))) {
            throw ApiError.fail("直播已开始，无法修改");
        }
        checkVideos(r, u, "直播");
        String title = r.need("title", "标题未输入");
        String info = r.need("introduce", "介绍未输入");
        String cate = cate(r, "cate_id");
        double price = money(r, "money", "价格未输入");
        int minutes;
        int stock;
        try {
            minutes = Integer.parseInt(r.need("lentime", "直播时长未输入")) / 60;
            stock = Integer.parseInt(r.need("stock", "库存未输入"));
        } catch (NumberFormatException e) {
            throw ApiError.fail("直播时长或库存不正确");
        }
        if (minutes <= 0) {
            throw ApiError.fail("直播时长未输入");
        }
        if (stock < 1 || stock < buyers(r.store, l)) {
            throw ApiError.fail("库存不能少于已报名人数");
        }
        String img = edit ? l.img : r.need("img", "请上传封面");
        schedule(l, seconds(r, "time"), true);
        l.name = title;
        l.info = info;
        l.cate = cate;
        l.price = price;
        l.oldPrice = price;
        l.minutes = minutes;
        l.stock = stock - buyers(r.store, l);
        l.img = img;
        l.fileid = edit ? l.fileid : "live-" + l.id;
        if (!edit) {
            r.store.lessons.put(l.id, l);
        }
        r.message = edit ? "修改成功" : "创建成功";
        return Req.obj("pid", l.id);
    }

    /** Learners who have the lesson. */
    static int buyers(Store s, Store.Lesson l) {
        int n = 0;
        for (Store.User u : s.users.values()) {
            n += u.lessons.contains(l.id) ? 1 : 0;
        }
        return n;
    }

    /**
     * The teacher's live lessons with the start as the edit screen reads it ("yyyy年MM月dd日 HH:mm"):
     * type 0 not over, 1 over, 2 under review (none: lessons need no review here).
     */
    static Object liveList(Req r) {
        Store.User u = r.user();
        String type = r.get("type");
        List<Store.Lesson> list = new ArrayList<>();
        for (Store.Lesson l : r.store.lessons.values()) {
            boolean over = Store.liveStatus(l).equals("2");
            if (l.shop.equals(u.shopId) && Rows.isLive(l)
                    && ((type.equals("0") && !over) || (type.equals("1") && over))) {
                list.add(l);
            }
        }
        list.sort(java.util.Comparator.comparingLong(Store::startMillis));
        List<JSONObject> rows = new ArrayList<>();
        for (Store.Lesson l : list) {
            JSONObject row = Req.pick(Rows.lesson(r.store, l, u), "pid", "pType", "pName", "pImgURL", "introduce",
                    "astatus", "canliveb", "currentPrice", "liveStartTime", "liveTime", "signUpNum", "stock",
                    "teacherName", "teacherImg", "onecate_name", "twocate_name", "threecate_name", "threecate_id");
            row.put("liveStartTime", String.format(Locale.ROOT, "%tY年%<tm月%<td日 %<tR", Store.startMillis(l)));
            row.put("stock", String.valueOf(l.stock + buyers(r.store, l)));
            rows.add(row);
        }
        return r.paged(rows);
    }

    /**
     * Deletes a lesson of the user's shop: a video lesson or package not on sale, a live lesson or
     * slot nobody has; never one with orders. The screens read the refusal under "msg".
     */
    static Object delete(Req r) {
        r.msgKey = true;
        Store.User u = r.user();
        Store.Lesson l = own(r, u, "cid");
        if (Rows.isVideo(l) && l.sale.equals("1")) {
            throw ApiError.fail("请先下架课程");
        }
        if (sold(r.store, l)) {
            throw ApiError.fail("已有学员购买，无法删除");
        }
        r.store.lessons.remove(l.id);
        r.message = "删除成功";
        return null;
    }

    /** A one-to-one slot of 20 to 90 minutes on another day within the week, on sale at once. */
    static Object saveSlot(Req r, boolean edit) {
        Store.User u = r.user();
        Store.Lesson l = edit ? own(r, u, "pid") : newLesson(r, u, "1");
        if (edit && (!Rows.isYue(l) || sold(r.store, l))) {
            throw ApiError.fail("该预约已被预订，无法修改");
        }
        checkVideos(r, u, "预约");
        long start = seconds(r, "starttime");
        long end = seconds(r, "endtime");
        long minutes = (end - start) / 60;
        if (start == 0) {
            throw ApiError.fail("开播时间未选择");
        }
        if (minutes < 20 || minutes > 90) {
            throw ApiError.fail("直播时长应在20-90分钟内");
        }
        String cate = cate(r, "cateid");
        double price = money(r, "money", "价格未输入");
        schedule(l, start, edit);
        Store.Shop shop = shop(r, u);
        l.cate = cate;
        l.name = "一对一" + r.store.cateName(cate);
        l.info = (int) minutes + "分钟一对一" + r.store.cateName(cate);
        l.img = shop.img;
        l.price = price;
        l.oldPrice = price;
        l.minutes = (int) minutes;
        l.stock = 1;
        if (!edit) {
            r.store.lessons.put(l.id, l);
        }
        r.message = edit ? "修改成功" : "创建成功";
        return Req.obj("pid", l.id);
    }

    /** The teacher's slots on the day starting at `queryTime` (epoch seconds); "time" is now. */
    static Object slotsOfDay(Req r) {
        Store.User u = r.user();
        String day = String.format(Locale.ROOT, "%tF", seconds(r, "queryTime") * 1000);
        JSONArray data = new JSONArray();
        List<Store.Lesson> list = new ArrayList<>();
        for (Store.Lesson l : r.store.lessons.values()) {
            if (l.shop.equals(u.shopId) && Rows.isYue(l) && Store.date(l.day).equals(day)) {
                list.add(l);
            }
        }
        list.sort(java.util.Comparator.comparingLong(Store::startMillis));
        for (Store.Lesson l : list) {
            String[] path = r.store.catePath(l.cate);
            JSONObject row = Req.pick(Rows.lesson(r.store, l, u), "pId", "teacherName", "teacherImgURL",
                    "onecate_name", "twocate_name", "threecate_id", "threecate_name", "className", "imgURL",
                    "endTime", "pPrice", "canliveb");
            row.put("onecate_id", path[0]);
            row.put("twocate_id", path[1]);
            row.put("startTime", String.format(Locale.ROOT, "%tY年%<tm月%<td日 %<tR", Store.startMillis(l)));
            row.put("classvi", l.minutes);
            row.put("isSaled", l.stock <= 0 ? "1" : "0");
            data.add(row);
        }
        r.top.put("time", System.currentTimeMillis() / 1000);
        return Req.obj("data", data);
    }
}
