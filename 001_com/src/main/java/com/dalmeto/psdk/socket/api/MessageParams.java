/*
 * Carries one outgoing message's channel, module, body and headers, assembled with the chained
 * Builder and read back through getters. Nothing is checked, so any field that is not set stays
 * null.
 */
package com.dalmeto.psdk.socket.api;

import java.util.HashMap;
import java.util.Map;

public class MessageParams {

    private String channel;
    private String module;
    private String message;
    Map<String, String> headers;

    private MessageParams(Builder builder) {
        channel = builder.channel;
        module = builder.module;
        message = builder.message;
        // The builder's map is passed itself, not a copy, so headers added to the builder after
        // build() also appear in this object's getHeaders().
        headers = builder.headers;
    }


    public String getChannel() {
        return channel;
    }

    public String getModule() {
        return module;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {
        private String channel;
        private String module;
        private String message;
        Map<String, String> headers;

        public Builder() {
            // The map starts empty, so the add methods never meet a null map.
            headers = new HashMap<>();
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder addHeaders(Map<String, String> headers) {
            if (headers != null) {
                // putAll overwrites existing keys, and a null map is ignored.
                this.headers.putAll(headers);
            }
            return this;
        }

        public Builder addHeader(String key, String value) {
            // A repeated key replaces the earlier value.
            this.headers.put(key, value);
            return this;
        }

        public MessageParams build() {
            return new MessageParams(this);
        }
    }
}
