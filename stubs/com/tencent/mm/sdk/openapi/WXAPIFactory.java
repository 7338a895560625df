// A stand-in for the WeChat SDK's WXAPIFactory and its IWXAPI, a sign-in, pay and share service
// that is not rebuilt. sendReq starts no other app and pays nothing: it logs one line under the
// tag "WXAPI" ("sendReq appId=<id> " + the request's type and fields) and returns true.
// handleIntent reads an answer from the intent's extras, in this stand-in's own format:
//   "_wx_type"    int     1 sign-in (SendAuth.Resp), 2 share (SendMessageToWX.Resp), 5 pay (PayResp)
//   "_wx_errCode" int     BaseResp.errCode, 0 (ERR_OK) when absent
//   "_wx_code"    String  SendAuth.Resp.code, for type 1
// and hands the answer to handler.onResp. An intent without "_wx_type", or with another value,
// calls nothing and returns false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored, so no signature check happens as in WeChat's.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(appId);
    }

    private static class StandInApi implements IWXAPI {
        private String appId;

        StandInApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.i("WXAPI", "sendReq appId=" + appId + " " + req);
            // True even with no WeChat installed, where WeChat's sendReq gives false.
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("_wx_type")) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra("_wx_type", 0)) {
                case 1:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("_wx_code");
                    resp = auth;
                    break;
                case 2:
                    resp = new SendMessageToWX.Resp();
                    break;
                case 5:
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra("_wx_errCode", BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
