/*
 * Describes one subscription by token, channel and module, built with a chained Builder. build()
 * copies the three strings, so the result cannot change afterwards, and fields that are not set
 * stay null because nothing is validated.
 */
package com.dalmeto.psdk.socket.api;

public class SubscribeParams {

    private String token;
    private String channel;
    private String module;

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    public String getModule() {
        return module;
    }

    /**
     * The constructor is private, so instances come only from Builder.build().
     */
    private SubscribeParams(Builder builder) {
        this.token = builder.token;
        this.channel = builder.channel;
        this.module = builder.module;
    }

    public static class Builder {
        private String token;
        private String channel;
        private String module;

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }


        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }


        /**
         * The same builder may be reused; each build() takes a snapshot of its current values.
         */
        public SubscribeParams build() {
            return new SubscribeParams(this);
        }
    }
}
