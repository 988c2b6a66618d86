package com.bokecc.sskt.bean;

import java.util.ArrayList;

/**
 * Result of starting a roll call: whether it was accepted and the ids of the users called.
 */
public class NamedResult {
    private boolean allow;
    private ArrayList<String> namedids = new ArrayList<>();

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public ArrayList<String> getNamedids() {
        return namedids;
    }

    public void setNamedids(ArrayList<String> namedids) {
        this.namedids = namedids;
    }
}
