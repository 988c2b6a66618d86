/*
 * Models a response envelope with a code, a message and one ResultBean. The ResultBean holds a
 * page count and a list of DataBean entries, each with name, img, catename, time and the values
 * canliveb and isvip. Every value is only stored and returned; nothing here interprets the code,
 * the message or the flag-like fields, so callers decide which code counts as success.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class MyLessonsDing {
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
         * Defaults to 0 if never set, because it is a primitive int rather than a nullable
         * wrapper.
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
            // Keeps the caller's list object rather than a copy, and getData() hands back that
            // same object, so both sides share it.
            this.data = data;
        }

        public static class DataBean {
            private String name;
            private String img;
            private String catename;
            private String time;
            private String canliveb;
            /**
             * canliveb and isvip are strings, not booleans, so any test on them has to compare
             * their text.
             */
            private String isvip;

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

            public String getCatename() {
                return catename;
            }

            public void setCatename(String catename) {
                this.catename = catename;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getCanliveb() {
                return canliveb;
            }

            public void setCanliveb(String canliveb) {
                this.canliveb = canliveb;
            }

            public String getIsvip() {
                return isvip;
            }

            public void setIsvip(String isvip) {
                this.isvip = isvip;
            }
        }
    }
}
