/*
 * Holds the role data uploaded for a game account as Strings with plain getters and setters. The
 * fields are the access token and time, app, game and user ids, a client ip, an upload type, and
 * the role's id, name, level, money, VIP level, family and server. Numeric-looking fields such as
 * level and money are kept as text, and nothing is validated, so unset fields stay null.
 */
package com.evretro.official.dto;

/**
 * 上传角色数据
 */
public class UploadRequest extends BaseRequest {
    private String accessToken;
    private String time;
    private String appId;
    private String gameId;
    private String userId;
    /**
     * AndroidUtil.getNetIp returns the first non-loopback IPv4 address or an empty string, so an
     * empty ip can be a genuine value when filled that way.
     */
    private String ip;
    /**
     * Free text here; this class does not fix which values are meaningful.
     */
    private String type;
    private String gameRoleId;
    private String roleName;
    private String level;
    private String money;
    private String vipLevel;
    /**
     * familyId and familyName are independent, and nothing requires one when the other is set.
     */
    private String familyId;
    private String familyName;
    private String serverId;
    private String serverName;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGameRoleId() {
        return gameRoleId;
    }

    public void setGameRoleId(String gameRoleId) {
        this.gameRoleId = gameRoleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
