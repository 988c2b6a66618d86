/*
 * Mutable holder of three strings, type, vipday and vipendtime, with plain accessors. vipday and
 * vipendtime stay unparsed text, so any day count or date arithmetic needs the caller to parse
 * them.
 */
package com.talbefen.lessononline.https.response;

public class VipInfoResponse {
    private String type;
    private String vipday;
    private String vipendtime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVipday() {
        return vipday;
    }

    public void setVipday(String vipday) {
        this.vipday = vipday;
    }

    public String getVipendtime() {
        return vipendtime;
    }

    public void setVipendtime(String vipendtime) {
        this.vipendtime = vipendtime;
    }
}
