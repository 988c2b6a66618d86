/*
 * Plain data holder for a reply with a code and one result record of six strings: a name, an
 * image, an introduction, an address, a link and an isOrganization value. There is no message
 * field and no paging. Nothing here checks or converts a value, so unset fields stay null.
 */
package com.talbefen.lessononline.entity;

public class TeacherData {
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
         * All six fields are strings and come back exactly as set; an unset one is null.
         */
        private String teachername;
        private String teacherimg;
        private String teacherintroduce;
        private String teacheraddress;
        /**
         * Stored as plain text with no URL check, so a caller opening it must handle a malformed
         * or null value.
         */
        private String link;
        /**
         * A string, not a boolean, so callers compare it as text; null means it was never set.
         */
        private String isOrganization;

        public String getTeachername() {
            return teachername;
        }

        public void setTeachername(String teachername) {
            this.teachername = teachername;
        }

        public String getTeacherimg() {
            return teacherimg;
        }

        public void setTeacherimg(String teacherimg) {
            this.teacherimg = teacherimg;
        }

        public String getTeacherintroduce() {
            return teacherintroduce;
        }

        public void setTeacherintroduce(String teacherintroduce) {
            this.teacherintroduce = teacherintroduce;
        }

        public String getTeacheraddress() {
            return teacheraddress;
        }

        public void setTeacheraddress(String teacheraddress) {
            this.teacheraddress = teacheraddress;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getIsOrganization() {
            return isOrganization;
        }

        public void setIsOrganization(String isOrganization) {
            this.isOrganization = isOrganization;
        }
    }
}
