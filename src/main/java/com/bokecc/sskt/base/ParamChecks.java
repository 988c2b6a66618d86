package com.bokecc.sskt.base;

/**
 * Argument checks shared by the atlas client and the response parser.
 */
public final class ParamChecks {

    private ParamChecks() {
    }

    public static void requireNonNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }
}
