// A stand-in for the WeChat SDK's BaseResp: the answer that IWXAPI.handleIntent hands to
// IWXAPIEventHandler.onResp. getType() tells the kind (1 sign-in, 2 share, 5 pay) and errCode
// the outcome.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
