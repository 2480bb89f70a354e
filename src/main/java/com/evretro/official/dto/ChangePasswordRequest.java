/*
 * Holds the fields of a change-password call as Strings with plain getters and setters: the access
 * token and time, the user id and login token of the signed-in account, the current password and
 * the new one.
 */
package com.evretro.official.dto;

/**
 * 修改密码
 */
public class ChangePasswordRequest extends BaseRequest {
    private String accessToken;
    private String time;
    private String userId;
    private String loginToken;
    private String password;
    /**
     * Its accessors capitalise the leading a, as getANewPassword and setANewPassword, so keep the
     * field and accessor names in step when renaming.
     */
    private String aNewPassword;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getANewPassword() {
        return aNewPassword;
    }

    public void setANewPassword(String aNewPassword) {
        this.aNewPassword = aNewPassword;
    }
}
