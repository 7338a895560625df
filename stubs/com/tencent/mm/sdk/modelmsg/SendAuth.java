// A stand-in for the WeChat SDK's SendAuth: the sign-in request (scope, state) and its answer
// (the code that the app's server trades for the user), both of type 1.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public String toString() {
            return "SendAuth.Req scope=" + scope + " state=" + state;
        }
    }

    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return 1;
        }
    }
}
