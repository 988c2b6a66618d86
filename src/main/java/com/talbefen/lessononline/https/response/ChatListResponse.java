/*
 * Wraps a list of ChatEntity; the getter returns the same list reference that the setter stored,
 * and null until set.
 */
package com.talbefen.lessononline.https.response;

import com.talbefen.lessononline.entity.ChatEntity;
import java.util.List;

public class ChatListResponse {
    private List<ChatEntity> data;

    public List<ChatEntity> getData() {
        return data;
    }

    public void setData(List<ChatEntity> data) {
        this.data = data;
    }
}
