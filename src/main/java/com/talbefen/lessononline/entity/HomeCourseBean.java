/*
 * Holds one home-page course entry as four strings. Each getter substitutes "" for null, so a
 * missing id or type reads as empty text rather than null.
 */
package com.talbefen.lessononline.entity;

public class HomeCourseBean {

    /**
     * pId : 课程ID
     * imgURL : 课程图片URL
     * pType : 课程类型
     * pName : 课程名
     */

    private String pId;
    private String imgURL;
    /**
     * The type is a string, so callers compare it as text, and an unset type reads as "" rather
     * than null.
     */
    private String pType;
    private String pName;

    public String getpId() {
        return pId == null?"":pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getImgURL() {
        return imgURL == null?"":imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getpType() {
        return pType == null?"":pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public String getpName() {
        return pName == null?"":pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }
}
