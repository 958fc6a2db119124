// Stand-in for the Geetest captcha SDK's config (the SDK is not served as a jar): holds the settings.
package com.geetest.captcha;

import java.util.Map;

public final class GTCaptcha4Config {
    final Map<String, Object> params;
    final String language;

    private GTCaptcha4Config(Builder builder) {
        params = builder.params;
        language = builder.language;
    }

    public static final class Builder {
        private Map<String, Object> params;
        private String language;

        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        /**
         * Drops the servers, as setStaticServers does; Geetest's builder uses them for the
         * captcha's requests.
         */
        public Builder setApiServers(String[] servers) {
            return this;
        }

        public Builder setStaticServers(String[] servers) {
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public GTCaptcha4Config build() {
            return new GTCaptcha4Config(this);
        }
    }
}
