// Stand-in for Tencent QCloud core (not served on Maven Central): describes a request (URL, method); the COS stand-in never sends it.
package com.tencent.qcloud.core.http;

import java.net.URL;

public class HttpRequest<T> {

    private final URL url;
    private final String method;

    private HttpRequest(Builder<T> builder) {
        this.url = builder.url;
        this.method = builder.method;
    }

    public static class Builder<T> {
        private URL url;
        private String method = "GET";

        public Builder<T> url(URL url) {
            this.url = url;
            return this;
        }

        public Builder<T> method(String method) {
            this.method = method;
            return this;
        }

        public HttpRequest<T> build() {
            return new HttpRequest<T>(this);
        }
    }
}
