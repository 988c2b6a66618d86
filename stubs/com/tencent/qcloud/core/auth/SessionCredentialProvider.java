// Stand-in for Tencent QCloud core (not served on Maven Central): keeps the signing request it is given and never contacts it; the local COS stand-in needs no credentials.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.http.HttpRequest;

public class SessionCredentialProvider implements QCloudCredentialProvider {

    private final HttpRequest<String> request;

    public SessionCredentialProvider(HttpRequest<String> request) {
        this.request = request;
    }
}
