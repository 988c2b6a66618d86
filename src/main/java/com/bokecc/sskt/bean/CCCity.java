/*
 * Mutable holder for one dispatch area entry; the strings start null and the setters store any
 * value.
 */
package com.bokecc.sskt.bean;

/**
 * One dispatch area: its code, name, Serving domain and whether it is abroad.
 */
public class CCCity {
    private String areaCode;
    private String name;
    private String domain;
    /**
     * Defaults to false, so an entry whose abroad flag is never set reads as not abroad.
     */
    private boolean abroad;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public boolean isAbroad() {
        return abroad;
    }

    public void setAbroad(boolean abroad) {
        this.abroad = abroad;
    }
}
