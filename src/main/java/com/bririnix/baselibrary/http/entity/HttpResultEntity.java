/*
 * Carries one request's outcome to IHttpResult: a status, an error code and the response text.
 */
package com.bririnix.baselibrary.http.entity;

/**
 * 网络请求结果:status 0成功 1失败;errorCode为失败时的HTTP状态码(无响应为-1)
 */
public class HttpResultEntity {
    /**
     * status has a setter but no getter here, so readers of this object see only errorCode and
     * resultStr.
     */
    private int status;
    private int errorCode;
    private String resultStr;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }
}
