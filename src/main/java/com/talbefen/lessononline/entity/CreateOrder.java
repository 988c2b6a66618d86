/*
 * Holds the reply to creating an order: a code, a message, and a result describing the order, its
 * product, teacher and time range, plus the ykbCanPay and ykenum values. Only the nested
 * ResultBean implements Serializable. It can therefore be written with Java serialization on its
 * own, while the outer CreateOrder cannot.
 */
package com.talbefen.lessononline.entity;

import java.io.Serializable;

public class CreateOrder {
    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Every field is a String, so the bean serializes without needing other types. Adding a field
     * whose type is not Serializable would make writing it throw NotSerializableException.
     */
    public static class ResultBean implements Serializable {
        private String orderID;
        private String pName;
        private String pInfo;
        /**
         * Order price as text; parse it before any arithmetic.
         */
        private String pPrice;
        private String imgURL;
        private String teacherName;
        private String teacherImgURL;
        /**
         * startTime and endTime are unparsed Strings, so ordering or range checks must parse both
         * with the same format.
         */
        private String startTime;
        private String endTime;
        /**
         * ykbCanPay and ykenum are kept as Strings with no conversion here, so callers read them
         * as raw text.
         */
        private String ykbCanPay;
        private String ykenum;

        public String getOrderID() {
            return orderID;
        }

        public void setOrderID(String orderID) {
            this.orderID = orderID;
        }

        public String getPName() {
            return pName;
        }

        public void setPName(String pName) {
            this.pName = pName;
        }

        public String getPInfo() {
            return pInfo;
        }

        public void setPInfo(String pInfo) {
            this.pInfo = pInfo;
        }

        public String getPPrice() {
            return pPrice;
        }

        public void setPPrice(String pPrice) {
            this.pPrice = pPrice;
        }

        public String getImgURL() {
            return imgURL;
        }

        public void setImgURL(String imgURL) {
            this.imgURL = imgURL;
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
}
