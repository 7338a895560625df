/*
 * Mutable holder for a platform-coin request: zone id, props name, coin count, an account-switch
 * flag and extra player info. Each field has a getter and setter, and toString prints them all.
 */
package com.bririnix.baselibrary.entity;

/**
 * 平台币信息
 */

public class PlatformCoin {
    private String zoneId = "1";    //分区id 游戏有分区的话,必须手动赋值,否则默认为1
    private String propsName;  //	TEXT	道具名称
    /**
     * Starts at 0, and setCoinNumber does no range check, so zero or negative counts are stored as
     * given.
     */
    private int coinNumber = 0;  //	INT	平台币数量
    /**
     * Read through isCanChange and written through setCanChange, which drop the field's is prefix.
     */
    private boolean isCanChange = false;  //	是否支持切换账号
    private String extrainfo; //	TEXT	玩家扩展信息

    public int getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }

    public boolean isCanChange() {
        return isCanChange;
    }

    public void setCanChange(boolean canChange) {
        isCanChange = canChange;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getExtrainfo() {
        return extrainfo;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }

    public String getPropsName() {
        return propsName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    /**
     * Strings are wrapped in single quotes, so an unset propsName or extrainfo prints as 'null'.
     */
    @Override
    public String toString() {
        return "PlatformCoin{" +
                "zoneId='" + zoneId + '\'' +
                ", propsName='" + propsName + '\'' +
                ", coinNumber=" + coinNumber +
                ", isCanChange=" + isCanChange +
                ", extrainfo='" + extrainfo + '\'' +
                '}';
    }
}
