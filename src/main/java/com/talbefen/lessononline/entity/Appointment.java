/*
 * Plain data holder for a response envelope. It carries a string status code, a message, an int
 * time and a result that wraps a list of course entries. Every getter returns its field as stored,
 * so unset strings come back as null and unset ints as 0. Only the innermost entry type is
 * Serializable. A single entry can therefore be serialized, for example into a Bundle, while the
 * envelope and its result wrapper cannot.
 */
package com.talbefen.lessononline.entity;

import java.io.Serializable;
import java.util.List;

public class Appointment {

    private ResultBean result;
    /**
     * The status code is kept as text, so callers compare strings rather than numbers.
     */
    private String code;
    private String message;
    /**
     * A primitive int, so it reads 0 until set; it can't show that no time was given.
     */
    private int time;

    /**
     * Null until set; callers must check before reading the data list.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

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

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Wrapper whose only content is the list of entries.
     */
    public static class ResultBean {
        private List<DataBean> data;

        /**
         * Returns the stored list itself, not a copy, so changes made by a caller are seen by
         * every other holder of this ResultBean.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One course entry. No serialVersionUID is declared, so the JVM computes one from the
         * class shape. Adding, removing or renaming a field makes earlier serialized copies fail
         * to deserialize.
         */
        public static class DataBean implements Serializable {

            private String pId;
            private String teacherName;
            private String teacherImgURL;
            /**
             * Category ids and names come in three levels (three, two, one), each stored as a
             * separate id/name pair of strings.
             */
            private String threecate_id;
            private String threecate_name;
            private String twocate_id;
            private String twocate_name;
            private String onecate_id;
            private String onecate_name;
            private String className;
            private String imgURL;
            /**
             * Start and end times are kept as raw strings; nothing here parses or checks their
             * format or order.
             */
            private String startTime;
            /**
             * An int, so it reads 0 when unset, unlike the string fields beside it, which read
             * null.
             */
            private int classvi;
            private String endTime;
            /**
             * The price is a string, so any arithmetic needs the caller to parse it and handle
             * null or non-numeric text.
             */
            private String pPrice;
            /**
             * Flags are stored as text, not booleans, so callers must compare against the exact
             * string values.
             */
            private String isSaled;
            private String canliveb;

            public String getPId() {
                return pId;
            }

            public void setPId(String pId) {
                this.pId = pId;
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

            public String getThreecate_id() {
                return threecate_id;
            }

            public void setThreecate_id(String threecate_id) {
                this.threecate_id = threecate_id;
            }

            public String getThreecate_name() {
                return threecate_name;
            }

            public void setThreecate_name(String threecate_name) {
                this.threecate_name = threecate_name;
            }

            public String getTwocate_id() {
                return twocate_id;
            }

            public void setTwocate_id(String twocate_id) {
                this.twocate_id = twocate_id;
            }

            public String getTwocate_name() {
                return twocate_name;
            }

            public void setTwocate_name(String twocate_name) {
                this.twocate_name = twocate_name;
            }

            public String getOnecate_id() {
                return onecate_id;
            }

            public void setOnecate_id(String onecate_id) {
                this.onecate_id = onecate_id;
            }

            public String getOnecate_name() {
                return onecate_name;
            }

            public void setOnecate_name(String onecate_name) {
                this.onecate_name = onecate_name;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getImgURL() {
                return imgURL;
            }

            public void setImgURL(String imgURL) {
                this.imgURL = imgURL;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public int getClassvi() {
                return classvi;
            }

            public void setClassvi(int classvi) {
                this.classvi = classvi;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getPPrice() {
                return pPrice;
            }

            public void setPPrice(String pPrice) {
                this.pPrice = pPrice;
            }

            public String getIsSaled() {
                return isSaled;
            }

            public void setIsSaled(String isSaled) {
                this.isSaled = isSaled;
            }

            public String getCanliveb() {
                return canliveb;
            }

            public void setCanliveb(String canliveb) {
                this.canliveb = canliveb;
            }
        }
    }
}
