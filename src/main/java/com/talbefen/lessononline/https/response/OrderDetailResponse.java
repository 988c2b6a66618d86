/*
 * Mutable holder for the values of one order. It has 21 string fields and two lists, each with a
 * plain getter and setter. No string is parsed, so times, money, status codes and num must be
 * converted by the caller before comparing or calculating. The lists g_like, of CourseEntity, and
 * teacherarr, of TeacherEntity, are stored and returned by reference. A field that was never set
 * stays null.
 */
package com.talbefen.lessononline.https.response;

import com.talbefen.lessononline.entity.CourseEntity;
import com.talbefen.lessononline.entity.TeacherEntity;
import java.util.List;

public class OrderDetailResponse {
    private String ordernum;
    private String status;
    private String time;
    private String paytype;
    private String money;
    private String pid;
    /**
     * The accessors for this field are getpType and setpType, keeping the lowercase p after get
     * and set.
     */
    private String pType;
    private String name;
    private String img;
    private String introduce;
    /**
     * This is an ordinary string field; getClassName returns it and has no link to
     * Object.getClass().
     */
    private String className;
    private String teacherName;
    private String teacherImgURL;
    /**
     * startTime and endTime are plain text; compare them only after parsing, because string order
     * matches time order only when both use the same fixed-width format.
     */
    private String startTime;
    private String endTime;
    private String grouptime;
    private String num;
    /**
     * The underscore carries into the accessor names getG_like and setG_like.
     */
    private List<CourseEntity> g_like;
    private String demandid;
    private String demandstatus;
    private String catename;
    private String describe;
    /**
     * The list is held exactly as passed to setTeacherarr, with no copy or null check.
     */
    private List<TeacherEntity> teacherarr;

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Returns pType; the method name keeps the lowercase p.
     */
    public String getpType() {
        return pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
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

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherImgURL() {
        return teacherImgURL;
    }

    public void setTeacherImgURL(String teacherImgURL) {
        this.teacherImgURL = teacherImgURL;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGrouptime() {
        return grouptime;
    }

    public void setGrouptime(String grouptime) {
        this.grouptime = grouptime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * object too.
     */
    public List<CourseEntity> getG_like() {
        return g_like;
    }

    public void setG_like(List<CourseEntity> g_like) {
        this.g_like = g_like;
    }

    public String getDemandid() {
        return demandid;
    }

    public void setDemandid(String demandid) {
        this.demandid = demandid;
    }

    public String getDemandstatus() {
        return demandstatus;
    }

    public void setDemandstatus(String demandstatus) {
        this.demandstatus = demandstatus;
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

    /**
     * Returns the stored list itself, or null if setTeacherarr was never called.
     */
    public List<TeacherEntity> getTeacherarr() {
        return teacherarr;
    }

    public void setTeacherarr(List<TeacherEntity> teacherarr) {
        this.teacherarr = teacherarr;
    }
}
