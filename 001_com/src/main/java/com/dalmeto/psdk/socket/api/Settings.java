/*
 * Holds connection settings for the duplex engine, built with a chained Builder whose defaults
 * apply to anything not set. Settings has only getters, but its headers map is the builder's own
 * instance, so later addHeader calls on the builder still change it. DuplexEngineImpl.init rejects
 * a Settings whose connect URL is empty.
 */
package com.dalmeto.psdk.socket.api;

import java.util.HashMap;
import java.util.Map;

public class Settings {

    private String connectUrl;
    private int connectTimeout;
    private long heartBeatInterval;
    private Map<String, String> headers;
    private boolean enableLog;

    private Settings(Builder build) {
        this.connectUrl = build.connectUrl;
        this.connectTimeout = build.connectTimeout;
        this.heartBeatInterval = build.heartBeatInterval;
        this.headers = build.headers;
        this.enableLog = build.enableLog;
    }


    public String getConnectUrl() {
        return connectUrl;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public long getHeartBeatInterval() {
        return heartBeatInterval;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public static class Builder {
        private String connectUrl;
        /**
         * 45 * 1000 = 45000, used unless setConnectTimeout is called.
         */
        private int connectTimeout = 45 * 1000;
        /**
         * The same 45000 default; setHeartBeatInterval can only replace it with a positive value.
         */
        private long heartBeatInterval = 45 * 1000;
        private Map<String, String> headers;
        private boolean enableLog = false;

        public Builder() {
            headers = new HashMap<>();
        }

        /**
         * 设置连接地址
         *
         * @param connectUrl
         */
        public Builder setConnectUrl(String connectUrl) {
            this.connectUrl = connectUrl;
            return this;
        }

        /**
         * 设置连接超时时间
         *
         * @param connectTimeout
         */
        public Builder setConnectTimeout(int connectTimeout) {
            // There is no range check: zero or negative values are stored as given.
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * 心跳间隔
         *
         * @param heartBeatInterval
         */
        public Builder setHeartBeatInterval(long heartBeatInterval) {
            // Values of zero or below are ignored; for example, setHeartBeatInterval(-1) leaves
            // the interval at 45000 or at the last positive value set.
            if (heartBeatInterval > 0) {
                this.heartBeatInterval = heartBeatInterval;
            }
            return this;
        }


        /**
         * 是否开启日志
         *
         * @param enableLog
         */
        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        /**
         * 添加连接头
         */
        public Builder addHeader(String key, String value) {
            // A repeated key replaces the earlier value.
            this.headers.put(key, value);
            return this;
        }

        public Settings build() {
            return new Settings(this);
        }
    }
}
