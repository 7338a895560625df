// A stand-in for the WeChat SDK's BaseReq: the common type of the requests that IWXAPI.sendReq
// takes (SendAuth.Req, SendMessageToWX.Req, PayReq). It carries nothing itself; each request's
// toString() is the line that the stand-in sendReq logs.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
