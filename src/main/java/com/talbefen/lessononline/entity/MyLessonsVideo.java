/*
 * Models a response envelope with code, message and a ResultBean holding a page count and a list
 * of DataBean items. Each item stores pid, pType, pName, pImgURL, signUpNum, money and
 * groundingTime as strings. Nothing is derived or validated, so every field an upstream source
 * omits stays null. Callers walk getResult().getData() and must null-check each level.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class MyLessonsVideo {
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

    public static class ResultBean {
        /**
         * Primitive int, so it is 0 rather than null when never set.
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
            // Stores the caller's list object itself, and getData() returns that same object.
            this.data = data;
        }

        public static class DataBean {
            private String pid;
            private String pType;
            private String pName;
            private String pImgURL;
            private String signUpNum;
            /**
             * Held as text, so any sum or comparison requires parsing and a rule for null or
             * non-numeric values.
             */
            private String money;
            /**
             * groundingTime is another raw string; nothing here converts or orders it.
             */
            private String groundingTime;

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

            public String getSignUpNum() {
                return signUpNum;
            }

            public void setSignUpNum(String signUpNum) {
                this.signUpNum = signUpNum;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getGroundingTime() {
                return groundingTime;
            }

            public void setGroundingTime(String groundingTime) {
                this.groundingTime = groundingTime;
            }
        }
    }
}
