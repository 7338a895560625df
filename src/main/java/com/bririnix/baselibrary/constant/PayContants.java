/*
 * Holds pay state for the whole process: a pay status flag plus the price and extend value stored
 * back from the server's order data. Callers share it through getInstance.
 */
package com.bririnix.baselibrary.constant;

/**
 * 渠道支付状态和服务器返回的订单信息
 */
public class PayContants {
    private static PayContants instance;
    /**
     * Stays 0 until setBackPropsPrice is called.
     */
    private int backPropsPrice;
    /**
     * Starts as an empty string rather than null.
     */
    private String backExtend = "";
    private boolean payStatus;

    public static PayContants getInstance() {
        if (instance == null) {
            synchronized (PayContants.class) {
                if (instance == null) {
                    instance = new PayContants();
                }
            }
        }
        return instance;
    }

    public int getBackPropsPrice() {
        return backPropsPrice;
    }

    public void setBackPropsPrice(int backPropsPrice) {
        this.backPropsPrice = backPropsPrice;
    }

    public String getBackExtend() {
        return backExtend;
    }

    public void setBackExtend(String backExtend) {
        this.backExtend = backExtend;
    }

    public boolean isPayStatus() {
        return payStatus;
    }

    public void setPayStatus(boolean payStatus) {
        this.payStatus = payStatus;
    }
}
