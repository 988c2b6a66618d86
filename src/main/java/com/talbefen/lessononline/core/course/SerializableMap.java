/*
 * Wraps a HashMap<String, String> in a Serializable object. The map goes with it, and getMap
 * returns null until setMap is called.
 */
package com.talbefen.lessononline.core.course;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 用于在 Bundle 中传递 HashMap
 */
public class SerializableMap implements Serializable {

    private HashMap<String, String> map;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

}
