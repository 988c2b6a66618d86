package com.bokecc.sskt.base.exception;

/**
 * A stream could not be created or used.
 */
public class StreamException extends Exception {
    public StreamException(String message) {
        super(message);
    }
}
