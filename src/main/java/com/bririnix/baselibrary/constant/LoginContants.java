/*
 * Holds channel login state for the whole process: a login status flag, the user id and account,
 * extra login parameters and a repeat-create flag. Every caller shares one instance, created on
 * first use, and the fields are read and written without synchronization.
 */
package com.bririnix.baselibrary.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道登录状态和用户信息
 */
public class LoginContants {
    private static LoginContants instance;
    private boolean loginStatus;
    private String userId;
    private String account;
    /**
     * The map is final and getLoginParams returns it by reference, so callers put entries straight
     * into it. It lives as long as the singleton does.
     */
    private final Map<String, String> loginParams = new HashMap<>();
    private boolean mRepeatCreate;

    public static LoginContants getInstance() {
        if (instance == null) {
            synchronized (LoginContants.class) {
                if (instance == null) {
                    instance = new LoginContants();
                }
            }
        }
        return instance;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * 渠道登录参数(如channel_uid),支付请求会带上
     */
    public Map<String, String> getLoginParams() {
        return loginParams;
    }

    public boolean ismRepeatCreate() {
        return mRepeatCreate;
    }

    public void setmRepeatCreate(boolean mRepeatCreate) {
        this.mRepeatCreate = mRepeatCreate;
    }
}
