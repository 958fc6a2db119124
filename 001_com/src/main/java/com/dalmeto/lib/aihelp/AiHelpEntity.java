/*
 * Plain mutable holder for a type code, conversation, FAQ, operation and user config objects and a
 * language string, with no logic beyond getters and setters and no defaults, so unset objects stay
 * null and aiHelpType stays 0.
 */
package com.dalmeto.lib.aihelp;

public class AiHelpEntity {
    private int aiHelpType;
    private ConversationConfig conversationConfig;
    private FAQConfig fAQConfig;
    private OperationConfig operationConfig;
    private UserConfig userConfig;
    private String language;

    public int getAiHelpType() {
        return aiHelpType;
    }

    public void setAiHelpType(int aiHelpType) {
        this.aiHelpType = aiHelpType;
    }

    public ConversationConfig getConversationConfig() {
        return conversationConfig;
    }

    public void setConversationConfig(ConversationConfig conversationConfig) {
        this.conversationConfig = conversationConfig;
    }

    /**
     * The accessor pair is spelled getfAQConfig and setfAQConfig after the field fAQConfig, so
     * callers must use that exact casing.
     */
    public FAQConfig getfAQConfig() {
        return fAQConfig;
    }

    public void setfAQConfig(FAQConfig fAQConfig) {
        this.fAQConfig = fAQConfig;
    }

    public OperationConfig getOperationConfig() {
        return operationConfig;
    }

    public void setOperationConfig(OperationConfig operationConfig) {
        this.operationConfig = operationConfig;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
