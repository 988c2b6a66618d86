// Part of the lessons API stand-in (see LessonServer): the in-memory data of one run (users, shops,
// lessons, orders, follows, collections, history, ...), seeded from /server/seed.json on the class path.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    public static class User {
        public String id;
        public String phone = "";
        public String pass = "";
        public String name = "";
        public String img = "";
        public String info = "";
        public String sex = "";
        public String birthday = "";
        public String address = "";
        public String link = "";
        /** "0" none, "1" normal, "2" golden, "3" silver, "4" copper (Me/vip type). */
        public String vip = "0";
        /** "yyyy-MM-dd" the membership began, and the day it ends; empty when none. */
        public String vipStart = "";
        public String vipEnd = "";
        public int integral;
        /** 约课币 balance. */
        public double ykb;
        /** Agent (referral) earnings. */
        public double agentProfit;
        /** Teacher verification: 0 not submitted, 1 pending, 2 verified, 3 rejected. */
        public int authentication;
        public String payPass = "";
        /** Set once the old pay password was checked by Me/savepaypass; lets Me/paypass replace it. */
        public boolean payPassChecked;
        /** Teacher earnings from sold lessons, withdrawable to the bank card. */
        public double income;
        /** Bank card: bankcard, bank, name, phone, idcard; empty when none is bound. */
        public Map<String, String> bank = new HashMap<>();
        /** Third-party openids by login type ("qq", "wx", "wb"); empty when not bound. */
        public Map<String, String> openids = new HashMap<>();
        public int signDays;
        /** "yyyy-MM-dd" of the last daily sign-in. */
        public String signedOn = "";
        public String shopId = "";
        /** The organization shop a teacher is linked to by Shop/relationteacher; empty when none. */
        public String org = "";
        /** Verification fields sent with Prove/index (name, idCardNo, userType, smallClass, photos...). */
        public Map<String, String> prove = new HashMap<>();
        /** Live-streaming rights (Me/selliveb): 0 not applied, 1 pending, 2 granted, 3 rejected. */
        public int liveApply;
        /** True once the live deposit (Append/bond) is paid. */
        public boolean bondPaid;
        /** Learning-task rewards claimed, as "taskid@yyyy-MM-dd". */
        public Set<String> claimed = new LinkedHashSet<>();
        public Set<String> follows = new LinkedHashSet<>();
        public Set<String> collections = new LinkedHashSet<>();
        /** Lessons bought (paid orders) or joined to the timetable. */
        public Set<String> lessons = new LinkedHashSet<>();
    }

    public static class Shop {
        public String id;
        public String owner;
        public String name = "";
        public String img = "";
        public String introduce = "";
        /** "1" organization, "0" single teacher. */
        public String isOrganization = "0";
        public int popularity;
        public String praise = "";
        public String lv = "1";
        public String bg = "";
        /** Teachers (user ids) an organization linked by Shop/relationteacher. */
        public List<String> teachers = new ArrayList<>();
    }

    public static class Lesson {
        public String id;
        public String shop;
        /** 2 video (a package is a video of several class hours), 6 one-to-many live, 1 one-to-one slot. */
        public String pType = "2";
        public String name = "";
        public String img = "";
        public String info = "";
        /** Teacher shown on the lesson; the shop owner's name when empty. */
        public String teacher = "";
        /** Third-level category id. */
        public String cate = "";
        public double price;
        public double oldPrice;
        public int signUp;
        public String fileid = "";
        public int classhour = 1;
        public String videoLength = "";
        /** Days from today: when it went on sale, or when the live / appointment takes place. */
        public int day;
        /** "HH:mm" start of a live lesson or appointment slot. */
        public String at = "";
        /** Minutes a live lesson or appointment lasts. */
        public int minutes;
        public int stock;
        /** Package chapters: [{pName, pInfo, videoLength}], from Classroom/upclasses also classhour and fileid. */
        public JSONArray chapters = new JSONArray();
        /** "0" made but never put up, "1" on sale, "2" taken down (Me/goodsup, Me/goodsdown). */
        public String sale = "1";
        /** "yyyy-MM-dd HH:mm:ss" it was last taken down. */
        public String closeTime = "";
        /** 0 none, 1 VIP price, 2 group price, 3 discount; the activity price is `discount`. */
        public String pBuyType = "0";
        public double discount;
        /** Activity start and end in epoch seconds; 0 when not set. */
        public long actStart;
        public long actEnd;
        public int groupNum;
    }

    /** A video in a teacher's library (Video/index); usable in lessons once approved. */
    public static class Video {
        public String id;
        public String owner;
        public String name = "";
        public String img = "";
        public String fileid = "";
        /** Seconds. */
        public int length;
        /** "0" under review, "1" approved, "2" rejected. */
        public String status = "0";
        public String time = "";
    }

    /** A learner's custom-course demand (Demand/index). */
    public static class Demand {
        public String id;
        public String user;
        public String cate = "";
        /** Class start and end in epoch seconds. */
        public long start;
        public long end;
        public double money;
        public String content = "";
        public String voice = "";
        public String voiceTime = "";
        public List<String> imgs = new ArrayList<>();
        public String time = "";
        /** 0 open for bids, 1 a teacher chosen, 2 closed. */
        public int status;
        /** True once the deposit order is paid; only then is it in the market. */
        public boolean paid;
        public String order = "";
        /** The chosen teacher (user id). */
        public String teacher = "";
        /** Supplements: [{content, voice, voice_time, img:[...], time}]. */
        public JSONArray supplements = new JSONArray();
    }

    /** A teacher's bid on a demand. */
    public static class Bid {
        public String demand;
        public String teacher;
        public double money;
        /** True once the teacher raised the price (Demand/bid type 2). */
        public boolean raised;
        /** 0 waiting, 1 chosen, 2 refused or eliminated. */
        public int status;
        public String time = "";
    }

    /** A message of the message centre. */
    public static class Message {
        public String id;
        public String user;
        /** "order", "demand" or "system". */
        public String type = "system";
        public String title = "";
        public String content = "";
        public String time = "";
        /** The order it is about; empty when none. */
        public String order = "";
        public boolean read;
    }

    /** A chat line (RongIM replacement) between two chat ids: a user's phone, or a service number the app writes to. */
    public static class Chat {
        public String from;
        public String to;
        public String content = "";
        public String time = "";
    }

    /** A delivery address for the score mall. */
    public static class Address {
        public String id;
        public String user;
        public String name = "";
        public String phone = "";
        public String province = "";
        public String city = "";
        public String area = "";
        public String address = "";
        public boolean isDefault;
    }

    /** A line of a user's points: type "1" earned, "0" spent. */
    public static class Points {
        public String id;
        public String user;
        public String type;
        public String source;
        public int num;
        public String time;
    }

    /** A score-mall exchange. */
    public static class Exchange {
        public String id;
        public String user;
        public String good;
        public int points;
        public String address;
        /** "0" waiting to ship, "1" shipped. */
        public String status = "0";
        public String time;
    }

    /** An order paid through WeChat Pay or Alipay: a 约课币 recharge (body "1"), a VIP tier (body "2") or the live deposit (body "4"). */
    public static class PayOrder {
        public String id;
        public String user;
        /** "1" 约课币 recharge, "2" VIP, "4" live deposit. */
        public String body;
        /** VIP tier type (Order/viporder), empty for the deposit. */
        public String type = "";
        public double money;
        /** 0 unpaid, 1 paid. */
        public int status;
        /** Provider pre-pay ids handed out for it ("wx:..." / "ali:..."). */
        public List<String> prepay = new ArrayList<>();
        public String time;
    }

    public static class Comment {
        public String id;
        public String pid;
        public String user;
        public String star;
        public String text;
        public String time;
        public boolean approved;
    }

    public static class History {
        public String id;
        public String user;
        public String pid;
        public String time;
    }

    public static class Order {
        public String id;
        public String orderNum;
        public String user;
        public String pid;
        public double money;
        /** 0 unpaid, 1 paid, 2 cancelled. */
        public int status;
        /** "0" bought at the lesson price, "1" a group buy (拼团). */
        public String buytype = "0";
        public String pBuyType = "0";
        public String time;
        public String payTime = "";
        public boolean deleted;
        public String report = "0";
        /** The complaint (Teacher/report): cate, text, img, contact, time; null when none. */
        public JSONObject complaint;
        /** Demand (custom course) deposit: the demand id; empty for lesson orders. */
        public String demand = "";
    }

    /** A line of a teacher's earnings: type "0" income, "1" cash-out. */
    public static class Entry {
        public String user;
        public String type;
        public String title;
        public double money;
        public String time;
    }

    public String baseUrl = "";

    public final List<JSONObject> categories = new ArrayList<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, Shop> shops = new LinkedHashMap<>();
    public final Map<String, Lesson> lessons = new LinkedHashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<History> history = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Entry> entries = new ArrayList<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, Integer> hotWords = new LinkedHashMap<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final Map<String, Video> videos = new LinkedHashMap<>();
    public final Map<String, Demand> demands = new LinkedHashMap<>();
    public final List<Bid> bids = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Chat> chats = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<Points> points = new ArrayList<>();
    public final List<Exchange> exchanges = new ArrayList<>();
    public final List<PayOrder> payOrders = new ArrayList<>();
    /** VIP cards (cdk) already used by Coupon/useCdk. */
    public final Set<String> usedCards = new LinkedHashSet<>();
    /** Good id to stock left, from the seed goods. */
    public final Map<String, Integer> stock = new HashMap<>();
    /** Lesson id to its classroom {roomid, roompass}, made on first entry. */
    public final Map<String, JSONObject> rooms = new HashMap<>();
    /** Order numbers that Order/index handed out for a group buy (buytype 1). */
    public final Set<String> groupBuys = new LinkedHashSet<>();
    /** Uploaded objects by path ("/user/<file>"): the object storage stand-in puts them, the server serves them. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Plain seed lists read as they are: banners, news, faq, goods, vipCards, ... */
    public final JSONObject seed;

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    public Store(JSONObject seed) {
        this.seed = seed;
        for (Object o : seed.getJSONArray("categories")) {
            categories.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("users")) {
            User u = ((JSONObject) o).toJavaObject(User.class);
            // fastjson fills a Set field with a HashSet; the lists of follows, collections and
            // lessons show the latest first, so these sets keep the seed's order.
            u.follows = ordered((JSONObject) o, "follows");
            u.collections = ordered((JSONObject) o, "collections");
            u.lessons = ordered((JSONObject) o, "lessons");
            users.put(u.id, u);
        }
        for (Shop s : seed.getJSONArray("shops").toJavaList(Shop.class)) {
            shops.put(s.id, s);
            users.get(s.owner).shopId = s.id;
        }
        for (Lesson l : seed.getJSONArray("lessons").toJavaList(Lesson.class)) {
            if (l.at.equals("now")) {
                // A live lesson that went on air ten minutes before the store was made.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MINUTE, -10);
                l.day = date(0).equals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime())) ? 0 : -1;
                l.at = new SimpleDateFormat("HH:mm", Locale.ROOT).format(c.getTime());
            }
            lessons.put(l.id, l);
        }
        for (Comment c : seed.getJSONArray("comments").toJavaList(Comment.class)) {
            c.approved = true;
            comments.add(c);
        }
        for (Object w : seed.getJSONArray("hotWords")) {
            hotWords.put((String) w, 0);
        }
        for (Shop s : shops.values()) {
            for (String t : s.teachers) {
                users.get(t).org = s.id;
            }
        }
        for (Video v : list(seed, "videos", Video.class)) {
            videos.put(v.id, v);
        }
        JSONArray seedDemands = seed.getJSONArray("demands");
        for (int i = 0; seedDemands != null && i < seedDemands.size(); i++) {
            // Seed class times are "day" (from today), "at" ("HH:mm") and "minutes".
            JSONObject o = seedDemands.getJSONObject(i);
            Demand d = o.toJavaObject(Demand.class);
            try {
                d.start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)
                        .parse(date(o.getIntValue("day")) + " " + o.getString("at")).getTime() / 1000;
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
            d.end = d.start + o.getIntValue("minutes") * 60L;
            demands.put(d.id, d);
        }
        bids.addAll(list(seed, "bids", Bid.class));
        orders.addAll(list(seed, "orders", Order.class));
        messages.addAll(list(seed, "messages", Message.class));
        chats.addAll(list(seed, "chats", Chat.class));
        addresses.addAll(list(seed, "addresses", Address.class));
        for (Object o : seed.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            stock.put(g.getString("good_id"), g.getIntValue("stock"));
        }
    }

    private static Set<String> ordered(JSONObject row, String key) {
        JSONArray a = row.getJSONArray(key);
        return a == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(a.toJavaList(String.class));
    }

    private static <T> List<T> list(JSONObject seed, String key, Class<T> type) {
        JSONArray a = seed.getJSONArray(key);
        return a == null ? new ArrayList<T>() : a.toJavaList(type);
    }

    /** A store filled from /server/seed.json. */
    public static Store seeded() {
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/server/seed.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new Store(JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- ids, tokens, codes ----

    public String newId() {
        return String.valueOf(nextId++);
    }

    /** Issues a new token for the user; earlier tokens stay valid. */
    public String issueToken(User user) {
        String token = randomHex(16);
        tokens.put(token, user.id);
        return token;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** Lessons on sale, the ones learners find. */
    public List<Lesson> onSale() {
        List<Lesson> list = new ArrayList<>();
        for (Lesson l : lessons.values()) {
            if (l.sale.equals("1")) {
                list.add(l);
            }
        }
        return list;
    }

    /** What the user pays for the lesson now: the activity price while its activity runs. */
    public static double priceFor(Lesson l, User u) {
        long now = System.currentTimeMillis() / 1000;
        boolean running = !l.pBuyType.equals("0") && (l.actStart == 0 || now >= l.actStart)
                && (l.actEnd == 0 || now < l.actEnd);
        if (running && (!l.pBuyType.equals("1") || (u != null && !u.vip.equals("0")))) {
            return l.discount;
        }
        return l.price;
    }

    public User userByOpenid(String type, String openid) {
        for (User u : users.values()) {
            if (openid.equals(u.openids.get(type))) {
                return u;
            }
        }
        return null;
    }

    public User newUser(String phone) {
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.name = phone.length() >= 4 ? "用户" + phone.substring(phone.length() - 4) : "新用户";
        u.img = "/img/user-" + u.id + ".png";
        users.put(u.id, u);
        return u;
    }

    /** Makes and keeps the six-digit SMS code that would be texted to the phone. */
    public String newCode(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** The last SMS code made for the phone, or null (for tests). */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** True when the code is the one last made for the phone; a matching code is used up. */
    public boolean useCode(String phone, String code) {
        String kept = codes.get(phone);
        if (kept == null || !kept.equals(code)) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x));
        }
        return sb.toString();
    }

    // ---- lookups ----

    /** Absolute URL for a store path ("/img/x.png" -> "<base>/img/x.png"); other text unchanged. */
    public String url(String path) {
        return path != null && path.startsWith("/") ? baseUrl + path : (path == null ? "" : path);
    }

    public Shop shopOf(Lesson l) {
        return shops.get(l.shop);
    }

    public User ownerOf(Shop s) {
        return s == null ? null : users.get(s.owner);
    }

    public String teacherName(Lesson l) {
        if (!l.teacher.isEmpty()) {
            return l.teacher;
        }
        User owner = ownerOf(shopOf(l));
        return owner == null ? "" : owner.name;
    }

    public String teacherImg(Lesson l) {
        User owner = ownerOf(shopOf(l));
        return owner == null ? "" : url(owner.img);
    }

    /** The category with this id at any level, or null. */
    public JSONObject category(String cid) {
        for (JSONObject one : categories) {
            if (cid.equals(one.getString("cid"))) {
                return one;
            }
            for (Object o2 : one.getJSONArray("sonClass")) {
                JSONObject two = (JSONObject) o2;
                if (cid.equals(two.getString("cid"))) {
                    return two;
                }
                for (Object o3 : two.getJSONArray("sonClass")) {
                    if (cid.equals(((JSONObject) o3).getString("cid"))) {
                        return (JSONObject) o3;
                    }
                }
            }
        }
        return null;
    }

    /** Ids of a third-level category's chain: [first, second, third]; empty strings when unknown. */
    public String[] catePath(String third) {
        for (JSONObject one : categories) {
            for (Object o2 : one.getJSONArray("sonClass")) {
                JSONObject two = (JSONObject) o2;
                for (Object o3 : two.getJSONArray("sonClass")) {
                    if (third.equals(((JSONObject) o3).getString("cid"))) {
                        return new String[]{one.getString("cid"), two.getString("cid"), third};
                    }
                }
            }
        }
        return new String[]{"", "", third};
    }

    public String cateName(String cid) {
        JSONObject c = cid.isEmpty() ? null : category(cid);
        return c == null ? "" : c.getString("cName");
    }

    /** True when the lesson sits in the category (any level); an empty id matches all. */
    public boolean inCategory(Lesson l, String cid) {
        if (cid == null || cid.isEmpty()) {
            return true;
        }
        for (String id : catePath(l.cate)) {
            if (cid.equals(id)) {
                return true;
            }
        }
        return false;
    }

    // ---- time ----

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** "yyyy-MM-dd" of today plus the given days. */
    public static String date(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    /** Start of a live lesson or appointment slot as "yyyy-MM-dd HH:mm". */
    public static String startOf(Lesson l) {
        return date(l.day) + " " + (l.at.isEmpty() ? "00:00" : l.at);
    }

    /** End time "HH:mm" of a live lesson or appointment slot. */
    public static String endOf(Lesson l) {
        return new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date(startMillis(l) + l.minutes * 60000L));
    }

    public static long startMillis(Lesson l) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(startOf(l)).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Live state: "0" not started, "1" on air, "2" over. */
    public static String liveStatus(Lesson l) {
        long now = System.currentTimeMillis();
        long start = startMillis(l);
        if (now < start) {
            return "0";
        }
        return now < start + l.minutes * 60000L ? "1" : "2";
    }

    public static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
