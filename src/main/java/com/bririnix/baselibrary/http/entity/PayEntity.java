/*
 * Data shape for the pay response: a status string and an error message, both readable. toString
 * prints both.
 */
package com.bririnix.baselibrary.http.entity;

/**
 * 支付请求结果
 */
public class PayEntity {
    /**
     * status is text, so checks on it compare strings.
     */
    private String status;
    private String errorMsg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "PayEntity{" +
                "status='" + status + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
