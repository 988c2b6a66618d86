// Stand-in for the CC video SDK (not served on Maven Central): error kinds of the vendor's video upload, each with its int value.
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
    NETWORK_ERROR(100),
    PROCESS_FAIL(101),
    INVALID_REQUEST(102);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
