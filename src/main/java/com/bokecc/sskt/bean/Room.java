/*
 * Mutable holder for the room's id, name and description, all starting null; CCInteractBean
 * creates one eagerly, so its room is non-null until replaced.
 */
package com.bokecc.sskt.bean;

/**
 * Name and description of the room.
 */
public class Room {
    private String roomId;
    private String roomName;
    private String roomDesc;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }
}
