/*
 * Holds shared keys and codes: preference names for stored login data, integer codes for login,
 * share, pay and float-menu actions, and regex patterns for account, phone and QQ input.
 */
package com.pribebex.h5appshell.entity;

public class Constant {

    public final static String PRE_NAME = "userInfo";//储存用户本地信息标识
    public final static String PLAYPAY = "playpay";//储存是否应用内支付标识
    public final static String CUSTOMER = "account";//用户账号
    public final static String PASSWORD = "password";
    public final static String LOGIN = "type";//登录类型
    //设备码
    public static String OAID = "";
    public final static String ADD_GAME = "add";
    public final static String ADD_GAME2 = "jian"; //对应游戏加减悬浮按钮

    public final static String LAYOUT_PARAMS = "gv";
    public final static int HTTP_POST_SUCESS = 1;
    public final static int HTTP_POST__FAIL = 2;
    /**
     * Accepts 8 to 15 letters, digits or underscores, e.g. "user_0001"; "a1b2" fails as too short.
     */
    public static final String REGULAR_ACCOUNT = "^[a-zA-Z0-9_]{8,15}$";
    public static final String  REGULAR_PHONENUMBER = "^1[0-9]{10}$";
    /**
     * 5 to 15 digits with a nonzero first digit; unlike the two above it has no ^ and $ anchors.
     */
    public static final String  REGULAR_QQNUMBER = "[1-9][0-9]{4,14}";

    public final static String SAVEPWD = "savepwd";//保存登录密码

    //以下是登录注册标识
    public final static int LOGIN_MESSAGE = 1;
    public final static int SHARE_MESSAGE = 2;
    public final static int PAY_MESSAGE = 3;

    /*
    * 以下是悬浮菜单的点击标识
     */
    public final static int FLOAT_REFRESH = 4;
    public final static int FLOAT_BACK = 5;
    public final static int FLOAT_LOGIN = 6;
    /**
     * The auth and share codes reuse 1 to 3, the same values as LOGIN, SHARE and PAY_MESSAGE, so a
     * receiver must tell them apart by context.
     */
    public final static int MSG_AUTH_COMPLETE = 0X001;

    public final static int  MSG_AUTH_ERROR = 0X002;
    public final static int  MSG_AUTH_CANCEL = 0X003;
    public final static int  MSG_SHARE_SUCCESS = 0X001;
    public final static int MSG_SHARE_CANCEL = 0x003;
    public final static int MSG_SHARE_ERROR = 0X002;
}
