package com.bokecc.sskt.exception;

/**
 * A server reply whose result is not "OK".
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
