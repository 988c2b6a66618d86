/*
 * Mutable holder for the credentials of one chat picture upload; every field starts null or 0, and
 * nothing is validated.
 */
package com.bokecc.sskt.bean;

/**
 * Upload credentials for a chat picture.
 */
public class PicToken {
    private String token;
    private String uploadUrl;
    private String key;
    /**
     * URL the picture is reachable at once uploaded
     */
    private String picUrl;
    /**
     * A long expiry with no unit fixed here; it is 0 until set, and nothing in this class compares
     * it to the clock.
     */
    private long expire;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }
}
