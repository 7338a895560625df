// A stand-in for the WeChat SDK's PayResp: the pay answer (type 5) that WXPayEntryActivity reads
// through BaseResp.errCode.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return 5;
    }
}
