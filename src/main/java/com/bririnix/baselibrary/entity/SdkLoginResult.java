/*
 * Carries the outcome of a login: an error code and message, plus the account, token, user id and
 * a map of login parameters. The three constructors differ only in how they set the code and
 * message. The other fields stay null until their setters run.
 */
package com.bririnix.baselibrary.entity;

import android.text.TextUtils;

import java.util.HashMap;

public class SdkLoginResult {
    /**
     * Starts at -1. Only the two-argument constructor and setErrorCode change it.
     */
    private int errorCode = -1;
    private String errorMesage;// 错误
    private String account;
    private String token;
    private String userId;
    /**
     * Null until setLoginParams runs. LoginRequest.post iterates this map, so a result passed
     * there needs it set first.
     */
    private HashMap<String, String> loginParams;

    /**
     * A null or empty message is stored as "", so this constructor never leaves the message null.
     * setErrorMesage, however, can store null later.
     */
    public SdkLoginResult(int errorCode, String errorMesage) {
        this.errorCode = errorCode;
        if (!TextUtils.isEmpty(errorMesage)) {
            this.errorMesage = errorMesage;
        } else {
            this.errorMesage = "";
        }
    }

    /**
     * Leaves errorCode at -1 and cleans the message the same way as the two-argument constructor.
     */
    public SdkLoginResult(String errorMesage) {
        if (!TextUtils.isEmpty(errorMesage)) {
            this.errorMesage = errorMesage;
        } else {
            this.errorMesage = "";
        }
    }

    /**
     * Keeps code -1 and stores the default login-failure text as the message.
     */
    public SdkLoginResult() {
        this.errorMesage = "登录失败";
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMesage(String errorMesage) {
        this.errorMesage = errorMesage;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getErrorMesage() {
        return errorMesage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public HashMap<String, String> getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(HashMap<String, String> loginParams) {
        this.loginParams = loginParams;
    }

    @Override
    public String toString() {
        return "SdkLoginResult{" +
                "errorCode=" + errorCode +
                ", errorMesage='" + errorMesage + '\'' +
                ", account='" + account + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", loginParams=" + loginParams +
                '}';
    }
}
