// Stand-in for RongCloud IM (not served on Maven Central): one text message of a conversation, as RongIMClient fetches it.
package io.rong.imlib.model;

public class Message {

    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final String content;
    private final long sentTime;

    public Message(int messageId, Conversation.ConversationType conversationType, String targetId,
                   String senderUserId, String content, long sentTime) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    /**
     * Gives plain text here, while RongCloud's Message returns a MessageContent object from
     * getContent.
     */
    public String getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
