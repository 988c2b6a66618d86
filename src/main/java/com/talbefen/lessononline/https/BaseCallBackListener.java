/*
 * Receives either the typed result or an error code and message for one request.
 */
package com.talbefen.lessononline.https;

public interface BaseCallBackListener<T> {

    /**
     * 成功返回
     */
     void onSuccess(T data);

    /**
     * 错误返回
     */
     void onError(String code, String errorMessage);
}
