package com.bokecc.sskt.base.net;

/**
 * The SDK's HTTP client: it turns a path and {@link EasyOptions} into an {@link EasyCall} against
 * its base URL. Every URL the SDK requests goes through {@link #resolveUrl(String)}, so the system
 * property {@code lessononline.server} (for example "http://127.0.0.1:8080"), when set, replaces
 * the scheme, host and port of every request.
 */
public class EasyOKHttp {
    public static final String SERVER_PROPERTY = "lessononline.server";

    private final String baseUrl;

    private EasyOKHttp(Builder builder) {
        this.baseUrl = builder.baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public EasyCall createCall(String path, EasyOptions options) {
        return new EasyCall(resolveUrl(join(baseUrl, path)), options);
    }

    /**
     * Replaces scheme, host and port of url with the {@code lessononline.server} property when it
     * is set; otherwise url is returned as written.
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.trim().isEmpty()) {
            return url;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*").matcher(url);
        if (m.find()) {
            return server + url.substring(m.end());
        }
        return url;
    }

    static String join(String base, String path) {
        if (path == null || path.isEmpty()) {
            return base;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (base == null) {
            return path;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    public static final class Builder {
        private String baseUrl;

        public Builder() {
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public EasyOKHttp build() {
            return new EasyOKHttp(this);
        }
    }
}
