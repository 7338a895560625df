/*
 * Data holder the game fills to describe one item to buy: its name, price, extend text,
 * description and game server. It is passed in through XGApi.pay.
 */
package com.bririnix.baselibrary.entity;

/**
 * 游戏道具(支付)信息
 */
public class GamePropsInfo {
    private String propsName;   //道具名称
    /**
     * The price is an int; its unit is chosen by the caller and is not checked here.
     */
    private int propsPrice;     //道具价格
    private String extend;      //扩展信息
    private String propsDesc;   //道具描述
    private String gameServer;  //区服

    public String getPropsName() {
        return propsName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public int getPropsPrice() {
        return propsPrice;
    }

    public void setPropsPrice(int propsPrice) {
        this.propsPrice = propsPrice;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * propsDesc can be set but has no getter in this class.
     */
    public void setPropsDesc(String propsDesc) {
        this.propsDesc = propsDesc;
    }

    public String getGameServer() {
        return gameServer;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }
}
