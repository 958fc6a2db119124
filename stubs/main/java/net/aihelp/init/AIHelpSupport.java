/*
 * Stand-in for the AIHelp customer service SDK (a hosted service, not served as a jar): plain. It
 * is ready once init has been called (the initialized callback runs on the main thread), has no
 * unread messages, and shows no screens.
 */
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.OperationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public class AIHelpSupport {

    private static final String TAG = "AIHelpSupport";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean sInit;
    private static OnAIHelpInitializedCallback sCallback;

    /**
     * The app key and context are ignored and no server is reached: init only marks the stub
     * ready, so the initialized callback comes at once rather than after the SDK's network setup.
     */
    public static void init(Context context, String appKey, String domain, String appId) {
        Log.i(TAG, "init " + appId + " at " + domain);
        sInit = true;
        fireInitialized();
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        sCallback = callback;
        fireInitialized();
    }

    private static void fireInitialized() {
        final OnAIHelpInitializedCallback callback = sCallback;
        if (sInit && callback != null) {
            MAIN.post(callback::onAIHelpInitialized);
        }
    }

    public static void updateUserInfo(UserConfig config) {
        Log.i(TAG, "updateUserInfo");
    }

    public static void startUnreadMessageCountPolling(final OnMessageCountArrivedCallback callback) {
        // Posts a count of 0 once and polls no further, unlike the SDK, which keeps calling back
        // as new counts arrive.
        MAIN.post(() -> callback.onMessageCountArrived(0));
    }

    public static void updateSDKLanguage(String language) {
        Log.i(TAG, "updateSDKLanguage " + language);
    }

    public static void showConversation(ConversationConfig config) {
        Log.i(TAG, "showConversation");
    }

    public static void showAllFAQSections(FaqConfig config) {
        Log.i(TAG, "showAllFAQSections");
    }

    public static void showFAQSection(String sectionId, FaqConfig config) {
        Log.i(TAG, "showFAQSection " + sectionId);
    }

    public static void showSingleFAQ(String faqId, FaqConfig config) {
        Log.i(TAG, "showSingleFAQ " + faqId);
    }

    public static void showOperation(OperationConfig config) {
        Log.i(TAG, "showOperation");
    }
}
