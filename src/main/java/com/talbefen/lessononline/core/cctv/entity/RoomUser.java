/*
 * Pairs a User with an integer index. Equality and hashing look only at the User, so two entries
 * with different indexes count as equal.
 */
package com.talbefen.lessononline.core.cctv.entity;

import com.bokecc.sskt.bean.User;

public class RoomUser {
    private User mUser;
    /**
     * Stays -1 until setMaiIndex is called.
     */
    private int mMaiIndex = -1;

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public int getMaiIndex() {
        return mMaiIndex;
    }

    public void setMaiIndex(int maiIndex) {
        mMaiIndex = maiIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RoomUser roomUser = (RoomUser) o;

        // mMaiIndex is left out on purpose here and in hashCode, which keeps the two methods
        // consistent. Two null users compare equal.
        return mUser != null ? mUser.equals(roomUser.mUser) : roomUser.mUser == null;

    }

    @Override
    public int hashCode() {
        return mUser != null ? mUser.hashCode() : 0;
    }
}
