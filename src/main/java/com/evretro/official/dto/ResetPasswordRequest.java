/*
 * Holds the fields of a password reset keyed by user name rather than by a session: the access
 * token and time, the user name, the new password and its confirmation. All are Strings with plain
 * getters and setters.
 */
package com.evretro.official.dto;

/**
 * 重置密码
 */
public class ResetPasswordRequest extends BaseRequest {
    private String accessToken;
    private String time;
    private String userName;
    private String password;
    /**
     * Kept apart from password; this class does not compare the two, so a mismatch is stored as
     * is.
     */
    private String confirmPassword;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
