/*
 * Plain data holder for a paged reply whose rows each describe one offering with sixteen fields.
 * These cover ids, a type, a name, an image, an introduction, a count, two prices, several time
 * values and a teacher's name and image. All row fields are strings except liveblen, an int.
 * Objects only keep what their setters receive, so unset strings are null and unset ints are 0.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class ShopLesson {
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
         * 0 until set, so a missing page count reads the same as zero pages.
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
         * Returns the stored list, not a copy, so edits by the caller show through; null if never
         * set.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * pid and pId are two separate fields whose names differ only in the case of one
             * letter. Each has its own accessor pair (getPid/setPid and getpId/setpId), and
             * setting one never changes the other.
             */
            private String pid;
            private String pId;
            /**
             * The name is spelled pTpye in the field and in getPTpye/setPTpye, so code that refers
             * to it must use that exact spelling.
             */
            private String pTpye;
            private String name;
            private String img;
            private String introduce;
            private String number;
            /**
             * price and oldprice are strings, so callers parse them before any arithmetic; this
             * class never checks that they hold numbers.
             */
            private String price;
            private String oldprice;
            /**
             * The only int in the row: it is 0 until set, so an unset value and a real zero are
             * indistinguishable.
             */
            private int liveblen;
            /**
             * starttime, groundingtime and endTime are plain strings with no format check, so
             * comparing them as times needs a parse in the caller.
             */
            private String starttime;
            private String groundingtime;
            private String className;
            private String endTime;
            private String teacherName;
            private String teacherImgURL;

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            /**
             * The lower-case p in getpId/setpId keeps these accessors distinct from getPid/setPid,
             * which belong to the other id field.
             */
            public String getpId() {
                return pId;
            }

            public void setpId(String pId) {
                this.pId = pId;
            }

            public String getPTpye() {
                return pTpye;
            }

            public void setPTpye(String pTpye) {
                this.pTpye = pTpye;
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

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getOldprice() {
                return oldprice;
            }

            public void setOldprice(String oldprice) {
                this.oldprice = oldprice;
            }

            public int getLiveblen() {
                return liveblen;
            }

            public void setLiveblen(int liveblen) {
                this.liveblen = liveblen;
            }

            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public String getGroundingtime() {
                return groundingtime;
            }

            public void setGroundingtime(String groundingtime) {
                this.groundingtime = groundingtime;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getTeacherImgURL() {
                return teacherImgURL;
            }

            public void setTeacherImgURL(String teacherImgURL) {
                this.teacherImgURL = teacherImgURL;
            }
        }
    }
}
