/*
 * Carries one float time measurement and can be serialized.
 */
package com.talbefen.lessononline.core.cctv.entity;

import java.io.Serializable;

public class PingResult implements Serializable {
    private float mUseTime;

    public PingResult() {
        // Float.MAX_VALUE marks a result with no time set yet, and it is larger than any finite
        // time.
        mUseTime = Float.MAX_VALUE;
    }

    public float getUseTime() {
        return mUseTime;
    }

    public void setUseTime(float useTime) {
        mUseTime = useTime;
    }
}
