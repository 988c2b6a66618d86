/*
 * Holds one course for display: a name, image, number, price and old price, all as Strings. It
 * returns each value exactly as set.
 */
package com.talbefen.lessononline.entity;

public class CourseEntity {
    private String name;
    private String img;
    private String number;
    /**
     * price and oldPrice are text, so any discount math needs both parsed first.
     */
    private String price;
    private String oldPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }
}
