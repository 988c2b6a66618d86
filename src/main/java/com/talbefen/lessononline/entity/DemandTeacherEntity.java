/*
 * Holds a teacher choice for a demand as three strings, with getters that return "" in place of
 * null.
 */
package com.talbefen.lessononline.entity;

/**
 * 需求发布-选择老师实体类
 */

public class DemandTeacherEntity {

    private String teacherimg;
    private String teachername;
    /**
     * Stored as free text; no time format is checked here.
     */
    private String time;

    public String getTeacherimg() {
        return teacherimg == null?"":teacherimg;
    }

    public void setTeacherimg(String teacherimg) {
        this.teacherimg = teacherimg;
    }

    public String getTeachername() {
        return teachername == null?"":teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getTime() {
        return time == null?"":time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
