package com.weldatra.open;

import com.weldatra.paysdk.action.SdkManager;
import com.weldatra.paysdk.callback.WapPayCallback;

/**
 * The pay screens' access to the current order, which SdkManager keeps, and the wap pay result callback.
 */
public class ApiCallback {
    /**
     * Only one callback is held; setting another replaces it.
     */
    public static WapPayCallback mWFTWapPayCallback;

    /**
     * Reads SdkManager on each call, so it follows whatever order is current.
     */
    public static OrderInfo order() {
        return SdkManager.getInstance().getOrderInfo();
    }

    public static void setWFTWapPayCallback(WapPayCallback callback) {
        mWFTWapPayCallback = callback;
    }
}
