package com.talbefen.lessononline.https;

/**
 * Result of an HttpRequests call, delivered on the main thread: requestObj with the parsed reply,
 * requestFail with the error message when the request itself failed.
 */
public abstract class RequestCallBack<T> {

    public abstract void requestObj(T obj);

    public abstract void requestFail(String info);
}
