// Part of the lessons API stand-in (see LessonServer): the message centre (categories with unread
// badges, the messages of a category, one message) and the chat list. Messages are the seed's and
// those other actions leave with notify (an order paid, a demand bid on, a teacher chosen, ...).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class NewsApi {

    private NewsApi() {
    }

    /** The categories the message centre lists: type, name, icon. "chat" opens the chat list. */
    private static final String[][] GROUPS = {
            {"order", "订单消息", "/img/msg-order.png"},
            {"demand", "需求消息", "/img/msg-demand.png"},
            {"system", "系统通知", "/img/msg-system.png"},
            {"chat", "聊天消息", "/img/msg-chat.png"},
    };

    static void register(LessonServer s) {
        s.on("News/cates", NewsApi::cates);
        s.on("News/index", NewsApi::list);
        s.on("News/details", NewsApi::details);
        s.on("News/chatnews", NewsApi::chats);
    }

    /** Leaves an unread message of `type` ("order", "demand", "system") for the user. */
    static void notify(Store s, String user, String type, String title, String content, String order) {
        Store.Message m = new Store.Message();
        m.id = s.newId();
        m.user = user;
        m.type = type;
        m.title = title;
        m.content = content;
        m.time = Store.now();
        m.order = order == null ? "" : order;
        s.messages.add(m);
    }

    /** The user's messages of a type, newest first. */
    private static List<Store.Message> of(Store s, Store.User u, String type) {
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message m : s.messages) {
            if (m.user.equals(u.id) && m.type.equals(type)) {
                list.add(0, m);
            }
        }
        return list;
    }

    /** The user's chats, newest first: the seed's lines with the other party. */
    private static List<JSONObject> chatLines(Store s, Store.User u) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray chats = s.seed.getJSONArray("chats");
        if (chats != null) {
            for (Object o : chats) {
                JSONObject c = (JSONObject) o;
                if (u.id.equals(c.getString("user"))) {
                    list.add(0, c);
                }
            }
        }
        return list;
    }

    /** Each category with its latest message; status "1" while one is unread. */
    static Object cates(Req r) {
        Store.User u = r.user();
        JSONArray group = new JSONArray();
        for (String[] g : GROUPS) {
            String content = "暂无消息";
            String time = "";
            boolean unread = false;
            if (g[0].equals("chat")) {
                List<JSONObject> chats = chatLines(r.store, u);
                if (!chats.isEmpty()) {
                    content = chats.get(0).getString("content");
                    time = chats.get(0).getString("time");
                }
            } else {
                List<Store.Message> list = of(r.store, u, g[0]);
                if (!list.isEmpty()) {
                    content = list.get(0).title;
                    time = list.get(0).time;
                }
                for (Store.Message m : list) {
                    unread |= !m.read;
                }
            }
            group.add(Req.obj("type", g[0], "name", g[1], "icon", r.store.url(g[2]), "content", content,
                    "time", time, "status", unread ? "1" : "0"));
        }
        return Req.obj("group", group);
    }

    /**
     * A category's messages, which become read. The list opens order and demand messages as an
     * order, so a message about an order carries the order id as news_id.
     */
    static Object list(Req r) {
        Store.User u = r.user();
        String type = r.need("type", "缺少消息类型");
        List<JSONObject> rows = new ArrayList<>();
        for (Store.Message m : of(r.store, u, type)) {
            m.read = true;
            rows.add(Req.obj("news_id", m.order.isEmpty() ? m.id : m.order, "title", m.title,
                    "content", m.content, "time", m.time));
        }
        JSONObject page = r.paged(rows);
        return Req.obj("total_page", page.get("total_page"), "list", page.get("data"));
    }

    /** One message by news_id (its own id, or the order it is about). */
    static Object details(Req r) {
        Store.User u = r.user();
        String id = r.need("news_id", "缺少消息编号");
        Store.Message found = null;
        for (Store.Message m : r.store.messages) {
            if (m.user.equals(u.id) && (m.id.equals(id) || m.order.equals(id))) {
                found = m;
            }
        }
        if (found == null) {
            throw ApiError.fail("消息不存在");
        }
        found.read = true;
        return Req.obj("news_id", id, "title", found.title, "content", found.content, "time", found.time);
    }

    static Object chats(Req r) {
        Store.User u = r.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : chatLines(r.store, u)) {
            Store.User other = r.store.users.get(c.getString("with"));
            if (other != null) {
                rows.add(Req.obj("name", other.name, "phone", other.phone, "content", c.getString("content"),
                        "time", c.getString("time")));
            }
        }
        JSONObject page = r.paged(rows);
        return Req.obj("total_page", page.get("total_page"), "data", page.get("data"));
    }
}
