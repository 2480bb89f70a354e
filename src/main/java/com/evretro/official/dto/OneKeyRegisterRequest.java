/*
 * Holds only the access token and time for a one-step registration; unlike RegisterRequest, it
 * sends no user name or password.
 */
package com.evretro.official.dto;

/**
 * 一键注册
 */
public class OneKeyRegisterRequest extends BaseRequest {
    private String accessToken;
    private String time;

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
}
