/*
 * Receives the WeChat SDK callback for login authorization and for sharing, turns each result into
 * shared state or an event, then closes itself. onCreate and onNewIntent both pass the incoming
 * intent to the SDK, which calls back into onResp. A login denial or cancel posts an EventBusBean
 * with what = 1. A successful login posts nothing and instead fills the static fields of
 * ThirdLoginModel. Share results post what = 2 with a shareCallback code, and one bean instance is
 * reused for every post from this activity.
 */
package com.pribebex.h5game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.model.ThirdLoginModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信授权与分享回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    private IWXAPI mWeixinAPI;      //微信api
    private EventBusBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = new EventBusBean();
        // The third argument turns on the SDK's app signature check for this API instance.
        mWeixinAPI = WXAPIFactory.createWXAPI(this, SetingsModel.WeChat_AppId, true);
        mWeixinAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest callback intent rather than the one
        // that first launched the activity.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat are ignored; only responses drive this activity.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 1: 授权登录, 2: 分享
        if(resp.getType() == 1){
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.e("微信登录", "拒绝");
                    ThirdLoginModel.isWeChatLogin = false;
                    bean.what = 1;
                    bean.msg = "微信登录拒绝";
                    EventBus.getDefault().post(bean);
                    finish();
                    break;

                case BaseResp.ErrCode.ERR_OK:
                    SendAuth.Resp mResp = (SendAuth.Resp) resp;
                    if (mResp != null) {
                        Log.e(TAG + "微信登录成功", "," + "微信用户code = ***");
                        // Success marks WeChat as the active third-party login and clears the QQ
                        // flag, so at most one provider is flagged. The response, which carries
                        // the auth code, is stored in ThirdLoginModel.resp rather than posted on
                        // EventBus.
                        ThirdLoginModel.isWeChatLogin = true;
                        ThirdLoginModel.isQQLogin = false;
                        ThirdLoginModel.resp = mResp;
                        finish();
                    }
                    Log.e("微信登录", "ERR_OK");
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.e("微信登录", "取消");
                    ThirdLoginModel.isWeChatLogin = false;
                    bean.what = 1;
                    bean.msg = "微信登录取消";
                    EventBus.getDefault().post(bean);
                    finish();
                    break;

                // Any other login code, such as a failed send (-3), is only logged, and the
                // activity still closes through the finish call at the end of onResp.
                default:
                    Log.e("微信登录", "default");
                    break;
            }
        } else if (resp.getType() == 2) {
            Log.e("微信分享回调：",resp.errCode+"");
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    bean.what = 2;
                    bean.msg = "微信分享成功!";
                    // shareCallback encodes the outcome as 1 for success, 2 for denied and 3 for
                    // cancelled, while what = 2 separates share results from login results (what =
                    // 1) on the same bus.
                    bean.shareCallback = 1;
                    EventBus.getDefault().post(bean);
                    Log.e(TAG, "微信分享成功");
                    finish();
                    break;

                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    bean.what = 2;
                    bean.msg = "微信分享失败";
                    bean.shareCallback = 2;
                    EventBus.getDefault().post(bean);
                    Log.e(TAG, "微信分享失败");
                    finish();
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    bean.what = 2;
                    bean.msg = "微信分享取消";
                    bean.shareCallback = 3;
                    EventBus.getDefault().post(bean);
                    Log.e(TAG, "微信分享取消");
                    finish();
                    break;
            }
            finish();
        }
        // Every path through onResp reaches this call, so the activity never stays open after a
        // response, whatever its type or code.
        finish();
    }

    @Override
    protected void onRestart() {
        Log.e("onRestart","执行了");
        super.onRestart();
        // Coming back to this activity after it was stopped closes it at once, so it does not
        // linger when the user navigates back.
        finish();
    }
}
