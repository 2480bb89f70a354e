/*
 * Holds the values taken from an initialization response: an access token, a debug flag and four
 * tt-prefixed settings. parse fills every field from a response in one step, and the setters let
 * other code change single fields afterwards.
 */
package com.evretro.official.vo;

import com.evretro.official.dto.InitializeResponse;

public class InitialResultBean {

    private String accessToken;
    private boolean isDebug;
    private String ttAppId;
    private String ttAppName;
    /**
     * ttOpen and ttType are kept as the plain ints the response gives, with no range check.
     */
    private int ttOpen;
    private int ttType;
    public String getTtAppId() {
        return ttAppId;
    }

    public void setTtAppId(String ttAppId) {
        this.ttAppId = ttAppId;
    }

    public String getTtAppName() {
        return ttAppName;
    }

    public void setTtAppName(String ttAppName) {
        this.ttAppName = ttAppName;
    }

    public int getTtOpen() {
        return ttOpen;
    }

    public void setTtOpen(int ttOpen) {
        this.ttOpen = ttOpen;
    }

    public int getTtType() {
        return ttType;
    }

    public void setTtType(int ttType) {
        this.ttType = ttType;
    }
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Copies each field straight from the response's data object with no conversion or default. A
     * null response or null data throws NullPointerException before any bean is returned.
     */
    public static InitialResultBean parse(InitializeResponse initializeResponse) {
        InitialResultBean initialResultBean = new InitialResultBean();
        initialResultBean.accessToken = initializeResponse.data.accessToken;
        initialResultBean.ttAppId = initializeResponse.data.ttAppId;
        initialResultBean.ttAppName = initializeResponse.data.ttAppName;
        initialResultBean.ttOpen = initializeResponse.data.ttOpen;
        initialResultBean.ttType = initializeResponse.data.ttType;
        initialResultBean.isDebug = initializeResponse.data.isDebug;
        return initialResultBean;
    }
}
