// Part of the lessons API stand-in (see LessonServer): one request's form fields, the store, and
// the helpers actions share (the signed-in user, paging, building JSON replies).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class Req {

    public static final int PAGE_SIZE = 10;

    public final Store store;
    public final Map<String, String> params;
    /** The reply's message on success; actions may change it. */
    public String message = "请求成功";
    /** Extra top-level keys of a successful reply, next to code and message (e.g. "time"). */
    public final JSONObject top = new JSONObject(true);
    /** True when the action's screens read the message under "msg" as well (success or not). */
    public boolean msgKey;

    public Req(Store store, Map<String, String> params) {
        this.store = store;
        this.params = params;
    }

    /** The field's value, "" when absent. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The field's value; refuses the request when it is absent or empty. */
    public String need(String name, String message) {
        String v = get(name);
        if (v.isEmpty()) {
            throw ApiError.fail(message);
        }
        return v;
    }

    public int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The user owning the `token` field; code 300 when it is empty or unknown. */
    public Store.User user() {
        Store.User u = store.userByToken(get("token"));
        if (u == null) {
            throw new ApiError(ApiError.TOKEN, "登录已失效，请重新登录");
        }
        return u;
    }

    /** The signed-in user, or null when no valid token came (for pages open to guests). */
    public Store.User userOrNull() {
        return store.userByToken(get("token"));
    }

    /** Page number from `pageNum` or `page`, from 1. */
    public int page() {
        int p = getInt("pageNum", getInt("page", 1));
        return p < 1 ? 1 : p;
    }

    public static int totalPages(int count) {
        return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** The slice of items on the requested page. */
    public <T> List<T> pageOf(List<T> items) {
        int from = Math.min((page() - 1) * PAGE_SIZE, items.size());
        return items.subList(from, Math.min(from + PAGE_SIZE, items.size()));
    }

    /** {total_page, data} for a list already turned into JSON rows. */
    public JSONObject paged(List<JSONObject> rows) {
        JSONObject r = obj("total_page", totalPages(rows.size()));
        r.put("data", new JSONArray(new java.util.ArrayList<Object>(pageOf(rows))));
        return r;
    }

    /** An ordered JSON object from name/value pairs. */
    public static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /** A copy of the named keys of a full row, in the given order. */
    public static JSONObject pick(JSONObject full, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            if (!full.containsKey(k)) {
                throw new IllegalArgumentException("no key " + k);
            }
            o.put(k, full.get(k));
        }
        return o;
    }
}
