/*
 * Plain data holder for a reply that carries one record rather than a page: a code, a message and
 * a single result object of nine string fields. Every field is a String, including flags such as
 * isOrganization, is_me and follow_status. No value is checked or converted here, and unset fields
 * stay null.
 */
package com.talbefen.lessononline.entity;

public class ShopDetail {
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

    /**
     * One record per reply, unlike the paged holders beside it, which wrap a list inside result.
     */
    public static class ResultBean {
        private String sid;
        private String name;
        private String img;
        private String introduce;
        private String link;
        private String popularity;
        /**
         * This field and the two below are strings, not booleans, so a caller must compare them as
         * text; null means the value was never set.
         */
        private String isOrganization;
        /**
         * Field and accessor names keep their underscore (getIs_me, getFollow_status), so renaming
         * either breaks any code that looks them up by these exact names.
         */
        private String is_me;
        private String follow_status;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPopularity() {
            return popularity;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

        public String getIsOrganization() {
            return isOrganization;
        }

        public void setIsOrganization(String isOrganization) {
            this.isOrganization = isOrganization;
        }

        public String getIs_me() {
            return is_me;
        }

        public void setIs_me(String is_me) {
            this.is_me = is_me;
        }

        public String getFollow_status() {
            return follow_status;
        }

        public void setFollow_status(String follow_status) {
            this.follow_status = follow_status;
        }
    }
}
