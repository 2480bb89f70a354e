/*
 * Holds only the access token and time for a request for the real-name verification rules, as
 * Strings with plain getters and setters.
 */
package com.evretro.official.dto;

/**
 * 获取实名认证规则
 */
public class GetRealNameRuleRequest extends BaseRequest {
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
