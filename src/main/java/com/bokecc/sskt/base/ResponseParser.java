/*
 * Turns server response bodies into checked JSON and RoomDomain objects. checkResult is the gate:
 * it parses the text and returns the object only when "result" is "OK", and throws ApiException
 * for anything else. parseRoomDomain runs that check first, then maps each element of the "data"
 * array through parseDispatchBean into a list that the RoomDomain receives. Malformed JSON or a
 * missing required key surfaces as JSONException rather than ApiException.
 */
package com.bokecc.sskt.base;

import android.text.TextUtils;

import com.bokecc.sskt.base.bean.CCDispatchBean;
import com.bokecc.sskt.base.bean.RoomDomain;
import com.bokecc.sskt.base.exception.ApiException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response响应结果过滤并解析为java对象
 */
class ResponseParser {

    /**
     * 检查返回值正确性
     * @param string Response返回值
     * @return
     * @throws JSONException
     * @throws ApiException
     */
    static JSONObject checkResult(String string) throws JSONException, ApiException {
        ParamChecks.requireNonNull(string, "string == null");

        JSONObject jsonObject = new JSONObject(string);
        // getString throws JSONException when "result" is absent, so such a body never reaches the
        // switch.
        String result = jsonObject.getString("result");

        // Matching is exact and case-sensitive; "ok" falls to the default branch.
        switch (result) {
            case "OK":
                return jsonObject;
            case "FAIL":
                // The message is taken from errorMsg, then string, then reason. For
                // {"result":"FAIL","reason":"x"} the message is "x", and if all three are empty
                // the raw body is the message.
                String errorMessage =  jsonObject.optString("errorMsg");
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage =  jsonObject.optString("string");
                }
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage =  jsonObject.optString("reason");
                }
                throw new ApiException(!TextUtils.isEmpty(errorMessage) ? errorMessage : string);
            default:
                // Any other result value gives a fixed message, and the raw body is not passed on.
                throw new ApiException("unknown error");
        }
    }

    /**
     * 解析返回值,并构建{@code RoomDomain}实例
     * @param string Response返回值
     * @return
     * @throws JSONException
     * @throws ApiException
     */
    static RoomDomain parseRoomDomain(String string) throws JSONException, ApiException {
        JSONObject jsonObject = checkResult(string);
        // "data" must be an array or a JSONException is thrown; an empty array yields a RoomDomain
        // with an empty list.
        JSONArray dispatchJSONArray = jsonObject.getJSONArray("data");
        ArrayList<CCDispatchBean> tempDispatchBean = new ArrayList<>();

        // Entries keep the server's order, and one bad entry aborts the whole parse.
        for (int i = 0; i < dispatchJSONArray.length(); i++) {
            CCDispatchBean mDispatchBean = parseDispatchBean(dispatchJSONArray.getJSONObject(i));
            tempDispatchBean.add( mDispatchBean );
        }

        RoomDomain roomDomain = new RoomDomain();
        roomDomain.setDispatchBean(tempDispatchBean);

        return roomDomain;
    }

    /**
     * 解析单条调度域名数据
     * @param jsonObject
     * @return
     * @throws JSONException
     */
    private static CCDispatchBean parseDispatchBean(JSONObject jsonObject) throws JSONException {
        // All three keys are required; is_abroad must be readable as an int.
        String domain = jsonObject.getString("domain");
        String areaCode = jsonObject.getString("area_code");
        int abroad = jsonObject.getInt("is_abroad");
        CCDispatchBean dispatchBean = new CCDispatchBean();
        dispatchBean.setAreaCode(areaCode);
        dispatchBean.setDomain(domain);
        dispatchBean.setAbroad(abroad);
        return dispatchBean;
    }

}
