/*
 * Holds one reply: a code, a message and a nested result with a title, content, time and link, all
 * as Strings. The class only stores and returns what it is given.
 */
package com.talbefen.lessononline.entity;

public class AdvisoryDetail {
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
     * All four fields are Strings and stay null until their setters run. getResult on the outer
     * object also returns null until setResult is called, so callers need a null check at both
     * levels.
     */
    public static class ResultBean {
        private String title;
        private String content;
        private String time;
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
