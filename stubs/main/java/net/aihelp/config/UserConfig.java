/*
 * Stand-in for the AIHelp customer service SDK (a hosted service, not served as a jar): plain. Its settings are taken and not kept.
 */
package net.aihelp.config;

import net.aihelp.config.enums.PushPlatform;

public class UserConfig {

    public static class Builder {

        public Builder setUserId(String value) {
            return this;
        }

        public Builder setUserName(String value) {
            return this;
        }

        public Builder setServerId(String value) {
            return this;
        }

        public Builder setUserTags(String value) {
            return this;
        }

        public Builder setCustomData(String value) {
            return this;
        }

        public Builder setPushToken(String value) {
            return this;
        }

        public Builder setPushPlatform(PushPlatform value) {
            return this;
        }

        public UserConfig build() {
            return new UserConfig();
        }
    }
}
