/*
 * Builds and sends a single HTTP request. enqueue marks the call executed and hands it to a shared
 * daemon thread pool. There, execute turns the options into a GET query, a form body or a JSON
 * body, opens an HttpURLConnection, and wraps the status and UTF-8 body in an EasyResponse. The
 * callback is then told on that pool thread: 2xx goes to onResponse and everything else to
 * onFailure. cancel works from any thread through the volatile canceled flag and through the
 * connection field, which execute keeps set only while the request runs.
 */
package com.bokecc.sskt.base.net;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One HTTP request, sent with HttpURLConnection on a worker thread when enqueued. A cancelled call
 * reports nothing.
 */
public class EasyCall {
    /**
     * Connect limit of 10 s; the 15 s read limit applies to each blocking read, not to the whole
     * reply.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 15000;

    /**
     * A cached pool starts a thread per concurrent call and reuses idle ones; daemon threads keep
     * a pending request from holding the process open.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "sskt-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final String url;
    private final EasyOptions options;
    /**
     * Set under the lock in enqueue, so a second enqueue of the same call throws instead of
     * sending twice.
     */
    private volatile boolean executed = false;
    /**
     * Checked after execute returns, so a cancelled call reports neither success nor failure, even
     * if the request finished.
     */
    private volatile boolean canceled = false;
    /**
     * Visible to cancel on another thread; disconnecting it makes a blocked write or read in
     * execute fail at once.
     */
    private volatile HttpURLConnection connection;

    EasyCall(String url, EasyOptions options) {
        this.url = url;
        this.options = options;
    }

    public String url() {
        return url;
    }

    /**
     * Sends the request on a worker thread; callback (which may be null) is told the result there.
     */
    public void enqueue(final EasyCallback callback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed");
            }
            executed = true;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                EasyResponse response;
                try {
                    // Throwable is caught so that an unexpected runtime error also reaches
                    // onFailure instead of killing the pool thread silently.
                    response = execute();
                } catch (Throwable t) {
                    if (!canceled && callback != null) {
                        callback.onFailure(EasyCall.this, t);
                    }
                    return;
                }
                if (canceled || callback == null) {
                    return;
                }
                // For example, a 404 goes to onFailure as IOException "HTTP 404: " followed by the
                // error body.
                if (response.code() >= 200 && response.code() < 300) {
                    callback.onResponse(EasyCall.this, response);
                } else {
                    callback.onFailure(EasyCall.this, new IOException("HTTP " + response.code() + ": " + response.string()));
                }
            }
        });
    }

    public boolean isExecuted() {
        return executed;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private EasyResponse execute() throws IOException {
        // Without options the call is a form POST with no parameters, which sends an empty body.
        int method = options == null ? EasyOptions.POST_FORM : options.getMethod();
        Map<String, Object> params = options == null ? null : options.getParams();
        String target = url;
        byte[] body = null;
        String contentType = null;
        if (method == EasyOptions.GET) {
            String query = encodeForm(params);
            if (!query.isEmpty()) {
                // For example, url ".../x?a=1" with query "b=2" becomes ".../x?a=1&b=2".
                target = target + (target.contains("?") ? "&" : "?") + query;
            }
        } else if (method == EasyOptions.POST_JSON) {
            body = toJson(params).toString().getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=utf-8";
        } else {
            body = encodeForm(params).getBytes(StandardCharsets.UTF_8);
            contentType = "application/x-www-form-urlencoded; charset=utf-8";
        }
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        connection = c;
        try {
            c.setConnectTimeout(CONNECT_TIMEOUT_MS);
            c.setReadTimeout(READ_TIMEOUT_MS);
            c.setUseCaches(false);
            c.setRequestProperty("Accept", "application/json");
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", contentType);
                // A fixed length sends Content-Length and streams the body without the connection
                // buffering it again.
                c.setFixedLengthStreamingMode(body.length);
                OutputStream out = c.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            } else {
                c.setRequestMethod("GET");
            }
            int code = c.getResponseCode();
            // Status 400 and above has its body on the error stream, which can be null; readAll
            // then yields "".
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            return new EasyResponse(code, readAll(in));
        } finally {
            // Runs on success and failure alike; clearing the field keeps a later cancel from
            // touching a finished connection.
            c.disconnect();
            connection = null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * Collections and JSON arrays are sent as JSON array text, everything else as its string form.
     */
    private static String encodeForm(Map<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // A null value drops the whole pair, so the server never sees that key.
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(formValue(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String formValue(Object value) {
        if (value instanceof Collection) {
            // For example, the list [1, 2] becomes "[1,2]", which is then URL-encoded.
            return new JSONArray((Collection<?>) value).toString();
        }
        return String.valueOf(value);
    }

    private static JSONObject toJson(Map<String, Object> params) {
        JSONObject json = new JSONObject();
        if (params == null) {
            return json;
        }
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Collection) {
                    v = new JSONArray((Collection<?>) v);
                }
                // An exception from put ends the loop, and only the entries added before it are
                // sent.
                json.put(e.getKey(), v);
            }
        } catch (Exception ignored) {
        }
        return json;
    }
}
