/*
 * Plain data holder for three groups of statistics settings, with getters and setters that do no
 * checking. BaseApplication reads the TT and RY fields; it does not read the BD pair.
 */
package com.pribebex.h5appshell.entity;

public class StatisticsBean {
    //头条统计
    private String TTname;
    private String TTChannel;
    /**
     * Kept as a String; BaseApplication parses it to an int and treats anything unparseable, or 0,
     * as no config.
     */
    private String TTid;
    //热云统计
    private String RYKey;
    private String RYChannel;
    //百度统计
    private String BDAppKey;
    private String BDAppId;

    public String getTTname() {
        return TTname;
    }

    public void setTTname(String TTname) {
        this.TTname = TTname;
    }

    public String getTTChannel() {
        return TTChannel;
    }

    public void setTTChannel(String TTChannel) {
        this.TTChannel = TTChannel;
    }

    public String getRYKey() {
        return RYKey;
    }

    public void setRYKey(String RYKey) {
        this.RYKey = RYKey;
    }

    public String getRYChannel() {
        return RYChannel;
    }

    public void setRYChannel(String RYChannel) {
        this.RYChannel = RYChannel;
    }

    public String getBDAppKey() {
        return BDAppKey;
    }

    public void setBDAppKey(String BDAppKey) {
        this.BDAppKey = BDAppKey;
    }

    public String getTTid() {
        return TTid;
    }

    public void setTTid(String TTid) {
        this.TTid = TTid;
    }

    public String getBDAppId() {
        return BDAppId;
    }

    public void setBDAppId(String BDAppId) {
        this.BDAppId = BDAppId;
    }
}
