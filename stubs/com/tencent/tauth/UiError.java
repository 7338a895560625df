// A stand-in for the QQ open SDK's UiError: the failure that IUiListener.onError receives.
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;

    /**
     * The QQ open SDK's UiError also carries an errorDetail; this stub's does not.
     */
    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage;
    }
}
