// Stand-in for the lessons API server (the app's backend is not available): a small HTTP server on
// the loopback address answering `/index.php/Api/<Controller>/<action>` with JSON
// {code, message, result}, each action working on the in-memory Store; it also serves the pictures,
// the uploaded files (the object storage stand-in PUTs them) and the web pages the app opens.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LessonServer {

    /** One API action: reads the request, works on the store, returns the `result` value. */
    public interface Handler {
        Object handle(Req req);
    }

    private static final String API_PREFIX = "/index.php/Api/";

    private final int port;
    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** The classroom SDK's servers (paths "/api/..."), its room state and message broker. */
    private final ClassroomApi classroom;
    private HttpServer server;
    private ExecutorService executor;

    public LessonServer(int port) {
        this(port, Store.seeded());
    }

    public LessonServer(int port, Store store) {
        this.port = port;
        this.store = store;
        // One line per controller group; each registers its actions.
        AccountApi.register(this);
        HomeApi.register(this);
        LessonApi.register(this);
        MineApi.register(this);
        OrderApi.register(this);
        PointsApi.register(this);
        VipApi.register(this);
        NewsApi.register(this);
        DemandApi.register(this);
        TeacherApi.register(this);
        CourseApi.register(this);
        RoomApi.register(this);
        classroom = ClassroomApi.register(this);
    }

    /** Registers an action under its path as the app writes it, e.g. "Login/passlogin". */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public Store store() {
        return store;
    }

    public ClassroomApi classroom() {
        return classroom;
    }

    /** Starts listening on 127.0.0.1 and returns the base URL, e.g. "http://127.0.0.1:8099". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        store.baseUrl = base;
        return base;
    }

    public void stop() {
        classroom.stop();
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", Images.png(path));
                return;
            }
            if (path.startsWith("/doc/")) {
                boolean put = ex.getRequestMethod().equals("PUT");
                byte[] file = classroom.file(path, put ? readAll(ex.getRequestBody()) : null);
                if (file == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, put ? "application/json; charset=utf-8" : "image/jpeg", file);
                }
                return;
            }
            // uploads: the object storage stand-in puts each object at its key, and the app fetches it there
            if ("PUT".equals(ex.getRequestMethod())) {
                store.files.put(path, readAll(ex.getRequestBody()));
                send(ex, 200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] file = store.files.get(path);
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type == null ? "application/octet-stream" : type, file);
                return;
            }
            // the server's web pages (agreements, activities, share pages): a plain page of the seed's title and text,
            // or of what a share link shares
            String query = ex.getRequestURI().getRawQuery();
            JSONObject page = store.seed.getJSONObject("pages").getJSONObject(query == null ? path : path + "?" + query);
            if (page == null) {
                synchronized (store) {
                    page = AccountApi.sharePage(store, path);
                }
            }
            if (page != null) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                        + "</title></head><body><h1>" + page.getString("title") + "</h1><p>" + page.getString("text")
                        + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler handler = handlers.get(path.startsWith(API_PREFIX) ? path.substring(API_PREFIX.length()) : path);
            if (handler == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (!String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/json")) {
                parseForm(body, params);
            }
            JSONObject reply;
            synchronized (store) {
                reply = path.startsWith(API_PREFIX) ? dispatch(handler, new Req(store, params))
                        : ClassroomApi.dispatch(handler, new Req(store, params));
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Runs one action and wraps its outcome in the {code, message, result} envelope. */
    static JSONObject dispatch(Handler handler, Req req) {
        JSONObject reply = new JSONObject(true);
        try {
            Object result = handler.handle(req);
            reply.put("code", 200);
            reply.put("message", req.message);
            reply.putAll(req.top);
            reply.put("result", result == null ? new JSONObject() : result);
        } catch (ApiError e) {
            reply.put("code", e.code);
            reply.put("message", e.getMessage());
            reply.put("result", new JSONObject());
        }
        if (req.msgKey) {
            reply.put("msg", reply.get("message"));
        }
        return reply;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs the server alone: `java server.LessonServer [port]` (default 8099). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        LessonServer server = new LessonServer(port);
        System.out.println("lessons API at " + server.start() + API_PREFIX);
    }
}
