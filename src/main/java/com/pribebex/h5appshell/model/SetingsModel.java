/*
 * Process-wide settings store made of public static fields with defaults. Any code can read or
 * overwrite them at any time, with no locking, and each value lasts only as long as the process.
 */
package com.pribebex.h5appshell.model;

import java.util.ArrayList;
import java.util.List;

public class SetingsModel {
    //是否显示引导页
    public static boolean openGuidePage = false;
    //是否缓存游戏
    public static boolean openCache = false;
    //是否清除WebView缓存
    public static boolean clearCache = false;
    //是否開啟qq登錄跳轉
    public static boolean openQQJsLogin = false;
    //是否開啟微信登錄跳轉
    public static boolean openWeChatJsLogin = false;
    //是否开启游戏内支付
    public static boolean openAppPay = false;
    //版本号
    public static int Version = 0;

    //空包体状态码
    public static int Status = 0;

    //启动页剩余时间
    public static int StartPageTime = 0;

    //启动页面的显示URL
    public static String  StartPageURL;

    //CPS分包名称
    public static String Apply_Id;

    /**
     * Reference fields without initializers, such as GifURL and H5Game_URL, start as null, and
     * booleans like openGif and openMenu start false.
     */
    public static String GifURL;
    //是否显示Gif图
    public static boolean openGif;

    public static boolean openMenu;

    //是否横屏
    public static boolean landscapeScreen = false;
    //是否全屏
    public static boolean fullScreen = false;
    public static String H5Game_URL;

    //微信，QQ，微博
    public static boolean appShare = false;
    public static boolean openWeChatShare = false;
    public static boolean openQQShare = false;
    public static boolean openQzoneShare = false;
    public static boolean openMomentsShare = false;
    public static boolean openWeiboShare = false;

    //微信appid，微信SECRET
    public static String WeChat_AppId;
    public static String WeChat_AppSecret;
    //QQ appid，QQ appkey
    public static String QQ_AppId;
    public static String QQ_AppKey;
    public static String Sina_AppKey;
    public static String Sina_AppSecret;
    public static String Sina_Callback;
    /**
     * Raw List shared by every caller; it starts empty and accepts any element type.
     */
    public static List listGuideURL  = new ArrayList();
    /**
     * Stored as display text rather than a number, defaulting to "0M".
     */
    public static  String FileSize = "0M";//包体大小

    public static  boolean getDeviceIMEI = false;
    public static  boolean getChannelInfo = false;

    public static String  DownLoadUrl;
    public static boolean openSDK = false;
}
