/*
 * Plain data holder for a paged reply: a code and a message at the top, and a result that carries
 * a total page count plus one list of rows. Each row holds an id, a name, an image and three
 * further values, all as strings. Nothing here checks or converts a value. Fields that are never
 * set stay null, or 0 for the page count.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class SearchTeacherResultDetail {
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
         * Stays 0 until set, so an unset page count cannot be told apart from a real zero.
         */
        private int total_page;
        private List<DataBean> data;

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller that edits it changes this
         * object; null until setData is called.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String sId;
            private String name;
            private String img;
            private String followNum;
            private String praise;
            /**
             * followNum, praise and sale are strings, so callers must parse them before comparing
             * or summing, and a non-numeric value only fails at that parse.
             */
            private String sale;

            /**
             * The accessors spell the name with a capital S (getSId/setSId) while the field is
             * sId, so code that finds properties by accessor name sees that spelling.
             */
            public String getSId() {
                return sId;
            }

            public void setSId(String sId) {
                this.sId = sId;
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

            public String getFollowNum() {
                return followNum;
            }

            public void setFollowNum(String followNum) {
                this.followNum = followNum;
            }

            public String getPraise() {
                return praise;
            }

            public void setPraise(String praise) {
                this.praise = praise;
            }

            public String getSale() {
                return sale;
            }

            public void setSale(String sale) {
                this.sale = sale;
            }
        }
    }
}
