package com.bokecc.sskt.exception;

/**
 * The SDK or the room was used before it was initialised or joined.
 */
public class InitializeException extends RuntimeException {
    public InitializeException(String message) {
        super(message);
    }
}
