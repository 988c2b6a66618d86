package com.bokecc.sskt.base;

/**
 * Result of an atlas client action: the value on success, or an error code (257 conference, 258 stream type,
 * 259 camera, 260 server request, 261 output URL, 262 publish or live state) and its message.
 */
public interface CCAtlasCallBack<T> {
    void onSuccess(T t);

    void onFailure(int errCode, String errMsg);
}
