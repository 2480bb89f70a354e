/*
 * Holds the fields of a real-name verification as Strings with plain getters and setters: the
 * access token and time, the real name, identity card number and phone number, and the user id and
 * login token of the signed-in account.
 */
package com.evretro.official.dto;

/**
 * 实名认证
 */
public class RealNameRequest extends BaseRequest {
    private String accessToken;
    private String time;
    private String realName;
    /**
     * Stored as entered: no length, format or checksum test is made on the identity number or the
     * phone number here.
     */
    private String identityCard;
    private String phone;
    private String userId;
    private String loginToken;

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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
