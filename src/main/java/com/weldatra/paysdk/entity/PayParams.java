package com.weldatra.paysdk.entity;

/**
 * The server's answer to an Alipay order: the order string for PayTask, or the error message.
 */
public class PayParams {
    private String orderInfo;
    private String errorMsg;

    /**
     * OrderRequest fills both from the reply; a missing field becomes an empty string, not null.
     */
    public PayParams(String orderInfo, String errorMsg) {
        this.orderInfo = orderInfo;
        this.errorMsg = errorMsg;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
