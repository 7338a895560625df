package com.weldatra.paysdk.entity;

import java.io.Serializable;

/**
 * A wap pay order: the page to load, its pay type ("wx" sends the Referer) and the order id to query.
 */
public class WxOrderInfo implements Serializable {
    /**
     * Serializable so it can travel in an Intent or Bundle; every field must stay serializable, as
     * String is.
     */
    private String orderId;
    private String payType;
    private String url;
    private String referer;

    /**
     * There are no setters, so build a new object to change any field.
     */
    public WxOrderInfo(String orderId, String payType, String url, String referer) {
        this.orderId = orderId;
        this.payType = payType;
        this.url = url;
        this.referer = referer;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return payType;
    }

    public String getUrl() {
        return url;
    }

    public String getReferer() {
        return referer;
    }
}
