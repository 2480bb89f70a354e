/*
 * Holds the fields for checking a security answer, keyed by user name instead of user id and login
 * token, so it carries no session. The fields are the access token and time, the user name, the
 * question and the answer, all plain String properties.
 */
package com.evretro.official.dto;

/**
 * 验证密保问题
 */
public class SecurityValidateRequest extends BaseRequest {
    private String accessToken;
    private String time;
    private String userName;
    private String securityQuestion;
    private String answer;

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

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
