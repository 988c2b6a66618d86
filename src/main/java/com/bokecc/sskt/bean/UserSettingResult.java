package com.bokecc.sskt.bean;

/**
 * A change of one user's setting: the user, which setting changed (or "reset") and the setting now.
 */
public class UserSettingResult {
    private String userId;
    private String changed;
    private UserSetting userSetting = new UserSetting();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }
}
