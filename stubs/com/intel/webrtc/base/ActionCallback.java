// Stand-in for the Intel CS WebRTC client (not served on Maven Central): the callback through which conference and stream actions report their result.
package com.intel.webrtc.base;

public interface ActionCallback<T> {
    void onSuccess(T result);

    void onFailure(WoogeenException e);
}
