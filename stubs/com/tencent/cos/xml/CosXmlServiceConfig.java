// Stand-in for Tencent COS (not served on Maven Central): the service settings (app id, region); the local COS stand-in files uploads under them.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    private final String appid;
    private final String region;

    private CosXmlServiceConfig(Builder builder) {
        this.appid = builder.appid;
        this.region = builder.region;
    }

    public static class Builder {
        private String appid;
        private String region;

        public Builder setAppidAndRegion(String appid, String region) {
            this.appid = appid;
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
