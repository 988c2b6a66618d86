package com.bokecc.sskt.base.exception;

/**
 * A Serving reply whose result is not "OK".
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
