package com.weldatra.paysdk.entity;

/**
 * Which pay types the game offers: two is Alipay, one is wap pay.
 */
public class PayConfig {
    private boolean oneAvailable;
    private boolean twoAvailable;

    /**
     * PayConfigRequest passes wap for one and alipay for two, each true only when the value is 1.
     */
    public PayConfig(boolean oneAvailable, boolean twoAvailable) {
        this.oneAvailable = oneAvailable;
        this.twoAvailable = twoAvailable;
    }

    public boolean isOneAvailable() {
        return oneAvailable;
    }

    public boolean isTwoAvailable() {
        return twoAvailable;
    }
}
