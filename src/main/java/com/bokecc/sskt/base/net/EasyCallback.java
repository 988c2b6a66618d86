package com.bokecc.sskt.base.net;

/**
 * Result of an enqueued call. Both methods run on the client's worker thread, not the main thread.
 * onResponse gets every 2xx reply; transport errors and other status codes go to onFailure.
 */
public interface EasyCallback {
    void onResponse(EasyCall call, EasyResponse response);

    void onFailure(EasyCall call, Throwable t);
}
