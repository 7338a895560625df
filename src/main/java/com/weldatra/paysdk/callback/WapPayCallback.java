package com.weldatra.paysdk.callback;

/**
 * Hears the wap pay result from MCWapPayActivity: "0" paid, "1" not paid.
 */
public interface WapPayCallback {
    /**
     * The code is a String, so test it with "0".equals(code) for paid.
     */
    void onResult(String code);
}
