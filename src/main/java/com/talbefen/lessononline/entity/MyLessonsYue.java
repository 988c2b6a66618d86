/*
 * Models a response envelope with code, message and a ResultBean holding a page count and a list
 * of DataBean items. Each item stores pid, pType, className, teacherName, teacherImgURL,
 * startTime, endTime, money and canliveb, all as strings. Unlike the other lesson item types in
 * this package, these items carry both a start and an end time. The class only stores and returns
 * values and checks none of them.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class MyLessonsYue {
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
            // The given list is kept by reference, not copied.
            this.data = data;
        }

        public static class DataBean {
            private String pid;
            private String pType;
            private String className;
            private String teacherName;
            private String teacherImgURL;
            private String startTime;
            /**
             * Start and end are separate strings, and nothing checks that the end follows the
             * start. A caller computing a span must parse both and handle that case itself.
             */
            private String endTime;
            private String money;
            /**
             * A string rather than a boolean, so it has to be tested by comparing its text; an
             * unset value is null.
             */
            private String canliveb;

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

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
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

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getCanliveb() {
                return canliveb;
            }

            public void setCanliveb(String canliveb) {
                this.canliveb = canliveb;
            }
        }
    }
}
