/*
 * Data shape for the channel init response: a status string, whether login and pay are enabled,
 * and an error message. toString prints every field.
 */
package com.bririnix.baselibrary.http.entity;

/**
 * 渠道状态(初始化)请求结果
 */
public class InitEntity {
    /**
     * status is kept as a string, not a number, so checks on it must compare text.
     */
    private String status;
    /**
     * Both flags are false until they are set.
     */
    private boolean loginStatus;
    private boolean payStatus;
    private String errorMsg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public boolean isPayStatus() {
        return payStatus;
    }

    public void setPayStatus(boolean payStatus) {
        this.payStatus = payStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "InitEntity{" +
                "status='" + status + '\'' +
                ", loginStatus=" + loginStatus +
                ", payStatus=" + payStatus +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
