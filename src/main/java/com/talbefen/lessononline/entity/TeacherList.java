/*
 * Plain data holder for a reply whose result is a list of records directly, not wrapped with a
 * page count. Each record holds an id, a name, an image and an introduction, all strings.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class TeacherList {
    private String code;
    /**
     * Returned and stored as the same list object, with no copy; null until setResult is called.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Every record field is a String, including the id, so numeric comparisons need a parse in
         * the caller.
         */
        private String teacherid;
        private String teachername;
        private String teacherimg;
        private String teacherintroduce;

        public String getTeacherid() {
            return teacherid;
        }

        public void setTeacherid(String teacherid) {
            this.teacherid = teacherid;
        }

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
    }
}
