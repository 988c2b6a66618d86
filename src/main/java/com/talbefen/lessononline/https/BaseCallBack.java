package com.talbefen.lessononline.https;

import com.alibaba.fastjson.JSONObject;
import com.talbefen.lessononline.https.http.CommonCallBack;

/**
 * Parses the raw string reply as a BaseResponse and passes its result, converted to clazz, to the
 * listener.
 */
public class BaseCallBack<T> extends CommonCallBack<String> {

    private BaseCallBackListener<T> callBackListener;
    private Class<T> clazz;


    public BaseCallBack(BaseCallBackListener<T> callBackListener, Class<T> clazz) {
        this.callBackListener = callBackListener;
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);

        try {
            BaseResponse baseResponse = JSONObject.parseObject(result, BaseResponse.class);
            // Only code "200" counts as success. Any other code goes to onError with the server's
            // message.
            if (baseResponse.getCode().equals("200")) {
                // The result must be a JSON object. A parse or cast failure is printed, and no
                // listener method is called.
                JSONObject object = (JSONObject) baseResponse.getResult();
                callBackListener.onSuccess(JSONObject.parseObject(object.toJSONString(), clazz));
            } else {
                callBackListener.onError(baseResponse.getCode(), baseResponse.getMessage());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, String errorMsg) {
        super.onFailure(t, errorMsg);
        // Transport failures report an empty error code.
        callBackListener.onError("", errorMsg);
    }

}
