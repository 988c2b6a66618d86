// Part of the lessons API stand-in (see LessonServer): the home page (banners, function grid, product
// areas, organizations, advert, more videos), categories, organizations and teachers, news and search.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeApi {

    private HomeApi() {
    }

    static void register(LessonServer s) {
        s.on("Threeindex/sowingmap", HomeApi::banners);
        s.on("Threeindex/index", HomeApi::home);
        s.on("Guanggao/index", r -> Req.obj("url", r.store.url(r.store.seed.getJSONObject("advert").getString("url"))));
        s.on("Threeindex/allclass", HomeApi::allClass);
        s.on("Cate/index", r -> Req.obj("data", categories(r.store, "cid", "cName", "sonClass")));
        s.on("Cate/more", r -> Req.obj("data", categories(r.store, "cid", "cName", "cImgURL")));
        s.on("Cate/allcate", r -> Req.obj("data", categories(r.store, "cid", "cName", "sonClass")));
        s.on("Cate/ttcate", HomeApi::secondClasses);
        s.on("Threeindex/organization", r -> shops(r, "1"));
        s.on("Threeindex/teacher", r -> shops(r, "0"));
        s.on("Information/index", HomeApi::news);
        s.on("Information/details", HomeApi::newsDetail);
        s.on("Index/news", HomeApi::news);
        s.on("Search/hotsearch", HomeApi::hotSearch);
        s.on("Search/details", HomeApi::search);
    }

    static Object banners(Req r) {
        JSONArray list = new JSONArray();
        for (Object o : r.store.seed.getJSONArray("banners")) {
            JSONObject b = (JSONObject) o;
            list.add(Req.obj("imgURL", r.store.url(b.getString("imgURL")), "pushType", b.getString("pushType"),
                    "pid", b.getString("pid"), "pushURL", r.store.url(b.getString("pushURL")),
                    "title", b.getString("title")));
        }
        return Req.obj("banner", list);
    }

    /** Video and package lessons, most signed-up first. */
    static List<Store.Lesson> popularVideos(Store s, String cid) {
        List<Store.Lesson> list = new ArrayList<>();
        for (Store.Lesson l : s.onSale()) {
            if (Rows.isVideo(l) && s.inCategory(l, cid)) {
                list.add(l);
            }
        }
        list.sort(Comparator.comparingInt((Store.Lesson l) -> l.signUp).reversed());
        return list;
    }

    private static List<JSONObject> products(Req r, String cid) {
        List<Store.Lesson> list = popularVideos(r.store, cid);
        return Rows.lessons(r.store, list.subList(0, Math.min(4, list.size())), r.userOrNull(),
                "pid", "pName", "pImgURL", "pType", "currentPrice", "signUpNum", "star");
    }

    static Object home(Req r) {
        Store s = r.store;
        JSONArray buttons = new JSONArray();
        JSONArray areas = new JSONArray();
        areas.add(Req.obj("cId", "1", "title", "精品好课", "products", products(r, ""), "sonClass", new JSONArray()));
        for (JSONObject one : s.categories) {
            String cid = one.getString("cid");
            buttons.add(Req.obj("titleBig", one.getString("cName"), "cateid", cid,
                    "imgURL", s.url(one.getString("cImgURL"))));
            List<JSONObject> products = products(r, cid);
            if (products.isEmpty()) {
                continue;
            }
            JSONArray sons = new JSONArray();
            for (Object o : one.getJSONArray("sonClass")) {
                JSONObject two = (JSONObject) o;
                sons.add(Req.obj("cId", two.getString("cid"), "cName", two.getString("cName")));
            }
            areas.add(Req.obj("cId", cid, "title", one.getString("cName"), "products", products, "sonClass", sons));
        }
        buttons.add(Req.obj("titleBig", "免费好课", "cateid", "", "imgURL", s.url("/img/btn-free.png")));
        JSONArray orgs = new JSONArray();
        for (Store.Shop shop : s.shops.values()) {
            if (shop.isOrganization.equals("1")) {
                orgs.add(Req.pick(Rows.shop(s, shop, r.userOrNull()), "sid", "img", "name", "popularity", "praise", "sale"));
            }
        }
        return Req.obj("btnInfo", buttons, "productArea", areas, "organization", Req.obj("data", orgs));
    }

    static Object allClass(Req r) {
        List<Store.Lesson> list = new ArrayList<>();
        for (Store.Lesson l : r.store.onSale()) {
            if (Rows.isVideo(l)) {
                list.add(l);
            }
        }
        list.sort(Comparator.comparingInt((Store.Lesson l) -> l.day).reversed());
        List<JSONObject> rows = Rows.lessons(r.store, list, r.userOrNull(),
                "pid", "pName", "pImgURL", "pType", "currentPrice", "signUpNum");
        // The home page asks for page 0 first, then 1, 2, ... while below total_page: pages count from 0 here.
        int page = Math.max(0, r.getInt("page", 0));
        int from = Math.min(page * Req.PAGE_SIZE, rows.size());
        JSONObject o = Req.obj("total_page", Req.totalPages(rows.size()));
        o.put("data", new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(from + Req.PAGE_SIZE, rows.size())))));
        return o;
    }

    /** Copy of a category tree node with the given keys, image paths made absolute. */
    private static JSONObject category(Store s, JSONObject c, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            if (k.equals("sonClass")) {
                JSONArray sons = new JSONArray();
                JSONArray children = c.getJSONArray("sonClass");
                if (children != null) {
                    for (Object son : children) {
                        sons.add(category(s, (JSONObject) son, keys));
                    }
                }
                o.put(k, sons);
            } else if (k.equals("cImgURL")) {
                o.put(k, s.url(c.getString("cImgURL")));
            } else if (c.containsKey(k)) {
                o.put(k, c.get(k));
            }
        }
        return o;
    }

    static JSONArray categories(Store s, String... keys) {
        JSONArray list = new JSONArray();
        for (JSONObject one : s.categories) {
            list.add(category(s, one, keys));
        }
        return list;
    }

    /**
     * The second and third levels under a first-level category (for a second-level one, under its
     * first-level parent: the demand form looks its own entry up in that list).
     */
    static Object secondClasses(Req r) {
        JSONObject one = r.store.category(r.get("cId"));
        for (JSONObject first : r.store.categories) {
            if (first.getJSONArray("sonClass").contains(one)) {
                one = first;
            }
        }
        JSONArray sons = new JSONArray();
        if (one != null && one.getJSONArray("sonClass") != null) {
            for (Object o : one.getJSONArray("sonClass")) {
                sons.add(category(r.store, (JSONObject) o, "cid", "cName", "sonClass"));
            }
        }
        return Req.obj("sonClass", sons);
    }

    /** Organizations ("1") or single teachers ("0") with a lesson in `cId`, by popularity or appointments. */
    static Object shops(Req r, String organization) {
        Store s = r.store;
        String cid = r.get("cId");
        List<Store.Shop> list = new ArrayList<>();
        for (Store.Shop shop : s.shops.values()) {
            if (!shop.isOrganization.equals(organization)) {
                continue;
            }
            boolean match = cid.isEmpty();
            for (Store.Lesson l : s.onSale()) {
                match |= l.shop.equals(shop.id) && s.inCategory(l, cid);
            }
            if (match) {
                list.add(shop);
            }
        }
        if (r.get("isPopular").equals("1")) {
            list.sort(Comparator.comparingInt((Store.Shop shop) -> shop.popularity + Rows.followers(s, shop)).reversed());
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Store.Shop shop : list) {
            rows.add(Rows.shop(s, shop, r.userOrNull()));
        }
        if (r.get("isAppointment").equals("1")) {
            rows.sort(Comparator.comparing((JSONObject o) -> o.getString("isAppointment")).reversed());
        }
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject o : rows) {
            picked.add(Req.pick(o, "sId", "img", "name", "teachername", "followNum", "praise", "sale",
                    "hotProduct", "lv", "shopInfo"));
        }
        return r.paged(picked);
    }

    static Object news(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : r.store.seed.getJSONArray("news")) {
            JSONObject n = (JSONObject) o;
            rows.add(Req.obj("information_id", n.getString("information_id"), "title", n.getString("title"),
                    "img", r.store.url(n.getString("img")), "description", n.getString("description"),
                    "time", n.getString("time")));
        }
        return r.paged(rows);
    }

    static Object newsDetail(Req r) {
        String id = r.need("information_id", "缺少资讯编号");
        JSONObject n = news(r.store, id);
        if (n == null) {
            throw ApiError.fail("资讯不存在");
        }
        return Req.obj("information_id", id, "title", n.getString("title"),
                "img", r.store.url(n.getString("img")), "description", n.getString("description"),
                "content", n.getString("content"), "time", n.getString("time"),
                "link", r.store.url("/share/news-" + id + ".html"));
    }

    /** The seed's news item with this id, or null. */
    static JSONObject news(Store s, String id) {
        for (Object o : s.seed.getJSONArray("news")) {
            JSONObject n = (JSONObject) o;
            if (id.equals(n.getString("information_id"))) {
                return n;
            }
        }
        return null;
    }

    static Object hotSearch(Req r) {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(r.store.hotWords.entrySet());
        words.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> w : words.subList(0, Math.min(10, words.size()))) {
            list.add(Req.obj("name", w.getKey()));
        }
        return list;
    }

    private static boolean matches(String text, String... fields) {
        for (String f : fields) {
            if (f.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * type 1 lessons (classtype 1 video, 2 live; sort 1 popular, 2 cheapest, 3 dearest), 2 teachers,
     * 3 organizations. Each searched word counts towards the hot words.
     */
    static Object search(Req r) {
        Store s = r.store;
        String content = r.get("content");
        if (!content.isEmpty()) {
            s.hotWords.merge(content, 1, Integer::sum);
        }
        String type = r.get("type");
        if (type.equals("2") || type.equals("3")) {
            List<JSONObject> rows = new ArrayList<>();
            for (Store.Shop shop : s.shops.values()) {
                Store.User owner = s.ownerOf(shop);
                if (shop.isOrganization.equals(type.equals("3") ? "1" : "0")
                        && matches(content, shop.name, shop.introduce, owner == null ? "" : owner.name)) {
                    rows.add(Req.pick(Rows.shop(s, shop, r.userOrNull()), "sId", "img", "name", "followNum", "praise", "sale"));
                }
            }
            return r.paged(rows);
        }
        String classtype = r.get("classtype");
        List<Store.Lesson> list = new ArrayList<>();
        for (Store.Lesson l : s.onSale()) {
            boolean kind = classtype.equals("1") ? Rows.isVideo(l)
                    : classtype.equals("2") ? Rows.isLive(l) || Rows.isYue(l) : !Rows.isYue(l);
            if (kind && s.inCategory(l, r.get("cateid")) && matches(content, l.name, l.info, s.teacherName(l))) {
                list.add(l);
            }
        }
        String sort = r.get("sort");
        if (sort.equals("1")) {
            list.sort(Comparator.comparingInt((Store.Lesson l) -> l.signUp).reversed());
        } else if (sort.equals("2")) {
            list.sort(Comparator.comparingDouble((Store.Lesson l) -> l.price));
        } else if (sort.equals("3")) {
            list.sort(Comparator.comparingDouble((Store.Lesson l) -> l.price).reversed());
        }
        JSONObject page = r.paged(Rows.lessons(s, list, r.userOrNull(), "pid", "pName", "pImgURL", "introduce",
                "currentPrice", "openSaleTime", "signUpNum", "starttime", "pType"));
        JSONArray cates = new JSONArray();
        for (JSONObject one : s.categories) {
            cates.add(Req.obj("cate_id", one.getString("cid"), "name", one.getString("cName")));
        }
        return Req.obj("total_page", page.get("total_page"), "list", page.get("data"), "catelist", cates);
    }
}
