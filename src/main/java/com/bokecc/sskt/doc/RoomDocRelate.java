/*
 * Pairs one document id with one room id in two mutable fields. Both start null and are stored
 * without checks.
 */
package com.bokecc.sskt.doc;

/**
 * Which room a document belongs to.
 */
public class RoomDocRelate {
    private String mDocid;
    private String mRoomId;

    public String getmDocid() {
        return mDocid;
    }

    public void setmDocid(String docid) {
        this.mDocid = docid;
    }

    public String getmRoomId() {
        return mRoomId;
    }

    public void setmRoomId(String roomId) {
        this.mRoomId = roomId;
    }
}
