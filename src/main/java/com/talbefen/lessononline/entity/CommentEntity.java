/*
 * Holds one user comment as five strings. Each getter returns "" in place of null, so display code
 * can use the values without null checks. The setters store whatever they are given, including
 * null.
 */
package com.talbefen.lessononline.entity;

public class CommentEntity {

    /**
     * uImgURL : 用户头像URL
     * uName : 用户昵称
     * starNum : 评价等级
     * commentTime : 评价时间
     * comminetInfo : 评价详情
     */

    private String uImgURL;
    private String uName;
    /**
     * The rating is text; code that needs a number must parse it and handle the "" an unset value
     * yields.
     */
    private String starNum;
    private String commentTime;
    private String comminetInfo;

    public String getuImgURL() {
        return uImgURL == null?"":uImgURL;
    }

    public void setuImgURL(String uImgURL) {
        this.uImgURL = uImgURL;
    }

    public String getuName() {
        return uName == null?"":uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getStarNum() {
        return starNum == null?"":starNum;
    }

    public void setStarNum(String starNum) {
        this.starNum = starNum;
    }

    public String getCommentTime() {
        return commentTime == null?"":commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getComminetInfo() {
        return comminetInfo == null?"":comminetInfo;
    }

    public void setComminetInfo(String comminetInfo) {
        this.comminetInfo = comminetInfo;
    }
}
