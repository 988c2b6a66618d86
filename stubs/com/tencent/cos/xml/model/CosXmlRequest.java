// Stand-in for Tencent COS (not served on Maven Central): one storage request, naming the bucket and the object key.
package com.tencent.cos.xml.model;

public class CosXmlRequest {

    private final String bucket;
    private final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    @Override
    public String toString() {
        return bucket + ":" + cosPath;
    }
}
