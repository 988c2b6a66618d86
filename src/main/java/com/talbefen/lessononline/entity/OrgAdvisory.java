/*
 * Models a paged response with code, message and a ResultBean. The ResultBean holds a page count
 * and a list of DataBean entries. Each entry carries information_id, title, description, img and
 * time, all as strings. Values pass through unchanged, and nothing fills defaults, so any unset
 * field or list is null. Callers reach entries through getResult().getData() with a null check at
 * each level.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class OrgAdvisory {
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
         * Primitive int, so it reads 0 when never set.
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
            // Stores the caller's list reference, so later edits to that list are visible here.
            this.data = data;
        }

        public static class DataBean {
            /**
             * The id is a string, so ids compare by text with equals(), not numerically; "07" and
             * "7" differ.
             */
            private String information_id;
            private String title;
            private String description;
            private String img;
            /**
             * Time stays a raw string, and this class does no parsing or ordering.
             */
            private String time;

            public String getInformation_id() {
                return information_id;
            }

            public void setInformation_id(String information_id) {
                this.information_id = information_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
