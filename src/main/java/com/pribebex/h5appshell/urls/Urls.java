/*
 * Builds each server endpoint address by appending a fixed path name to WelcomeActivity.URL.
 */
package com.pribebex.h5appshell.urls;

import com.pribebex.h5appshell.activity.WelcomeActivity;

/**
 * 服务器接口地址，建立在清单文件h5appshell_url（WelcomeActivity.URL）之上
 */
public class Urls {
    //在线配置
    public static String GetSetings;
    //token自动登录
    public static String tokenLogin;
    //微信登录
    public static String WeChatLogin;
    //QQ登录
    public static String QQLogin;
    //上传语音
    public static String upLoadRecord;

    /**
     * 读取服务器地址后生成各接口地址
     */
    public static void init() {
        // These fields stay null until init runs. If WelcomeActivity.URL is still null when init
        // runs, Java string concatenation gives a base of the text "null".
        GetSetings = WelcomeActivity.URL + "getSettings";
        tokenLogin = WelcomeActivity.URL + "tokenLogin";
        WeChatLogin = WelcomeActivity.URL + "weChatLogin";
        QQLogin = WelcomeActivity.URL + "qqLogin";
        upLoadRecord = WelcomeActivity.URL + "upLoadRecord";
    }
}
