// Stand-in for the Intel CS WebRTC client (not served on Maven Central): the error passed to ActionCallback.onFailure.
package com.intel.webrtc.base;

public class WoogeenException extends Exception {
    public WoogeenException(String message) {
        super(message);
    }
}
