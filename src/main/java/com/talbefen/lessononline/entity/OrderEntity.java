/*
 * Holds one order as fifteen text fields with matching getters and setters. They cover identifiers
 * (oid, orderNum, pid), display data (name, img, catename, describe), money and time, the counters
 * bidnumber and num, and four status values (status, bidpay_status, group_status, report_status).
 * Each value is stored and returned as given. The class computes nothing and ties no field to
 * another, so keeping the status fields consistent is up to whoever fills the object.
 */
package com.talbefen.lessononline.entity;

public class OrderEntity {
    private String oid;
    private String orderNum;
    private String pid;
    private String name;
    private String img;
    private String catename;
    private String describe;
    /**
     * Money is kept as text, so any arithmetic must parse it and handle null or malformed input.
     */
    private String money;
    private String time;
    /**
     * This class applies no rule linking the four status strings, and any of them may be null when
     * unset.
     */
    private String status;
    private String bidpay_status;
    private String bidnumber;
    private String group_status;
    /**
     * num is text as well, so counting with it means parsing, and a missing value reads as null
     * rather than 0.
     */
    private String num;
    private String report_status;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBidpay_status() {
        return bidpay_status;
    }

    public void setBidpay_status(String bidpay_status) {
        this.bidpay_status = bidpay_status;
    }

    public String getBidnumber() {
        return bidnumber;
    }

    public void setBidnumber(String bidnumber) {
        this.bidnumber = bidnumber;
    }

    public String getGroup_status() {
        return group_status;
    }

    public void setGroup_status(String group_status) {
        this.group_status = group_status;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getReport_status() {
        return report_status;
    }

    public void setReport_status(String report_status) {
        this.report_status = report_status;
    }
}
