package com.talbefen.lessononline.https;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The one blocking HTTP exchange used by Https (on its worker threads) and ServerProxy: form
 * fields (UTF-8, application/x-www-form-urlencoded) in the body for POST or in the query string
 * for GET, the reply body back as a String.
 * <p>
 * Server setting: when the system property lessononline.server is set (for example
 * "http://127.0.0.1:8080"), the scheme, host and port of every URL are replaced by it and the path
 * and query are kept. Unset, URLs stay as written.
 */
public final class HttpTransport {

    public static final String SERVER_PROPERTY = "lessononline.server";

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private HttpTransport() {
    }

    /**
     * Puts the configured server in place of the URL's scheme, host and port.
     */
    public static String rewrite(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.trim().isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        // The authority ends at the first '/', '?' or '#' after "://".
        int end = url.length();
        for (int i = scheme + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(end);
    }

    /**
     * name=value pairs joined by '&', UTF-8 URL-encoded. Null names and values are left out.
     */
    public static String encode(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * Sends the request and returns the reply body. A status outside 200-299 is an IOException
     * whose message is "HTTP " plus the status code.
     *
     * @param method "GET" sends the fields in the query string; anything else is a POST
     */
    public static String exchange(String url, Map<String, ?> params, String method) throws IOException {
        boolean get = "GET".equalsIgnoreCase(method);
        String form = encode(params);
        String target = rewrite(url);
        if (get && form.length() > 0) {
            target = target + (target.indexOf('?') >= 0 ? "&" : "?") + form;
        }
        return send(target, get ? "GET" : "POST", get ? null : form.getBytes("UTF-8"),
                "application/x-www-form-urlencoded; charset=UTF-8");
    }

    /**
     * Uploads a file as the body of a PUT (to an upload URL a server handed out) and returns the
     * reply body, as for exchange.
     */
    public static String put(String url, File file) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            copy(in, body);
        } finally {
            in.close();
        }
        return send(rewrite(url), "PUT", body.toByteArray(), null);
    }

    private static String send(String target, String method, byte[] body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                copy(in, buffer);
                return new String(buffer.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
    }
}
