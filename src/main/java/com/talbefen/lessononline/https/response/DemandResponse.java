/*
 * Mutable holder of five strings: demandid, ordernum, name, money and ykb. Each has a plain getter
 * and setter with no parsing or checks. As a result, money stays text that callers convert
 * themselves, and a field that was never set reads as null.
 */
package com.talbefen.lessononline.https.response;

public class DemandResponse {
    private String demandid;
    private String ordernum;
    private String name;
    private String money;
    private String ykb;

    public String getDemandid() {
        return demandid;
    }

    public void setDemandid(String demandid) {
        this.demandid = demandid;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getYkb() {
        return ykb;
    }

    public void setYkb(String ykb) {
        this.ykb = ykb;
    }
}
