/*
 * Mutable order record with ten fields, plain getters and setters and no checks, plus a toString
 * that prints all the fields on one line.
 */
package com.evretro.official.vo;

/**
 * 支付订单信息。amount 以分为单位；payType 在支付页选择后写入（"1" 微信，"2" 支付宝）。
 */
public class PayBean {
    private String roleId;
    /**
     * The int fields start at 0, while the String fields start as null.
     */
    private int roleLevel;
    private String roleName;
    private String serverId;
    /**
     * Counted in fen, so 6.00 yuan is 600; an int tops out at 2147483647 fen.
     */
    private int amount;
    private String goodsId;
    private String goodsName;
    private String orderId;
    private String extension;
    private String payType;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Stores the value as given; this class does not reject zero or negative amounts.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        return "PayBean{roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName
                + ", serverId=" + serverId + ", amount=" + amount + ", goodsId=" + goodsId
                + ", goodsName=" + goodsName + ", orderId=" + orderId + ", extension=" + extension
                + ", payType=" + payType + "}";
    }
}
