/*
 * Plain mutable holder of seven string settings for a game's SDK access. Each getter returns the
 * last value set, or null, and nothing here checks or links the fields.
 */
package com.evretro.official.vo;

/**
 * 游戏接入信息：appId、appKey、gameId 由游戏填写，渠道号、子渠道号、推广码和 SDK 版本在初始化时写入。
 */
public class AppInfo {
    /**
     * Every field starts as null, so readers must cope with values that have not been filled in
     * yet.
     */
    private String appId;
    private String appKey;
    private String gameId;
    private String channel;
    private String subChannel;
    private String cps;
    private String sdkVersion;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getCps() {
        return cps;
    }

    public void setCps(String cps) {
        this.cps = cps;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
