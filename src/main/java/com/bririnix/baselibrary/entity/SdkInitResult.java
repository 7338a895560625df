/*
 * Init result handed to ISdkInitListener: an error code that starts at -1, plus a message.
 */
package com.bririnix.baselibrary.entity;

import android.text.TextUtils;

public class SdkInitResult {
    private int errorCode = -1;
    private String errorMesage;// 错误

    /**
     * A null or empty message becomes "". The no-argument constructor uses a default failure text
     * instead.
     */
    public SdkInitResult(String errorMesage) {
        this.errorMesage = TextUtils.isEmpty(errorMesage) ? "" : errorMesage;
    }

    public SdkInitResult() {
        this.errorMesage = "初始化失败";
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
}
