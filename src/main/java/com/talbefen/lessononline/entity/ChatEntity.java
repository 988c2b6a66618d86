/*
 * Holds one chat entry as four Strings and returns each field exactly as set, with no parsing or
 * validation.
 */
package com.talbefen.lessononline.entity;

public class ChatEntity {
    private String name;
    private String phone;
    private String content;
    /**
     * Kept as text, so ordering entries by time is only correct if every value uses the same
     * fixed-width format.
     */
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
