/*
 * Holds one message record as four text fields (news_id, title, content and time) behind plain
 * getters and setters, with no validation or conversion.
 */
package com.talbefen.lessononline.entity;

public class MessageEntity {
    private String news_id;
    private String title;
    private String content;
    /**
     * Time is kept as an unparsed string, so any ordering or formatting is left to callers.
     */
    private String time;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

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
}
