package com.weldatra.paysdk.entity;

/**
 * The server's answer to a platform-coin payment: status "1" paid, with its trade number.
 */
public class PayResult {
    /**
     * Kept as text, so compare with "1", not the number 1; missing fields are empty strings.
     */
    private String status;
    private String message;
    private String tradeNo;

    public PayResult(String status, String message, String tradeNo) {
        this.status = status;
        this.message = message;
        this.tradeNo = tradeNo;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
