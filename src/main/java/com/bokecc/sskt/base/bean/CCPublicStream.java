package com.bokecc.sskt.base.bean;

import com.bokecc.sskt.base.CCStream;

/**
 * Health of a published (type 0) or subscribed (type 1) stream. stateId: 1001 flowing,
 * 1002 stalled, 1003 no picture or broken.
 */
public class CCPublicStream {
    private CCStream stream;
    private int type;
    private int stateId;

    public CCStream getStream() {
        return stream;
    }

    public void setStream(CCStream stream) {
        this.stream = stream;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }
}
