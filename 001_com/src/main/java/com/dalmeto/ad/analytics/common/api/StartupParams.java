/*
 * Holds the keys and ids handed to each plugin at startup, filled once through its Builder. There
 * are no setters on the built object, so its values stay as built, and any field whose Builder
 * setter was never called stays null.
 */
package com.dalmeto.ad.analytics.common.api;

import java.io.Serializable;

/**
 * 统计需要使用的参数
 */
public class StartupParams implements Serializable {

    /**
     * Plain String fields with no validation: null and empty values pass through unchanged to the
     * plugins.
     */
    private String appsflyerAppKey;
    private String facebookAppId;
    private String googleClientId;
    private String reyunAppKey;
    private String appLogAppId;
    private String appLogChannel;

    /**
     * Copies the builder's values as they are now; later setter calls on the builder do not change
     * this object, so one builder can produce several variants.
     */
    public StartupParams(Builder builder) {
        appsflyerAppKey = builder.appsflyerAppKey;
        facebookAppId = builder.facebookAppId;
        googleClientId = builder.googleClientId;
        reyunAppKey = builder.reyunAppKey;
        appLogAppId = builder.appLogAppId;
        appLogChannel = builder.appLogChannel;
    }

    public String getAppsflyerAppKey() {
        return appsflyerAppKey;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public String getReyunAppKey() {
        return reyunAppKey;
    }

    public String getAppLogAppId() {
        return appLogAppId;
    }

    public String getAppLogChannel() {
        return appLogChannel;
    }

    /**
     * Each setter returns the builder so calls chain, for example new
     * Builder().setReyunAppKey(key).build(); calling a setter twice keeps the last value.
     */
    public static class Builder {

        private String appsflyerAppKey;
        private String facebookAppId;
        private String googleClientId;
        private String reyunAppKey;
        private String appLogAppId;
        private String appLogChannel;

        public Builder setAppsflyerAppKey(String appsflyerAppKey) {
            this.appsflyerAppKey = appsflyerAppKey;
            return this;
        }

        public Builder setFacebookAppId(String facebookAppId) {
            this.facebookAppId = facebookAppId;
            return this;
        }

        public Builder setGoogleClientId(String googleClientId) {
            this.googleClientId = googleClientId;
            return this;
        }

        public Builder setReyunAppKey(String reyunAppKey) {
            this.reyunAppKey = reyunAppKey;
            return this;
        }

        public Builder setAppLogAppId(String appLogAppId) {
            this.appLogAppId = appLogAppId;
            return this;
        }

        public Builder setAppLogChannel(String appLogChannel) {
            this.appLogChannel = appLogChannel;
            return this;
        }

        public StartupParams build() {
            return new StartupParams(this);
        }

    }

}
