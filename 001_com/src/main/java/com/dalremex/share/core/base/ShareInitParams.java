/*
 * Holds six per-platform configuration strings for SDK initialization. Values are gathered on the
 * nested Builder and copied into a new instance by build(), and the outer setters can still change
 * them afterward. Because the class is Serializable, an instance can pass through Java
 * serialization with all six fields.
 */
package com.dalremex.share.core.base;

import java.io.Serializable;

/**
 * SDK init 参数，用建造者模式创建参数实例传参
 */

public class ShareInitParams implements Serializable {

    /**
     * Fixed at 1 so Java serialization treats the class as the same version across compatible
     * field changes; altering it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;


    private String WXAppId;
    private String WBAppId;
    private String QQAppKey;
    private String XHSAppKey; // 小红书Key;
    private String providerAuth;
    private String WBRedirectUrl;

    /**
     * All six parameters are Strings, so the argument order in Builder.build() must match this
     * order exactly; a swap would compile and silently mix up the values.
     */
    public ShareInitParams(String WXAppId, String WBAppId, String QQAppKey, String XHSAppKey, String providerAuth, String WBRedirectUrl) {
        this.WXAppId = WXAppId;
        this.WBAppId = WBAppId;
        this.QQAppKey = QQAppKey;
        this.XHSAppKey = XHSAppKey;
        this.providerAuth = providerAuth;
        this.WBRedirectUrl = WBRedirectUrl;
    }

    public static class Builder {

        /**
         * Fields left unset stay null and are passed to the constructor as null.
         */
        private String WXAppId;
        private String WBAppId;
        private String QQAppKey;
        private String XHSAppKey; // 小红书Key;
        private String providerAuth;
        private String WBRedirectUrl;

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several instances, and later setter calls do not affect instances already built.
         */
        public ShareInitParams build() {
            return new ShareInitParams(WXAppId, WBAppId, QQAppKey, XHSAppKey, providerAuth, WBRedirectUrl);
        }

        public Builder setWXAppId(String WXAppId) {
            this.WXAppId = WXAppId;
            return this;
        }

        public Builder setWBAppId(String WBAppId) {
            this.WBAppId = WBAppId;
            return this;
        }

        public Builder setQQAppKey(String QQAppKey) {
            this.QQAppKey = QQAppKey;
            return this;
        }

        public Builder setXHSAppKey(String XHSAppKey) {
            this.XHSAppKey = XHSAppKey;
            return this;
        }

        public Builder setWBRedirectUrl(String WBRedirectUrl) {
            this.WBRedirectUrl = WBRedirectUrl;
            return this;
        }

        public Builder setProviderAuth(String providerAuth) {
            this.providerAuth = providerAuth;
            return this;
        }
    }

    public void setWXAppId(String WXAppId) {
        this.WXAppId = WXAppId;
    }

    public void setWBAppId(String WBAppId) {
        this.WBAppId = WBAppId;
    }

    public void setQQAppKey(String QQAppKey) {
        this.QQAppKey = QQAppKey;
    }

    public void setProviderAuth(String providerAuth) {
        this.providerAuth = providerAuth;
    }

    public String getWXAppId() {
        return WXAppId;
    }

    public String getWBAppId() {
        return WBAppId;
    }

    public String getQQAppKey() {
        return QQAppKey;
    }

    public String getProviderAuth() {
        return providerAuth;
    }

    public String getWBRedirectUrl() {
        return WBRedirectUrl;
    }

    public void setWBRedirectUrl(String WBRedirectUrl) {
        this.WBRedirectUrl = WBRedirectUrl;
    }

    public String getXHSAppKey() {
        return XHSAppKey;
    }

    public void setXHSAppKey(String XHSAppKey) {
        this.XHSAppKey = XHSAppKey;
    }
}
