/*
 * Holds one teacher list entry as nine strings. Every getter returns "" in place of null, and
 * every setter stores its argument unchanged, null included. Values such as price, grade and the
 * organization flag stay text, so comparisons and arithmetic are left to the caller. Values must
 * still be parsed there, bearing in mind that a missing value reads as "".
 */
package com.talbefen.lessononline.entity;

/**
 * 老师列表实体类
 */

public class TeacherEntity {
    /**
     * teacherimg : 老师头像
     * teachername : 老师名称
     * phone : 老师电话
     * money : 老师价格
     * teacherid : 老师ID
     * teachergrade : 老师等级
     * teacherintroduce : 老师介绍
     * isOrganization : 是否跟机构相关
     * */

    private String teacherimg;
    private String teachername;
    /**
     * Not listed in the field notes above; like the others it is stored as text, and the code
     * gives it no meaning.
     */
    private String choice;
    private String phone;
    /**
     * The price is a string, so callers must parse it and treat "" as unset.
     */
    private String money;
    private String teacherid;
    private String teachergrade;
    private String teacherintroduce;
    /**
     * A flag held as text; callers must match the exact string the data uses, and "" means unset.
     */
    private String isOrganization;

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

    public String getChoice() {
        return choice == null?"":choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getPhone() {
        return phone == null?"":phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMoney() {
        return money == null?"":money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTeacherid() {
        return teacherid == null?"":teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String getTeachergrade() {
        return teachergrade == null?"":teachergrade;
    }

    public void setTeachergrade(String teachergrade) {
        this.teachergrade = teachergrade;
    }

    public String getTeacherintroduce() {
        return teacherintroduce == null?"":teacherintroduce;
    }

    public void setTeacherintroduce(String teacherintroduce) {
        this.teacherintroduce = teacherintroduce;
    }

    public String getIsOrganization() {
        return isOrganization == null?"":isOrganization;
    }

    public void setIsOrganization(String isOrganization) {
        this.isOrganization = isOrganization;
    }
}
