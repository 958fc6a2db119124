/*
 * Stand-in for the AIHelp customer service SDK (a hosted service, not served as a jar): plain.
 */
package net.aihelp.config.enums;

public enum ShowConversationMoment {
    ALWAYS
}
