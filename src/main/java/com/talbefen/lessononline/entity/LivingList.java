/*
 * Holds a code and a paged result whose entries each describe one item with eighteen String
 * fields, from pid and pName through teacher details to three levels of category names. Only
 * DataBean implements Serializable, so a single entry can be written with Java serialization while
 * LivingList and ResultBean cannot. An ObjectOutputStream given either of those two throws
 * NotSerializableException. Apart from that, the classes only store and return values, with no
 * checks or conversions.
 */
package com.talbefen.lessononline.entity;

import java.io.Serializable;
import java.util.List;

public class LivingList {
    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * The only numeric field in these classes; it reads 0 if never set, and nothing relates it
         * to the size of data.
         */
        private int total_page;
        private List<DataBean> data;

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Every field is a String, and String is serializable, so writing a DataBean writes all
         * eighteen values without needing a custom writeObject.
         */
        public static class DataBean implements Serializable {
            private String pid;
            private String pType;
            private String pName;
            private String pImgURL;
            private String introduce;
            /**
             * astatus and canliveb are text flags that nothing here restricts to a fixed set of
             * values. Callers compare the Strings they receive and must allow for null.
             */
            private String astatus;
            private String canliveb;
            private String currentPrice;
            private String liveStartTime;
            /**
             * liveStartTime and liveTime are raw text. No parsing into a time type and no range
             * check between the two happens here.
             */
            private String liveTime;
            private String signUpNum;
            /**
             * stock and signUpNum are counts held as Strings. For example, comparing "9" with "10"
             * by compareTo puts "10" first, so numeric comparisons between them need both values
             * parsed first.
             */
            private String stock;
            private String teacherName;
            /**
             * teacherName and teacherImg are independent text fields, and either can be null while
             * the other is set.
             */
            private String teacherImg;
            /**
             * The three category levels are stored flat as names, and only the third level also
             * carries an id, in threecate_id. Nothing checks that the names and that id agree.
             */
            private String onecate_name;
            private String twocate_name;
            private String threecate_name;
            private String threecate_id;

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getPType() {
                return pType;
            }

            public void setPType(String pType) {
                this.pType = pType;
            }

            public String getPName() {
                return pName;
            }

            public void setPName(String pName) {
                this.pName = pName;
            }

            public String getPImgURL() {
                return pImgURL;
            }

            public void setPImgURL(String pImgURL) {
                this.pImgURL = pImgURL;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getAstatus() {
                return astatus;
            }

            public void setAstatus(String astatus) {
                this.astatus = astatus;
            }

            public String getCanliveb() {
                return canliveb;
            }

            public void setCanliveb(String canliveb) {
                this.canliveb = canliveb;
            }

            public String getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(String currentPrice) {
                this.currentPrice = currentPrice;
            }

            public String getLiveStartTime() {
                return liveStartTime;
            }

            public void setLiveStartTime(String liveStartTime) {
                this.liveStartTime = liveStartTime;
            }

            public String getLiveTime() {
                return liveTime;
            }

            public void setLiveTime(String liveTime) {
                this.liveTime = liveTime;
            }

            public String getSignUpNum() {
                return signUpNum;
            }

            public void setSignUpNum(String signUpNum) {
                this.signUpNum = signUpNum;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getTeacherImg() {
                return teacherImg;
            }

            public void setTeacherImg(String teacherImg) {
                this.teacherImg = teacherImg;
            }

            public String getOnecate_name() {
                return onecate_name;
            }

            public void setOnecate_name(String onecate_name) {
                this.onecate_name = onecate_name;
            }

            public String getTwocate_name() {
                return twocate_name;
            }

            public void setTwocate_name(String twocate_name) {
                this.twocate_name = twocate_name;
            }

            public String getThreecate_name() {
                return threecate_name;
            }

            public void setThreecate_name(String threecate_name) {
                this.threecate_name = threecate_name;
            }

            public String getThreecate_id() {
                return threecate_id;
            }

            public void setThreecate_id(String threecate_id) {
                this.threecate_id = threecate_id;
            }
        }
    }
}
