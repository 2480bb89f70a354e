/*
 * Holds the fields of a payment order as Strings with plain getters and setters: the access token
 * and time, and the user id and login token of the paying account. It also holds the pay type, an
 * order id, the goods id, name and amount, the server and role being paid for, and a free-form
 * extension. Nothing is parsed or validated here, so numbers such as the amount or role level pass
 * through as text, and unset fields stay null.
 */
package com.evretro.official.dto;

/**
 * 支付下单
 */
public class PayRequest extends BaseRequest {
    private String accessToken;
    private String time;
    private String payType;
    private String loginToken;
    private String userId;
    private String orderId;
    private String goodsName;
    /**
     * A String, not a number: no parsing, range or unit check is made here, so 6, 6.00 and an
     * empty string are all stored as given.
     */
    private String amount;
    private String serverId;
    private String roleName;
    /**
     * Free-form text kept exactly as set; this class gives it no structure.
     */
    private String extension;
    private String goodsId;
    private String roleLevel;
    private String roleId;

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

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
