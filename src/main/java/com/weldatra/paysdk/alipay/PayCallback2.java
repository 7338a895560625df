package com.weldatra.paysdk.alipay;

/**
 * Hears whether a platform-coin recharge (AlipayManager.startRecharge) went through.
 */
public interface PayCallback2 {
    /**
     * true only when the recharge went through; any failure gives false.
     */
    void onResult(boolean success);
}
