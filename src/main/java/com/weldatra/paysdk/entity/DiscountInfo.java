package com.weldatra.paysdk.entity;

/**
 * The user's discount for this game: type 0 none, 1 and 2 a discount (in tenths, 10 = full price).
 */
public class DiscountInfo {
    private int type;
    /**
     * 10 means full price and 8 means 80% of it; DiscountRequest uses 10 when the field is absent.
     */
    private float discount;

    public DiscountInfo(int type, float discount) {
        this.type = type;
        this.discount = discount;
    }

    public int getType() {
        return type;
    }

    public float getDiscount() {
        return discount;
    }
}
