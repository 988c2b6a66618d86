// Stand-in for Tencent COS (not served on Maven Central): a failure on the client side of an upload (e.g. the local file cannot be read).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {

    public CosXmlClientException(String message) {
        super(message);
    }

    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
