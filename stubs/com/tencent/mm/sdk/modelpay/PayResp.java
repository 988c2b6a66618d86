// Stand-in for the WeChat SDK (not served on Maven Central): the answer to a WeChat Pay request (type 5).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public static final int TYPE_PAY = 5;

    public String prepayId;

    @Override
    public int getType() {
        return TYPE_PAY;
    }
}
