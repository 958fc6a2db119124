/*
 * Wraps the AIHelp customer-support SDK behind static methods driven by JSON parameter strings and
 * router requests. init or customerServiceInit must run first: each starts AIHelpSupport with keys
 * read from resource config, and sets the shared isInit flag once the SDK reports it is ready;
 * aiHelp checks that flag before opening any screen. Incoming params are parsed with fastjson into
 * an AiHelpEntity. Its user config is copied into an AIHelp UserConfig, and its conversation, FAQ
 * or operation config becomes the matching AIHelp builder inside the private show methods. Most
 * steps also report an analytics event through sendTlog, whose format depends on the build's SDK
 * version.
 */
package com.dalmeto.lib.aihelp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.utils.ResUtils;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.aihelp.config.FaqConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public class AiHelpSDK {
    /**
     * Becomes true only inside an AIHelp initialized callback and is never set back to false here;
     * aiHelp refuses to open any UI while it is false.
     */
    private static boolean isInit = false;
    /**
     * Links the map-style analytics events sent by sendTlog; it is 0 until init draws a random
     * value, and customerServiceInit leaves it unchanged.
     */
    private static long eventId;

    /**
     * Results reach the caller through callback, possibly several times. It fires once with
     * isInit=true when AIHelp is ready, then again for each unread-count poll result. If applying
     * params fails after that first response, it fires again with ret -4.
     */
    public static void init(final String params, final Callback callback, final RouterRequest request) {
        // The three keys come from the current activity's resource config and go to
        // AIHelpSupport.init as they are, with no check for empty values.
        String AIHELP_APP_KEY = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "AIHELP_APP_KEY");
        String AIHELP_DOMAIN = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "AIHELP_DOMAIN");
        String AIHELP_APP_ID = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "AIHELP_APP_ID");

        AIHelpSupport.init(DALREMEX.getInstance().getApplication(),
                AIHELP_APP_KEY,
                AIHELP_DOMAIN,
                AIHELP_APP_ID);

        // Drawn before the first sendTlog so the "called" event and the later "success" event
        // share the same id.
        eventId = new Random().nextLong();
        sendTlog("papersdk://api/aiHelp/initAndStartMsgCountListener", "called", params);

        // Everything below runs later, when AIHelp reports it is ready, not during this call.
        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized() {
                PGLog.d("aihelp init success");
                isInit = true;
                sendTlog("papersdk://api/aiHelp/initAndStartMsgCountListener", "success", params);
                try {
                    // Reuses a push token saved under "Firebase Token" so AIHelp can push through
                    // Firebase; an empty string means none was saved, and the update is skipped.
                    String firebaseToken = PCPrefer.getString("Firebase Token", "");
                    if (!TextUtils.isEmpty(firebaseToken)) {
                        AIHelpSupport.updateUserInfo(new net.aihelp.config.UserConfig.Builder()
                                .setPushToken(firebaseToken).setPushPlatform(PushPlatform.FIREBASE).build());
                    }
                    // -1 is the default for no saved choice. Any other value goes to
                    // setLanguage(int), where for example 3 selects "zh-TW" and positions outside
                    // 1..6 are ignored.
                    int language = PCPrefer.getInt("my_local_language", -1);
                    if (language != -1) {
                        AiHelpSDK.setLanguage(language);
                    }
                } catch (Exception e) {
                    // Failures here are only logged, so a bad token or language never blocks the
                    // init response below.
                    e.printStackTrace();
                    PGLog.d(e.getMessage());
                }

                Map<String, Boolean> dataMap = new HashMap<String, Boolean>();
                dataMap.put("isInit", true);

                RouterResponse routerResponse = new RouterResponse.Builder()
                        .ret(0).request(request)
                        .data(dataMap).build();

                // This first response is sent before params are parsed, so callers learn AIHelp is
                // ready even if the user config later fails.
                callback.onResponse(routerResponse);

                // Any exception from parsing params or from building and applying the user config
                // lands in the catch below. It is answered with ret -4, after the success response
                // has already gone out.
                try {
                    AiHelpEntity aiHelpEntity = JSON.parseObject(params, AiHelpEntity.class);
                    com.dalmeto.lib.aihelp.UserConfig userConfig = aiHelpEntity.getUserConfig();
                    if (userConfig != null) {
                        net.aihelp.config.UserConfig.Builder builder = new net.aihelp.config.UserConfig.Builder();
                        builder.setUserId(userConfig.getUserId());
                        builder.setUserName(userConfig.getUserName());
                        builder.setServerId(userConfig.getServerId());
                        builder.setUserTags(userConfig.getUserTags());
                        builder.setCustomData(userConfig.getCustomData());
                        net.aihelp.config.UserConfig config = builder.build();
                        AIHelpSupport.updateUserInfo(config);
                    }
                    // Each poll result goes out through the same callback and request, so callers
                    // must expect repeated responses that carry msgCount as a string, e.g. "3".
                    AIHelpSupport.startUnreadMessageCountPolling(new OnMessageCountArrivedCallback() {
                        @Override
                        public void onMessageCountArrived(int i) {
                            PGLog.d("aihelp msg count = " + i);
                            Map<String, Object> dataMap = new HashMap<String, Object>();
                            dataMap.put("isInit", true);
                            dataMap.put("msgCount", String.valueOf(i));

                            RouterResponse routerResponse = new RouterResponse
                                    .Builder()
                                    .ret(0)
                                    .request(request)
                                    .data(dataMap).build();

                            callback.onResponse(routerResponse);
                        }
                    });
                } catch (Exception e) {
                    RouterResponse errorResponse = new RouterResponse
                            .Builder()
                            .ret(-4)
                            .request(request).build();

                    callback.onResponse(errorResponse);
                }
            }
        });

    }

    /**
     * Only reads the flag; calling it does not start initialization.
     */
    public static boolean isInit() {
        return isInit;
    }

    /**
     * Starts AIHelp the same way as init, but with no callback, analytics, user, token or language
     * setup; only the isInit flag is updated when AIHelp is ready.
     */
    public static void customerServiceInit() {

        String AIHELP_APP_KEY = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "AIHELP_APP_KEY");
        String AIHELP_DOMAIN = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "AIHELP_DOMAIN");
        String AIHELP_APP_ID = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "AIHELP_APP_ID");

        AIHelpSupport.init(DALREMEX.getInstance().getApplication(),
                AIHELP_APP_KEY,
                AIHELP_DOMAIN,
                AIHELP_APP_ID);

        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized() {
                PGLog.d("aihelp init success");
                isInit = true;
            }
        });

    }

    /**
     * Opens a conversation with default settings: intent 1, so bot support, no welcome message or
     * story node, and the human-support button always shown. It does not check isInit.
     */
    public static void customerService() {

        ConversationConfig config = new ConversationConfig();
        AiHelpSDK.showConversation(config);

    }


    /**
     * Unlike init, exceptions from parsing or from a null entity are not caught here and reach the
     * caller.
     */
    public static void updateUser(String params) {

        // The event is reported as success before params are parsed, so it is logged even if the
        // update below never happens.
        sendTlog("papersdk://api/aiHelp/updateUserInfo", "success", params);

        AiHelpEntity aiHelpEntity = JSON.parseObject(params, AiHelpEntity.class);

        com.dalmeto.lib.aihelp.UserConfig userConfig = aiHelpEntity.getUserConfig();
        if (userConfig != null) {
            net.aihelp.config.UserConfig.Builder builder = new net.aihelp.config.UserConfig.Builder();
            builder.setUserId(userConfig.getUserId());
            builder.setUserName(userConfig.getUserName());
            builder.setServerId(userConfig.getServerId());
            builder.setUserTags(userConfig.getUserTags());
            builder.setCustomData(userConfig.getCustomData());
            net.aihelp.config.UserConfig config = builder.build();
            AIHelpSupport.updateUserInfo(config);
        }
    }

    /**
     * Replies with ret 0 when lan is one of the listed codes or is empty or null. Any other value
     * gets ret -4 with "language is error".
     */
    public static void setLanguage(String lan, Callback callback, RouterRequest request) {
        RouterResponse.Builder builder = new RouterResponse.Builder().request(request);
        // An empty or null code skips the switch, changes nothing and still reaches the ret 0
        // response. The check also keeps null out of the string switch, which would throw.
        if (!TextUtils.isEmpty(lan)) {
            switch (lan) {
                case "zh-CN":
                case "zh-TW":
                case "en":
                case "ja":
                case "ko":
                case "vi":
                case "de":
                case "fr":
                case "th":
                case "es":
                case "pt":
                case "it":
                case "id":
                    AIHelpSupport.updateSDKLanguage(lan);
                    sendTlog("papersdk://api/aiHelp/setLanguage", "success", "{\"language\":\"" + lan + "\"}");
                    break;
                default:
                    callback.onResponse(builder.ret(-4).msg("language is error").build());
                    sendTlog("papersdk://api/aiHelp/setLanguage", "failed(params error)", "{\"language\":\"" + lan + "\"}");
                    // Returning here keeps the error response from being followed by the ret 0
                    // response below.
                    return;
            }
        }
        callback.onResponse(builder.ret(0).build());
    }

    /**
     * Maps a saved list position to an AIHelp language code, e.g. 1 to "en" and 6 to "vi"; any
     * other position leaves the language unchanged.
     */
    public static void setLanguage(int selectedPosition) {
        switch (selectedPosition) {
            case 1:
                AIHelpSupport.updateSDKLanguage("en");
                break;
            case 2:
                AIHelpSupport.updateSDKLanguage("zh-CN");
                break;
            case 3:
                AIHelpSupport.updateSDKLanguage("zh-TW");
                break;
            case 4:
                AIHelpSupport.updateSDKLanguage("ko");
                break;
            case 5:
                AIHelpSupport.updateSDKLanguage("ja");
                break;
            case 6:
                AIHelpSupport.updateSDKLanguage("vi");
                break;
            default:
                break;
        }
    }

    /**
     * Opens one of three AIHelp screens chosen by the entity's type: 1 conversation, 2 FAQ, 3
     * operation; any other type gets ret -4. Exceptions from parsing params are not caught here.
     */
    public static void aiHelp(String params, Callback callback, RouterRequest request) {

        RouterResponse.Builder builder = new RouterResponse.Builder().request(request);

        // Needs an earlier init or customerServiceInit whose ready callback has already fired;
        // otherwise it replies ret -1 with "not init" and shows nothing.
        if (!isInit) {
            callback.onResponse(builder.ret(-1).msg("not init").build());
            return;
        }

        AiHelpEntity aiHelpEntity = JSON.parseObject(params, AiHelpEntity.class);

        ConversationConfig conversationConfig = aiHelpEntity.getConversationConfig();
        // A missing conversation config falls back to defaults, so each show method below gets a
        // non-null value.
        if (conversationConfig == null) {
            conversationConfig = new ConversationConfig();
        }

        // User info is pushed to AIHelp before the screen opens, so the session carries the
        // current user.
        com.dalmeto.lib.aihelp.UserConfig userConfig = aiHelpEntity.getUserConfig();
        if (userConfig != null) {
            net.aihelp.config.UserConfig.Builder builder2 = new net.aihelp.config.UserConfig.Builder();
            builder2.setUserId(userConfig.getUserId());
            builder2.setUserName(userConfig.getUserName());
            builder2.setServerId(userConfig.getServerId());
            builder2.setUserTags(userConfig.getUserTags());
            builder2.setCustomData(userConfig.getCustomData());
            net.aihelp.config.UserConfig config2 = builder2.build();
            AIHelpSupport.updateUserInfo(config2);
        }

        switch (aiHelpEntity.getAiHelpType()) {
            case 1:
                AiHelpSDK.showConversation(conversationConfig);
                sendTlog("papersdk://api/aiHelp/openUI", "conversation success", params);
                callback.onResponse(builder.ret(0).build());
                break;
            case 2:
                // A null FAQ config is allowed here, because showFaq replaces it with defaults.
                FAQConfig faqConfig = aiHelpEntity.getfAQConfig();
                AiHelpSDK.showFaq(faqConfig, conversationConfig);
                sendTlog("papersdk://api/aiHelp/openUI", "faq success", params);
                callback.onResponse(builder.ret(0).build());
                break;
            case 3:
                OperationConfig operationConfig = aiHelpEntity.getOperationConfig();
                if (operationConfig == null) {
                    operationConfig = new OperationConfig();
                }
                AiHelpSDK.showOperation(operationConfig, conversationConfig);
                sendTlog("papersdk://api/aiHelp/openUI", "operation success", params);
                callback.onResponse(builder.ret(0).build());
                break;
            default:
                sendTlog("papersdk://api/aiHelp/openUI", "failed(params error)", params);
                callback.onResponse(builder.ret(-4).msg("AiHelpType is error").build());
        }

    }

    /**
     * Intent 2 maps to human support, and every other value, including the default 1, maps to bot
     * support. An empty welcome message or story node is left unset.
     */
    private static void showConversation(ConversationConfig conversationConfig) {

        net.aihelp.config.ConversationConfig.Builder builder = new net.aihelp.config.ConversationConfig.Builder();

        if (conversationConfig.getConversationIntent() == 2) {
            builder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
        } else {
            builder.setConversationIntent(ConversationIntent.BOT_SUPPORT);
        }

        if (!TextUtils.isEmpty(conversationConfig.getWelcomeMessage())) {
            builder.setWelcomeMessage(conversationConfig.getWelcomeMessage());
        }
        if (!TextUtils.isEmpty(conversationConfig.getStoryNode())) {
            builder.setStoryNode(conversationConfig.getStoryNode());
        }
        // Only this path honours the config's flag; showFaq and showOperation force it to true.
        builder.setAlwaysShowHumanSupportButtonInBotPage(conversationConfig.isAlwaysShowHumanSupportButtonInBotPage());

        AIHelpSupport.showConversation(builder.build());
    }

    /**
     * The conversation reached from the FAQ screen is built as in showConversation, except that
     * the human-support button is always shown; ShowConversationMoment.ALWAYS is also applied.
     */
    private static void showFaq(FAQConfig faqConfig, ConversationConfig conversationConfig) {

        net.aihelp.config.ConversationConfig.Builder conversationConfigBuilder = new net.aihelp.config.ConversationConfig.Builder();
        if (conversationConfig.getConversationIntent() == 2) {
            conversationConfigBuilder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
        } else {
            conversationConfigBuilder.setConversationIntent(ConversationIntent.BOT_SUPPORT);
        }
        if (!TextUtils.isEmpty(conversationConfig.getWelcomeMessage())) {
            conversationConfigBuilder.setWelcomeMessage(conversationConfig.getWelcomeMessage());
        }
        if (!TextUtils.isEmpty(conversationConfig.getStoryNode())) {
            conversationConfigBuilder.setStoryNode(conversationConfig.getStoryNode());
        }
        conversationConfigBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);

        FaqConfig.Builder builder = new FaqConfig.Builder();
        builder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        builder.setConversationConfig(conversationConfigBuilder.build());

        // A null config becomes the default, whose section type 1 shows all sections.
        if (faqConfig == null) {
            faqConfig = new FAQConfig();
        }

        // Type 2 opens one section and type 3 one FAQ, each only when its id is non-empty. An
        // empty id or an unknown type falls back to all sections; for example, type 3 with no
        // faqId shows all sections.
        switch (faqConfig.getfAQSectionType()) {
            case 1:
                AIHelpSupport.showAllFAQSections(builder.build());
                break;
            case 2:
                if (TextUtils.isEmpty(faqConfig.getSectionId())) {
                    AIHelpSupport.showAllFAQSections(builder.build());
                } else {
                    AIHelpSupport.showFAQSection(faqConfig.getSectionId(), builder.build());
                }
                break;
            case 3:
                if (TextUtils.isEmpty(faqConfig.getFaqId())) {
                    AIHelpSupport.showAllFAQSections(builder.build());
                } else {
                    AIHelpSupport.showSingleFAQ(faqConfig.getFaqId(), builder.build());
                }
                break;
            default:
                AIHelpSupport.showAllFAQSections(builder.build());
                break;
        }
    }

    /**
     * Builds the same forced-button conversation config as showFaq and nests it in the operation
     * config; the title is applied only when non-empty.
     */
    private static void showOperation(OperationConfig operationConfig, ConversationConfig conversationConfig) {

        net.aihelp.config.ConversationConfig.Builder conversationConfigBuilder = new net.aihelp.config.ConversationConfig.Builder();
        if (conversationConfig.getConversationIntent() == 2) {
            conversationConfigBuilder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
        } else {
            conversationConfigBuilder.setConversationIntent(ConversationIntent.BOT_SUPPORT);
        }
        if (!TextUtils.isEmpty(conversationConfig.getWelcomeMessage())) {
            conversationConfigBuilder.setWelcomeMessage(conversationConfig.getWelcomeMessage());
        }
        if (!TextUtils.isEmpty(conversationConfig.getStoryNode())) {
            conversationConfigBuilder.setStoryNode(conversationConfig.getStoryNode());
        }
        conversationConfigBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);

        net.aihelp.config.OperationConfig.Builder operationConfigBuilder = new net.aihelp.config.OperationConfig.Builder();
        operationConfigBuilder.setConversationConfig(conversationConfigBuilder.build());
        if (!TextUtils.isEmpty(operationConfig.getConversationTitle())) {
            operationConfigBuilder.setConversationTitle(operationConfig.getConversationTitle());
        }
        // -1 means no tab was chosen, so AIHelp's own default selection is kept.
        if (operationConfig.getSelectIndex() != -1) {
            operationConfigBuilder.setSelectIndex(operationConfig.getSelectIndex());
        }
        AIHelpSupport.showOperation(operationConfigBuilder.build());

    }

    /**
     * Reports nothing when the build's SDK version is below 1.7.1. Above 1.8.9 it uses
     * routerReport; from 1.7.1 through 1.8.9 inclusive it sends a map with the shared eventId. For
     * example, "1.8.9" takes the map path and "1.9.3" takes routerReport.
     */
    private static void sendTlog(String name, String result, String params) {
        if (SdkVersion.lt(SdkVersion.V1_7_1)) {
            return;
        }
        if (SdkVersion.gt(SdkVersion.V1_8_9)) {
            PCAnalyse.getInstance().routerReport(name, "AIhelp", result, params, 0, 0);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("eventId", eventId);
            map.put("routerName", name);
            map.put("eventResult", result);
            // params goes in as the extra field unchanged, so it carries the caller's raw JSON
            // text.
            map.put("extra", params);
            PCAnalyse.getInstance().sendRouterTLog(map);
        }

    }
}
