// Part of the lessons API stand-in (see LessonServer): the message centre (categories with unread
// badges, the messages of a category, one message), the chat list, and the chat service the RongIM
// replacement talks to (Rongyun/connect, send, history). Messages are the seed's and those other actions
// leave with notify (an order paid, a demand bid on, a teacher chosen, ...); chat lines the seed's and those sent.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
        s.on("Rongyun/connect", r -> Req.obj("userId", chatUser(r).phone));
        s.on("Rongyun/send", NewsApi::send);
        s.on("Rongyun/history", NewsApi::history);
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

    /** The other party of a chat line the user (by chat id) takes part in, else null. */
    private static String partner(Store.Chat c, String me) {
        return c.from.equals(me) ? c.to : c.to.equals(me) ? c.from : null;
    }

    /** The user's conversations, newest first: the last line with each partner. */
    private static List<Store.Chat> chatLines(Store s, Store.User u) {
        List<Store.Chat> list = new ArrayList<>();
        Set<String> partners = new HashSet<>();
        for (int i = s.chats.size() - 1; i >= 0; i--) {
            String other = partner(s.chats.get(i), u.phone);
            if (other != null && partners.add(other)) {
                list.add(s.chats.get(i));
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
                List<Store.Chat> chats = chatLines(r.store, u);
                if (!chats.isEmpty()) {
                    content = chats.get(0).content;
                    time = chats.get(0).time;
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
        for (Store.Chat c : chatLines(r.store, u)) {
            // A chat id no user has is a service number the app's 客服 buttons write to.
            String with = partner(c, u.phone);
            Store.User other = r.store.userByPhone(with);
            rows.add(Req.obj("name", other == null ? "客服" : other.name, "phone", with, "content", c.content,
                    "time", c.time));
        }
        JSONObject page = r.paged(rows);
        return Req.obj("total_page", page.get("total_page"), "data", page.get("data"));
    }

    /** The user of a chat token ("rong-" + user id, from Rongyun/getToken); the chat id is the user's phone. */
    private static Store.User chatUser(Req r) {
        String token = r.get("token");
        Store.User u = token.startsWith("rong-") ? r.store.users.get(token.substring(5)) : null;
        if (u == null || u.phone.isEmpty()) {
            throw ApiError.fail("token is empty or incorrect");
        }
        return u;
    }

    private static JSONObject line(Store s, Store.Chat c) {
        return Req.obj("id", s.chats.indexOf(c) + 1, "from", c.from, "to", c.to, "content", c.content, "time", c.time);
    }

    /** A text from the token's user to targetId (a user's phone or a service number). */
    static Object send(Req r) {
        Store.Chat c = new Store.Chat();
        c.from = chatUser(r).phone;
        c.to = r.need("targetId", "缺少会话对象");
        c.content = r.need("content", "消息不能为空");
        c.time = Store.now();
        r.store.chats.add(c);
        return line(r.store, c);
    }

    /** The lines between the token's user and targetId, both ways, oldest first. */
    static Object history(Req r) {
        String me = chatUser(r).phone;
        String other = r.get("targetId");
        JSONArray list = new JSONArray();
        for (Store.Chat c : r.store.chats) {
            if (other.equals(partner(c, me))) {
                list.add(line(r.store, c));
            }
        }
        return list;
    }
}
