/*
 * Static holders for third-party login state: the QQ flag, openid and token, plus the WeChat flag
 * and SendAuth response, shared process-wide.
 */
package com.pribebex.h5appshell.model;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class ThirdLoginModel {
    //是否QQ登录
    public static Boolean isQQLogin = false;
    //QQ的openid
    public static String QQ_openId;

    public static String QQ_accessToken;

    //是否微信登
    public static Boolean isWeChatLogin = false;

    //微信的code
    public static SendAuth.Resp resp = null;
}
