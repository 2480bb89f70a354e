/*
 * Mutable holder of ten string fields that describe a game role, with plain getters and setters
 * and no conversion or checks.
 */
package com.evretro.official.vo;

/**
 * 游戏上传的角色数据，各字段原样转成上传请求。
 */
public class UploadDataBean {
    /**
     * Stored as given; nothing in this class limits which upload types it may hold.
     */
    private String upLoadType;
    private String gameRoleId;
    private String roleName;
    /**
     * level, money and vipLevel are strings, so values such as "10" and "010" stay distinct and no
     * number parsing happens here.
     */
    private String level;
    private String money;
    private String vipLevel;
    /**
     * familyId and familyName are set separately; setting one leaves the other null until its own
     * setter runs.
     */
    private String familyId;
    private String familyName;
    /**
     * serverId and serverName are likewise separate fields, and the class keeps no link between
     * them.
     */
    private String serverId;
    private String serverName;

    public String getUpLoadType() {
        return upLoadType;
    }

    public void setUpLoadType(String upLoadType) {
        this.upLoadType = upLoadType;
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
