package com.weldatra.paysdk.action;

import com.weldatra.open.PayCallback;

/**
 * The pay flow's access to the pay callback, which SdkManager keeps.
 */
public class PayManager {
    private static PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Returns whatever SdkManager holds at call time; nothing is cached here.
     */
    public PayCallback getPayCallback() {
        return SdkManager.getInstance().getPayCallback();
    }
}
