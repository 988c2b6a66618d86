/*
 * Mutable holder for a started brainstorm; the text fields start null and nothing is validated.
 */
package com.bokecc.sskt.bean;

/**
 * A started brainstorm.
 */
public class BrainStom {
    private String id;
    private String title;
    private String content;
    /**
     * A plain long with no unit fixed by this class; it stays 0 until set.
     */
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
