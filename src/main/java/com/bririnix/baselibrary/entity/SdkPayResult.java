/*
 * Pay result handed to ISdkPayListener through XGApi.payCallBack: an error code that starts at -1,
 * plus a message.
 */
package com.bririnix.baselibrary.entity;

import android.text.TextUtils;

public class SdkPayResult {
    private int errorCode = -1;
    private String errorMesage;// 错误

    /**
     * TextUtils.isEmpty turns a null or empty message into "". The no-argument constructor sets a
     * default pay-failure text instead.
     */
    public SdkPayResult(String errorMesage) {
        this.errorMesage = TextUtils.isEmpty(errorMesage) ? "" : errorMesage;
    }

    public SdkPayResult() {
        this.errorMesage = "支付失败";
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMesage(String errorMesage) {
        this.errorMesage = errorMesage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // The message has no getter, so toString is the only way its text leaves the object.
        return "SdkPayResult{" +
                "errorCode=" + errorCode +
                ", errorMesage='" + errorMesage + '\'' +
                '}';
    }
}
