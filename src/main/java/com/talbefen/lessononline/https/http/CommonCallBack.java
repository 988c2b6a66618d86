package com.talbefen.lessononline.https.http;

/**
 * Reply of an Https request, called on the main thread: onSuccess with the reply body, or
 * onFailure with the cause and a message when the request failed or the status was not 2xx.
 */
public class CommonCallBack<T> {

    public void onSuccess(T result) {
    }

    public void onFailure(Throwable t, String errorMsg) {
    }
}
