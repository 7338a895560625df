/*
 * Mutable bag of the values SDK start-up needs: promotion channel id and name, game id, name and
 * app id, SDK key, server URL and a debug flag. Every string starts as "" rather than null, so
 * each string getter returns "" until its setter runs. Nothing here checks the values; they are
 * stored exactly as given.
 */
package com.bririnix.baselibrary.entity;

/**
 * 初始化需要的参数
 */

public class SdkInitParams {
    private String promotionId = "";    //推广渠道Id
    private String promotionName = "";  //推广渠道名称
    private String gameId = "";         //游戏id
    private String gameName = "";       //游戏名称
    private String gameAppId = "";      //游戏的appid
    private String sdkKey = "";         //SDK秘钥串
    private String sdkURL = "";         //SDK服务器地址
    /**
     * Starts true, so a caller who never calls setDebug(false) keeps debug mode on.
     */
    private boolean isDebug = true;     // true>debug  false>release

    /**
     * Prints all eight fields in declaration order, strings in single quotes, so a field left at
     * its default shows as ''.
     */
    @Override
    public String toString() {
        return "SdkInitParams{" +
                "promotionId='" + promotionId + '\'' +
                ", promotionName='" + promotionName + '\'' +
                ", gameId='" + gameId + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameAppId='" + gameAppId + '\'' +
                ", sdkKey='" + sdkKey + '\'' +
                ", sdkURL='" + sdkURL + '\'' +
                ", isDebug=" + isDebug +
                '}';
    }

    public String getGameAppId() {
        return gameAppId;
    }

    public void setGameAppId(String gameAppId) {
        this.gameAppId = gameAppId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * The setter is named without the is prefix but writes isDebug.
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getSdkURL() {
        return sdkURL;
    }

    public void setSdkURL(String sdkURL) {
        this.sdkURL = sdkURL;
    }
}
