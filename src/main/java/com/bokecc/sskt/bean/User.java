package com.bokecc.sskt.bean;

/**
 * A user of the room as listed in the room context. Two users are equal when their ids are.
 * lianmaiStatus: 0 idle, 1 queued, 2 going up, 3 on the mic, 4 invited, 5 waiting; lianmaiStatusPre is the
 * status the previous list gave the same user.
 */
public class User {
    private String userId;
    private String userName;
    /**
     * 0 presenter, 1 talker, 2 auditor, 3 inspector, 4 assistant
     */
    private int userRole;
    /**
     * id of the stream the user publishes, empty when none
     */
    private String streamId;
    private int lianmaiStatus;
    private int lianmaiStatusPre;
    /**
     * already shown as up on the mic
     */
    private boolean upmai;
    private UserSetting userSetting = new UserSetting();
    /**
     * locked on the platform
     */
    private boolean lock;
    private boolean sendCup;
    private boolean sendFlower;
    /**
     * cups received
     */
    private int cupIndex;
    /**
     * flowers received
     */
    private int flowerIndex;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public int getLianmaiStatus() {
        return lianmaiStatus;
    }

    public void setLianmaiStatus(int lianmaiStatus) {
        this.lianmaiStatus = lianmaiStatus;
    }

    public int getLianmaiStatusPre() {
        return lianmaiStatusPre;
    }

    public void setLianmaiStatusPre(int lianmaiStatusPre) {
        this.lianmaiStatusPre = lianmaiStatusPre;
    }

    public boolean isUpmai() {
        return upmai;
    }

    public void setUpmai(boolean upmai) {
        this.upmai = upmai;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isSendCup() {
        return sendCup;
    }

    public void setSendCup(boolean sendCup) {
        this.sendCup = sendCup;
    }

    public boolean isSendFlower() {
        return sendFlower;
    }

    public void setSendFlower(boolean sendFlower) {
        this.sendFlower = sendFlower;
    }

    public int getCupIndex() {
        return cupIndex;
    }

    public void setCupIndex(int cupIndex) {
        this.cupIndex = cupIndex;
    }

    public int getFlowerIndex() {
        return flowerIndex;
    }

    public void setFlowerIndex(int flowerIndex) {
        this.flowerIndex = flowerIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        User user = (User) o;
        return userId != null ? userId.equals(user.userId) : user.userId == null;
    }

    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }
}
