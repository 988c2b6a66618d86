/*
 * Mutable holder for one price, kept as a string and null until set.
 */
package com.talbefen.lessononline.https.response;

public class BondResponse {
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
