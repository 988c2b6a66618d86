// Stand-in for Tencent COS (not served on Maven Central): the outcome of a stored upload; accessUrl is the file:// URL of the stored copy.
package com.tencent.cos.xml.model;

public class CosXmlResult {

    public int httpCode;
    public String httpMessage;
    public String accessUrl;

    public String printResult() {
        return httpCode + " " + httpMessage + " " + accessUrl;
    }
}
