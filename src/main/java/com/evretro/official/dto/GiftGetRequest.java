/*
 * Holds the fields for claiming a gift bag: the access token and time, the user id and login token
 * of the signed-in account, and an id for the item being claimed. All are Strings with plain
 * getters and setters, and nothing is checked, so unset fields stay null.
 */
package com.evretro.official.dto;

/**
 * 领取礼包
 */
public class GiftGetRequest extends BaseRequest {
    private String accessToken;
    private String time;
    private String userId;
    private String loginToken;
    private String id;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
