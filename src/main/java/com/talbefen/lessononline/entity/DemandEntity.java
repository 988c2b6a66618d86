/*
 * Holds one demand record as flat fields: person details, category, timing, money, text and voice
 * content, images, and bid state. Every field is a String except img, which is a List<String>.
 * Callers parse numbers and times themselves and must handle a null img list.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class DemandEntity {
    private String demandid;
    private String name;
    private String phone;
    private String image;
    /**
     * is_vip is text rather than a boolean, so a check must compare against the exact value the
     * data uses.
     */
    private String is_vip;
    private String catename;
    private String cateid;
    private String classtime;
    /**
     * starttime and endtime are not parsed or checked here, so nothing guarantees that the start
     * comes before the end.
     */
    private String starttime;
    private String endtime;
    /**
     * Money as text; parse it before arithmetic, since string order would put "100" before "99".
     */
    private String money;
    private String content;
    /**
     * voice and voice_time are separate Strings, and nothing here keeps them consistent. A voice
     * value may come with no length, or the reverse.
     */
    private String voice;
    private String voice_time;
    /**
     * The only list field. getImg returns the stored list itself, so edits through it change this
     * object, and it is null until setImg runs.
     */
    private List<String> img;
    private String time;
    private String number;
    private String bid_type;
    private String bid_status;
    /**
     * isme is a String flag; test it by comparing text, not as a boolean.
     */
    private String isme;

    public String getDemandid() {
        return demandid;
    }

    public void setDemandid(String demandid) {
        this.demandid = demandid;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getClasstime() {
        return classtime;
    }

    public void setClasstime(String classtime) {
        this.classtime = classtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBid_type() {
        return bid_type;
    }

    public void setBid_type(String bid_type) {
        this.bid_type = bid_type;
    }

    public String getBid_status() {
        return bid_status;
    }

    public void setBid_status(String bid_status) {
        this.bid_status = bid_status;
    }

    public String getIsme() {
        return isme;
    }

    public void setIsme(String isme) {
        this.isme = isme;
    }
}
