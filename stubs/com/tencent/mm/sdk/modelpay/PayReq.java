// A stand-in for the WeChat SDK's PayReq: the pay request built from the server's prepay order.
// The stand-in sendReq only logs it; nothing is paid.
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
    public String toString() {
        return "PayReq appId=" + appId + " partnerId=" + partnerId + " prepayId=" + prepayId
                + " nonceStr=" + nonceStr + " timeStamp=" + timeStamp
                + " packageValue=" + packageValue + " sign=" + sign;
    }
}
