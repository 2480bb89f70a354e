/*
 * Holds the fields of a channel log report as Strings with plain getters and setters: the
 * reporting channel, the channel and sub-channel, a report type, a device uuid, and the user name
 * and game order id the report concerns. Nothing is validated here, so unset fields stay null.
 */
package com.evretro.official.dto;

/**
 * 渠道上报日志
 */
public class CheckReportRequest extends BaseRequest {
    /**
     * The underscore carries into the accessors, getReport_channel and setReport_channel, unlike
     * the camel-case names of the other fields.
     */
    private String report_channel;
    private String channel;
    private String subChannel;
    private String type;
    private String uuid;
    private String userName;
    private String gameOrderId;

    public String getReport_channel() {
        return report_channel;
    }

    public void setReport_channel(String report_channel) {
        this.report_channel = report_channel;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }
}
