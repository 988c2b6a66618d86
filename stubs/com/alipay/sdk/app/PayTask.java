// Stand-in for the Alipay SDK (not served on Maven Central): no payment can be made; payV2 answers at once with resultStatus "6001" (cancelled), never paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Returns resultStatus "6001", an empty result and a memo saying payment is not available. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment is not available");
        return result;
    }
}
