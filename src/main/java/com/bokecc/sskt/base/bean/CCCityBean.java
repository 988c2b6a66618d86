package com.bokecc.sskt.base.bean;

/**
 * The raw reply of the dispatch (area/domain list) request.
 */
public class CCCityBean {
    private String baseJson;

    public String getBaseJson() {
        return baseJson;
    }

    public void setBaseJson(String baseJson) {
        this.baseJson = baseJson;
    }
}
