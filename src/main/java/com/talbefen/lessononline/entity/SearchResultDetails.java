/*
 * Models one page of a search response. The outer object holds a code, a message and a ResultBean.
 * The ResultBean holds a page count, a list of ListBean hits, a list of CatelistBean entries and
 * an untyped data value. Each ListBean carries pid, pType, pName, pImgURL, introduce, signUpNum,
 * openSaleTime, starttime and currentPrice as strings, and each CatelistBean is a cate_id and name
 * pair. This code keeps the two lists separate and records no link between them.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class SearchResultDetails {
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
         * Primitive int, so an unset page count reads as 0.
         */
        private int total_page;
        private List<ListBean> list;
        /**
         * Declared as Object, so it accepts any value. A reader must test its runtime type with
         * instanceof before casting, because a cast to the wrong type throws ClassCastException.
         */
        private Object data;
        private List<CatelistBean> catelist;

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            // Stores the caller's list reference, so the bean and the caller share the same list.
            this.list = list;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public List<CatelistBean> getCatelist() {
            return catelist;
        }

        public void setCatelist(List<CatelistBean> catelist) {
            this.catelist = catelist;
        }

        public static class CatelistBean {
            private String cate_id;
            private String name;

            public String getCate_id() {
                return cate_id;
            }

            public void setCate_id(String cate_id) {
                this.cate_id = cate_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class ListBean {
            private String pid;
            private String pType;
            private String pName;
            private String pImgURL;
            private String introduce;
            private String signUpNum;
            /**
             * openSaleTime and starttime are two separate raw strings, and nothing here relates or
             * parses them.
             */
            private String openSaleTime;
            private String starttime;
            /**
             * Price text needs parsing before any sum or ordering. Comparing the strings directly
             * puts "100" before "20".
             */
            private String currentPrice;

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

            public String getSignUpNum() {
                return signUpNum;
            }

            public void setSignUpNum(String signUpNum) {
                this.signUpNum = signUpNum;
            }

            public String getOpenSaleTime() {
                return openSaleTime;
            }

            public void setOpenSaleTime(String openSaleTime) {
                this.openSaleTime = openSaleTime;
            }

            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public String getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(String currentPrice) {
                this.currentPrice = currentPrice;
            }
        }
    }
}
