/*
 * Carries a code and a result whose data list holds entries made of pName, pInfo and videoLength.
 * Unlike LessonLive or LinkLesson, ResultBean here has no total_page, so nothing in this object
 * tells a reader whether more pages exist.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class LessonArch {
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
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String pName;
            private String pInfo;
            /**
             * videoLength is a String with no format rule in this class. Any arithmetic on the
             * length must parse it first and cope with text that fails to parse.
             */
            private String videoLength;

            public String getPName() {
                return pName;
            }

            public void setPName(String pName) {
                this.pName = pName;
            }

            public String getPInfo() {
                return pInfo;
            }

            public void setPInfo(String pInfo) {
                this.pInfo = pInfo;
            }

            public String getVideoLength() {
                return videoLength;
            }

            public void setVideoLength(String videoLength) {
                this.videoLength = videoLength;
            }
        }
    }
}
