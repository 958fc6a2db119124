/*
 * Stand-in for the AIHelp customer service SDK (a hosted service, not served as a jar): plain. Its settings are taken and not kept.
 */
package net.aihelp.config;

import net.aihelp.config.enums.ConversationIntent;

public class ConversationConfig {

    public static class Builder {

        public Builder setConversationIntent(ConversationIntent value) {
            return this;
        }

        public Builder setWelcomeMessage(String value) {
            return this;
        }

        public Builder setStoryNode(String value) {
            return this;
        }

        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean value) {
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig();
        }
    }
}
