/*
 * Sends a WeChat authorization request with scope snsapi_userinfo, using the app id from
 * SetingsModel. It then finishes at once and shows no UI of its own.
 */
package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pribebex.h5appshell.model.SetingsModel;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 发起微信授权登录，结果由WXEntryActivity接收
 */
public class WeChatLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, SetingsModel.WeChat_AppId, true);
        // The app is registered with WeChat under the same id before sendReq is called.
        api.registerApp(SetingsModel.WeChat_AppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns the state value with its response, so the receiver can match the response
        // to this request.
        req.state = "h5shell_login";
        api.sendReq(req);
        finish();
    }
}
