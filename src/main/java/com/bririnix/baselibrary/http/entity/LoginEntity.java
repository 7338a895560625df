/*
 * Data shape for the channel login response: status, error message, account and user id. The
 * account and user id match the fields that LoginContants stores.
 */
package com.bririnix.baselibrary.http.entity;

/**
 * 渠道登录请求结果
 */
public class LoginEntity {
    /**
     * status is a string, so checks on it compare text.
     */
    private String status;
    private String errorMsg;
    private String account;
    private String userId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * errorMsg can only be written here; its value is visible only through toString.
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "LoginEntity{" +
                "status='" + status + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", account='" + account + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
