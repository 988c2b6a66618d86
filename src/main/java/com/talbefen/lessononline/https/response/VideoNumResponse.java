/*
 * Holds two counts, now_num and set_num, as strings. Compare them only after parsing, because
 * string comparison puts "10" before "9".
 */
package com.talbefen.lessononline.https.response;

public class VideoNumResponse {
    private String now_num;
    private String set_num;

    public String getNow_num() {
        return now_num;
    }

    public void setNow_num(String now_num) {
        this.now_num = now_num;
    }

    public String getSet_num() {
        return set_num;
    }

    public void setSet_num(String set_num) {
        this.set_num = set_num;
    }
}
