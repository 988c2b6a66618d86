/*
 * Mutable holder of six strings: appid, partnerid, prepay_id, noncestr, timestamp and sign. Values
 * are stored exactly as set with no parsing, so timestamp stays a string.
 */
package com.talbefen.lessononline.https.response;

public class WechatResponse {
    private String appid;
    private String partnerid;
    /**
     * The underscore carries into the accessor names getPrepay_id and setPrepay_id.
     */
    private String prepay_id;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
