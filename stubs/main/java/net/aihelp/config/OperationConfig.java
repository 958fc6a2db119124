/*
 * Stand-in for the AIHelp customer service SDK (a hosted service, not served as a jar): plain. Its settings are taken and not kept.
 */
package net.aihelp.config;


public class OperationConfig {

    public static class Builder {

        public Builder setConversationConfig(ConversationConfig value) {
            return this;
        }

        public Builder setConversationTitle(String value) {
            return this;
        }

        public Builder setSelectIndex(int value) {
            return this;
        }

        public OperationConfig build() {
            return new OperationConfig();
        }
    }
}
