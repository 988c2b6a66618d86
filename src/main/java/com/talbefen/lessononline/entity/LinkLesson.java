/*
 * Holds a code and a paged result whose entries carry eleven String fields each. Unlike
 * LessonVideo there is no message field on the outer object and no pType on each entry. All three
 * classes only store what their setters receive and return it unchanged, so unset references read
 * back as null and an unset total_page as 0.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class LinkLesson {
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
         * Kept as an int, while entry counts such as signUpNum are Strings. The page count and the
         * number of items in data are not checked against each other.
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

        public static class DataBean {
            private String pid;
            private String pName;
            private String pImgURL;
            private String isOrganization;
            private String signUpNum;
            private String openSaleTime;
            private String currentPrice;
            /**
             * currentPrice and oldPrice are two unrelated Strings. Comparing them as prices means
             * parsing both first, since String comparison orders "100" before "20".
             */
            private String oldPrice;
            private String sonClassAmount;
            /**
             * is_show_comment_cnt and comment_cnt are kept apart with no link between them.
             * getComment_cnt returns its value whatever the flag holds, so honouring the flag is
             * up to the reader.
             */
            private String is_show_comment_cnt;
            /**
             * This count is held as text, and parsing it to a number is left to the reader.
             * Integer.parseInt throws NumberFormatException for null or non-numeric text.
             */
            private String comment_cnt;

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

            public String getIsOrganization() {
                return isOrganization;
            }

            public void setIsOrganization(String isOrganization) {
                this.isOrganization = isOrganization;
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

            public String getSonClassAmount() {
                return sonClassAmount;
            }

            public void setSonClassAmount(String sonClassAmount) {
                this.sonClassAmount = sonClassAmount;
            }

            public String getIs_show_comment_cnt() {
                return is_show_comment_cnt;
            }

            public void setIs_show_comment_cnt(String is_show_comment_cnt) {
                this.is_show_comment_cnt = is_show_comment_cnt;
            }

            public String getComment_cnt() {
                return comment_cnt;
            }

            public void setComment_cnt(String comment_cnt) {
                this.comment_cnt = comment_cnt;
            }
        }
    }
}
