// Stand-in for the Gism attribution SDK (outside code, not rebuilt): init config, keeps the
// values it is given.
package com.gism.sdk;

import android.app.Application;

public class GismConfig {

    private Application application;
    private String appID;
    private String appName;
    private String appChannel;

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    public Application getApplication() {
        return application;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public static class Builder {

        private final GismConfig config = new GismConfig();

        Builder(Application application) {
            config.application = application;
        }

        public Builder appID(String appID) {
            config.appID = appID;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
