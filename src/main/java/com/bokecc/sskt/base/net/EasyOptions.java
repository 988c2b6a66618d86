package com.bokecc.sskt.base.net;

import java.util.HashMap;
import java.util.Map;

/**
 * How one request is sent: its path under the client's base URL, the method and the parameters.
 * Methods: {@link #GET} (parameters in the query), {@link #POST_FORM} (the default,
 * application/x-www-form-urlencoded) and {@link #POST_JSON} (one JSON object).
 */
public class EasyOptions {
    public static final int GET = 0;
    public static final int POST_FORM = 1;
    public static final int POST_JSON = 2;

    private final String path;
    private final int method;
    private final Map<String, Object> params;

    private EasyOptions(OKHttpOptionsBuilder builder) {
        this.path = builder.path;
        this.method = builder.method;
        this.params = builder.params;
    }

    public String getPath() {
        return path;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public static final class OKHttpOptionsBuilder {
        private String path = "";
        private int method = POST_FORM;
        private Map<String, Object> params = new HashMap<>();

        public OKHttpOptionsBuilder() {
        }

        public OKHttpOptionsBuilder path(String path) {
            this.path = path == null ? "" : path;
            return this;
        }

        public OKHttpOptionsBuilder method(int method) {
            this.method = method;
            return this;
        }

        public OKHttpOptionsBuilder params(Map<String, Object> params) {
            this.params = params == null ? new HashMap<String, Object>() : params;
            return this;
        }

        public EasyOptions build() {
            return new EasyOptions(this);
        }
    }
}
