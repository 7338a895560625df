package com.weldatra.paysdk.entity;

/**
 * The goods price and the price to pay after the discount, both in yuan.
 */
public class PayInfo {
    /**
     * Kept as text, not parsed, and shown as the original price in SelectPTBTypeDialog.
     */
    private String goodsPrice;
    private String payPrice;

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }
}
