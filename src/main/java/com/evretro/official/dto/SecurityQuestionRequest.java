/*
 * Holds the fields for binding a security question to the signed-in account, which is named by
 * user id and login token. It also carries the chosen question and its answer, plus the access
 * token and time, all as Strings with plain getters and setters.
 */
package com.evretro.official.dto;

/**
 * 绑定密保问题
 */
public class SecurityQuestionRequest extends BaseRequest {
    private String accessToken;
    private String time;
    private String userId;
    private String securityQuestion;
    /**
     * Stored as given, with no trimming or case folding.
     */
    private String answer;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
