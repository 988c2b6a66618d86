/*
 * Plain data holder for a paged list of entries, each a title, a time and a money value kept as
 * strings. Unlike several sibling holders it has no message field, only code and result.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class ShopIncomeDetail {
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
         * 0 until set, so an unset page count and a real zero look the same.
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
         * Hands back the stored list itself rather than a copy; null until setData runs.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String title;
            private String time;
            /**
             * Money is a String, so sums or comparisons need a parse first, and the text comes
             * back exactly as stored.
             */
            private String money;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
