/*
 * Holds a paged list of videos in the same code, result, total_page and data shape as AllLessons.
 * Each entry here carries only an id, a name, an image URL and a fileid, all as Strings.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class AllVideos {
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
         * Reads 0 until setTotal_page is called, since an unset int field defaults to zero.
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
            /**
             * Spelled pId here, while AllLessons uses pid, so the accessors are getPId and setPId.
             * Code handling both types cannot share one accessor name.
             */
            private String pId;
            private String pName;
            private String pImgURL;
            private String fileid;

            public String getPId() {
                return pId;
            }

            public void setPId(String pId) {
                this.pId = pId;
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

            public String getFileid() {
                return fileid;
            }

            public void setFileid(String fileid) {
                this.fileid = fileid;
            }
        }
    }
}
