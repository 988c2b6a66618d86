/*
 * Holds a paged list of lessons: a code, and a result whose total_page counts pages and whose data
 * list holds one DataBean per lesson. Every lesson field, including prices, hour counts and
 * sign-up counts, is stored as a String. Callers must parse these values before doing any
 * arithmetic or numeric comparison.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class AllLessons {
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
         * An int rather than a String, so it reads 0 until setTotal_page is called. That looks the
         * same as a reply with no pages.
         */
        private int total_page;
        /**
         * getData hands back the stored list reference, not a copy.
         */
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

        public static class DataBean {
            private String pid;
            private String pName;
            private String pImgURL;
            private String teacherName;
            private String astatus;
            private String classhour;
            /**
             * Kept as text alongside oldPrice, so comparing the two needs parsing first. A plain
             * string compare would order "100" before "99".
             */
            private String currentPrice;
            private String oldPrice;
            private String pBuyType;
            /**
             * A count held as a String. Integer.parseInt on it throws NumberFormatException when
             * it is null or not a whole number.
             */
            private String signUpNum;
            /**
             * The only field in this entry that uses an underscore, so its accessors are
             * getThreecate_id and setThreecate_id.
             */
            private String threecate_id;

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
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

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getAstatus() {
                return astatus;
            }

            public void setAstatus(String astatus) {
                this.astatus = astatus;
            }

            public String getClasshour() {
                return classhour;
            }

            public void setClasshour(String classhour) {
                this.classhour = classhour;
            }

            public String getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(String currentPrice) {
                this.currentPrice = currentPrice;
            }

            public String getOldPrice() {
                return oldPrice;
            }

            public void setOldPrice(String oldPrice) {
                this.oldPrice = oldPrice;
            }

            public String getPBuyType() {
                return pBuyType;
            }

            public void setPBuyType(String pBuyType) {
                this.pBuyType = pBuyType;
            }

            public String getSignUpNum() {
                return signUpNum;
            }

            public void setSignUpNum(String signUpNum) {
                this.signUpNum = signUpNum;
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
