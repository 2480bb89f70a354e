/*
 * Carries the device, app and channel details sent at start-up: identifiers for the device and
 * install, the game, app and channel it belongs to, screen, network and version strings, and a
 * time value. Every field is a String with a plain getter and setter, and nothing is checked or
 * converted here, so any field left unset stays null.
 */
package com.evretro.official.dto;

/**
 * 初始化
 */
public class InitializeRequest extends BaseRequest {
    private String uuid;
    private String model;
    private String other;
    /**
     * Spelled with a capital W, and the accessors follow it as getNetWork and setNetWork. If
     * filled from AndroidUtil.getNetType, the value is wifi, mobile, none or the system's own type
     * name.
     */
    private String netWork;
    private String channel;
    private String gameId;
    /**
     * If filled from AndroidUtil.getScreenSize, the value reads width*height, e.g. 1080*1920.
     */
    private String screen;
    private String appId;
    /**
     * If built with AndroidUtil.getCurrentTime, this is whole seconds (milliseconds divided by
     * 1000), so 12345678 ms arrives as 12345.
     */
    private String time;
    private String idfa;
    private String packageVersion;
    private String systemName;
    /**
     * AndroidUtil.getDeviceId returns an empty string rather than null when the system refuses or
     * has no id, so an empty value here need not mean the field was never set.
     */
    private String imei;
    private String idfv;
    private String subChannel;
    private String device;
    private String sdkVersion;
    private String packageName;
    private String cps;
    private String androidId;
    /**
     * AndroidUtil.getLocalMac substitutes the fixed string 02:00:00:00:00:00 when no address is
     * read, so that literal can appear here instead of a real address.
     */
    private String mac;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getNetWork() {
        return netWork;
    }

    public void setNetWork(String netWork) {
        this.netWork = netWork;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIdfv() {
        return idfv;
    }

    public void setIdfv(String idfv) {
        this.idfv = idfv;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCps() {
        return cps;
    }

    public void setCps(String cps) {
        this.cps = cps;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
