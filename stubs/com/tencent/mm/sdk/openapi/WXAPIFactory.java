// Stand-in for the WeChat SDK (not served on Maven Central): WeChat is never reachable: nothing is installed, sendReq sends nothing and returns false, and a result screen is told the payment failed (errCode -2), never paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new UnavailableWXAPI();
    }

    private static class UnavailableWXAPI implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        /** Any intent reaching a result screen is answered as a cancelled payment. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ERR_USER_CANCEL;
            resp.errStr = "WeChat Pay is not available";
            handler.onResp(resp);
            return true;
        }
    }
}
