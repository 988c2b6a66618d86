package com.bokecc.sskt.bean;

import java.util.ArrayList;

/**
 * The dispatch areas, in the server's order.
 */
public class CCCityListSet {
    private ArrayList<CCCity> cities = new ArrayList<>();

    public ArrayList<CCCity> getCities() {
        return cities;
    }

    public void setCities(ArrayList<CCCity> cities) {
        this.cities = cities;
    }
}
