/*
 * Plain holder for one order. Some getters differ in name from their setters: getGoodsPriceYuan
 * reads amount, and getServerName reads gameServerId.
 */
package com.weldatra.open;

/**
 * The game's order for MCApi.pay: product, price in yuan, game server and the extra info handed back to the game.
 */
public class OrderInfo {
    private String productName;
    /**
     * Whole yuan, returned as text by getGoodsPriceYuan, so 6 becomes "6".
     */
    private int amount;
    private String extendInfo;
    private String gameServerId;
    private String productDesc;
    /**
     * getRoleName returns this initial value, since nothing in this class changes it.
     */
    private String roleName = "";

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getGoodsPriceYuan() {
        return String.valueOf(amount);
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getServerName() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleName() {
        return roleName;
    }
}
