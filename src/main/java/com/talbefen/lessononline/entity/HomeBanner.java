/*
 * Wraps a list of banner entries two levels deep: HomeBanner holds result, ResultBean holds the
 * banner list, and each BannerBean keeps five String fields. Unlike HistoryVideo or LessonLive
 * there is no code or message field here, so no status is kept at this level.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class HomeBanner {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Null until setBanner is called. getBanner then returns the very list that was passed in,
         * not a copy, so callers must handle null and any edits they make are shared with this
         * holder.
         */
        private List<BannerBean> banner;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public static class BannerBean {
            private String title;
            private String imgURL;
            private String pushType;
            private String pushURL;
            private String pid;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImgURL() {
                return imgURL;
            }

            public void setImgURL(String imgURL) {
                this.imgURL = imgURL;
            }

            public String getPushType() {
                return pushType;
            }

            public void setPushType(String pushType) {
                this.pushType = pushType;
            }

            public String getPushURL() {
                return pushURL;
            }

            public void setPushURL(String pushURL) {
                this.pushURL = pushURL;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }
        }
    }
}
