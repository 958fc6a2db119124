/*
 * Stand-in for the AIHelp customer service SDK (a hosted service, not served as a jar): plain. Its settings are taken and not kept.
 */
package net.aihelp.config;

import net.aihelp.config.enums.ShowConversationMoment;

public class FaqConfig {

    public static class Builder {

        public Builder setShowConversationMoment(ShowConversationMoment value) {
            return this;
        }

        public Builder setConversationConfig(ConversationConfig value) {
            return this;
        }

        public FaqConfig build() {
            return new FaqConfig();
        }
    }
}
