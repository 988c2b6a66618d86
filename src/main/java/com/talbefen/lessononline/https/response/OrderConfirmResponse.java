/*
 * Mutable holder of five strings, pName, pPrice, imgURL, ykbCanPay and ykenum, each with a plain
 * getter and setter. Nothing is parsed or validated, so pPrice stays text.
 */
package com.talbefen.lessononline.https.response;

public class OrderConfirmResponse {
    private String pName;
    private String pPrice;
    private String imgURL;
    private String ykbCanPay;
    private String ykenum;

    /**
     * The accessor keeps the field's lowercase p after get, so it is getpName rather than
     * getPName; renaming it changes the public method name.
     */
    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    /**
     * Same naming as getpName: the lowercase p is part of the method name.
     */
    public String getpPrice() {
        return pPrice;
    }

    public void setpPrice(String pPrice) {
        this.pPrice = pPrice;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getYkbCanPay() {
        return ykbCanPay;
    }

    public void setYkbCanPay(String ykbCanPay) {
        this.ykbCanPay = ykbCanPay;
    }

    public String getYkenum() {
        return ykenum;
    }

    public void setYkenum(String ykenum) {
        this.ykenum = ykenum;
    }
}
