/*
 * Holds the conversation settings that AiHelpSDK reads when it opens AIHelp screens; the defaults
 * below apply to any field that is not supplied.
 */
package com.dalmeto.lib.aihelp;

public class ConversationConfig {
    /**
     * AiHelpSDK treats only 2 as human support, so this default of 1 means bot support.
     */
    private int conversationIntent = 1;
    private String welcomeMessage;
    private String storyNode;
    /**
     * Read only by showConversation; the FAQ and operation paths always show the button.
     */
    private boolean alwaysShowHumanSupportButtonInBotPage = true;

    public int getConversationIntent() {
        return conversationIntent;
    }

    public void setConversationIntent(int conversationIntent) {
        this.conversationIntent = conversationIntent;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public String getStoryNode() {
        return storyNode;
    }

    public void setStoryNode(String storyNode) {
        this.storyNode = storyNode;
    }

    public boolean isAlwaysShowHumanSupportButtonInBotPage() {
        return alwaysShowHumanSupportButtonInBotPage;
    }

    public void setAlwaysShowHumanSupportButtonInBotPage(boolean alwaysShowHumanSupportButtonInBotPage) {
        this.alwaysShowHumanSupportButtonInBotPage = alwaysShowHumanSupportButtonInBotPage;
    }
}
