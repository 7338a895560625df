package com.weldatra.paysdk.entity;

/**
 * The user's platform-coin balances: the plain one and the discounted one.
 */
public class PtbBalanceInfo {
    private float balance;
    private float discountedBalance;

    /**
     * Filled by OrderQueryRequest; a missing value arrives as NaN, since optDouble defaults to
     * NaN.
     */
    public PtbBalanceInfo(float balance, float discountedBalance) {
        this.balance = balance;
        this.discountedBalance = discountedBalance;
    }

    public float getBalance() {
        return balance;
    }

    public float getDiscountedBalance() {
        return discountedBalance;
    }
}
