package com.bokecc.sskt.exception;

/**
 * A chat message that may not be sent (empty, too long, or the sender is gagged).
 */
public class ChatMsgIllegalException extends Exception {
    public ChatMsgIllegalException(String message) {
        super(message);
    }
}
