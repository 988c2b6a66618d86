package com.talbefen.lessononline.https;

/**
 * The envelope of every reply: {code, message, result}. code "200" is success; result is left
 * as fastjson parsed it (a JSONObject for an object).
 */
public class BaseResponse {

    private String code;
    private String message;
    private Object result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
