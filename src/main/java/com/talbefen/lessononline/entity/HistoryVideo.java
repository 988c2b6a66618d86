/*
 * Holds a paged list of history entries together with a status code and message. The outer object
 * carries code and message, result carries total_page and the data list, and each DataBean is one
 * entry. All three types are plain mutable holders: nothing validates, parses or links the fields,
 * and every value stays exactly as set. An unset String or list reads back as null, and an unset
 * total_page reads back as 0.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class HistoryVideo {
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
         * Page count held as an int, unlike the String fields around it. It is 0 until
         * setTotal_page is called, and a caller cannot tell that apart from a real count of zero.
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

        /**
         * Stores the caller's list reference itself rather than a copy, so later changes to that
         * list show through getData.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String history_id;
            private String pid;
            private String name;
            private String imgURL;
            private String nearTime;

            public String getHistory_id() {
                return history_id;
            }

            public void setHistory_id(String history_id) {
                this.history_id = history_id;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImgURL() {
                return imgURL;
            }

            public void setImgURL(String imgURL) {
                this.imgURL = imgURL;
            }

            public String getNearTime() {
                return nearTime;
            }

            public void setNearTime(String nearTime) {
                this.nearTime = nearTime;
            }
        }
    }
}
