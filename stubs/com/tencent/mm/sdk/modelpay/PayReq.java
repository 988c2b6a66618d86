// Stand-in for the WeChat SDK (not served on Maven Central): a WeChat Pay request (type 5) with the prepay fields from the server.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return PayResp.TYPE_PAY;
    }
}
