/*
 * Mutable holder for the online user list and a timestamp that defaults to 0.
 */
package com.bokecc.sskt.bean;

import java.util.ArrayList;

/**
 * The users online in the room.
 */
public class RoomContext {
    /**
     * Starts empty and is returned live; because User equality uses only userId, contains and
     * indexOf match users by id alone.
     */
    private ArrayList<User> onLineUsers = new ArrayList<>();
    private long timestamp;

    public ArrayList<User> getOnLineUsers() {
        return onLineUsers;
    }

    public void setOnLineUsers(ArrayList<User> onLineUsers) {
        this.onLineUsers = onLineUsers;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
