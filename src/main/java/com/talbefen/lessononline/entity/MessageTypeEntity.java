/*
 * Holds one message-type entry as six independent text fields: type, name, icon, content, time and
 * status. Each setter stores its argument unchanged and each getter returns it, so a field never
 * set stays null.
 */
package com.talbefen.lessononline.entity;

public class MessageTypeEntity {
    private String type;
    private String name;
    private String icon;
    private String content;
    private String time;
    /**
     * Status is free text here, and this class enforces no set of allowed values.
     */
    private String status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
