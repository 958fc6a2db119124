/*
 * Stand-in for the AIHelp customer service SDK (a hosted service, not served as a jar): plain.
 */
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
