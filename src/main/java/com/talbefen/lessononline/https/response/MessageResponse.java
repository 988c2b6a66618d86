/*
 * Wraps a list of MessageEntity named list; the getter returns the exact reference the setter
 * stored.
 */
package com.talbefen.lessononline.https.response;

import com.talbefen.lessononline.entity.MessageEntity;
import java.util.List;

public class MessageResponse {
    private List<MessageEntity> list;

    public List<MessageEntity> getList() {
        return list;
    }

    public void setList(List<MessageEntity> list) {
        this.list = list;
    }
}
