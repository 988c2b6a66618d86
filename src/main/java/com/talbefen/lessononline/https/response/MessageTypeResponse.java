/*
 * Wraps a list of MessageTypeEntity named group; the getter returns the exact reference the setter
 * stored.
 */
package com.talbefen.lessononline.https.response;

import com.talbefen.lessononline.entity.MessageTypeEntity;
import java.util.List;

public class MessageTypeResponse {
    private List<MessageTypeEntity> group;

    public List<MessageTypeEntity> getGroup() {
        return group;
    }

    public void setGroup(List<MessageTypeEntity> group) {
        this.group = group;
    }
}
