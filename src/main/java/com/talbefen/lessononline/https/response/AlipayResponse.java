/*
 * Mutable holder for a single string field, sign, with a plain getter and setter.
 */
package com.talbefen.lessononline.https.response;

public class AlipayResponse {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
