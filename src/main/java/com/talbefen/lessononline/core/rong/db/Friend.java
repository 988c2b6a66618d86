package com.talbefen.lessononline.core.rong.db;

import android.net.Uri;

import io.rong.imlib.model.UserInfo;

/**
 * A chat contact as handed to RongIM's user-info provider: the IM user (id, name, portrait) plus
 * the contact's display name, region, phone, status, timestamp and the pinyin spellings of name
 * and display name (for sorting and searching by letter).
 */
public class Friend extends UserInfo {
    private String displayName;
    private String region;
    private String phoneNumber;
    private String status;
    private Long timestamp;
    private String nameSpelling;
    private String displayNameSpelling;

    public Friend(String userId, String name, Uri portraitUri, String displayName, String region,
                  String phoneNumber, String status, Long timestamp, String nameSpelling,
                  String displayNameSpelling) {
        super(userId, name, portraitUri);
        this.displayName = displayName;
        this.region = region;
        this.phoneNumber = phoneNumber;
        this.status = status;
        this.timestamp = timestamp;
        this.nameSpelling = nameSpelling;
        this.displayNameSpelling = displayNameSpelling;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getRegion() {
        return region;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getStatus() {
        return status;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public String getDisplayNameSpelling() {
        return displayNameSpelling;
    }
}
