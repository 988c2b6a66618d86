/*
 * Turns a raw string HTTP callback into a typed listener call. On success it parses the body as an
 * envelope. A code of "200" has its result converted into the requested class and passed to
 * onSuccess. Any other code is passed with its message to onError. Transport failures reach
 * onError with an empty code.
 */
package com.talbefen.lessononline.https;

import com.alibaba.fastjson.JSONObject;
import com.talbefen.lessononline.https.http.CommonCallBack;

public class BaseCallBack<T> extends CommonCallBack<String> {

    private BaseCallBackListener<T> callBackListener;
    /**
     * Target class for the result object; it drives the second parse below.
     */
    private Class<T> clazz;


    public BaseCallBack(BaseCallBackListener<T> callBackListener, Class<T> clazz) {
        this.callBackListener = callBackListener;
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        // Marks that the listener has already been called, so an exception thrown from inside the
        // listener is not followed by a second onError.
        boolean answered = false;
        try {
            BaseResponse baseResponse = JSONObject.parseObject(result, BaseResponse.class);
            // A response with no code throws here and ends in onError with an empty code and the
            // exception's message.
            if (baseResponse.getCode().equals("200")) {
                // The result must be a JSON object. A parse or cast failure is printed and reported
                // through onError with an empty error code; the listener's own failures are only
                // printed.
                JSONObject object = (JSONObject) baseResponse.getResult();
                // The result is turned back into JSON text and parsed again so the parser maps it
                // onto clazz rather than leaving a generic JSON object.
                T response = JSONObject.parseObject(object.toJSONString(), clazz);
                answered = true;
                callBackListener.onSuccess(response);
            } else {
                answered = true;
                callBackListener.onError(baseResponse.getCode(), baseResponse.getMessage());
            }
        }catch (Exception e){
            e.printStackTrace();
            if (!answered) {
                callBackListener.onError("", e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Throwable t, String errorMsg) {
        super.onFailure(t, errorMsg);
        // The listener sees an empty code and the message supplied by the transport layer.
        callBackListener.onError("", errorMsg);
    }

}
