/*
 * Routes AiHelp router requests, chosen by their api string, to AiHelpSDK calls or to opening a
 * web page, and passes any other api on to SimpleRouter. Every handled case returns true. Open,
 * init and language pass the callback and request into AiHelpSDK, which answers them. Update user
 * and web conversation answer the callback here.
 */
package com.dalmeto.lib.aihelp.service;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.dalmeto.lib.aihelp.AiHelpSDK;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.impl.SimpleRouter;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.webcontainer.activity.WebNewActivity;

public class AIHelpRouter extends SimpleRouter {

    public static final String AIHELP_OPEN = "papersdk://api/aiHelp/openUI";
    public static final String AIHELP_UPDATE_USER = "papersdk://api/aiHelp/updateUserInfo";
    public static final String AIHELP_INIT = "papersdk://api/aiHelp/initAndStartMsgCountListener";
    public static final String AIHELP_LANGUAGE = "papersdk://api/aiHelp/setLanguage";

    public static final String AIHELP_WEB_CONVERSATION = "papersdk://api/help/webConversation";
    // Fallback page used when the request carries no url
    public static final String AIHELP_WEB_CONVERSATION_URL = "https://support.example/?uid=1000000000&clientid=1033&token=YOUR_TOKEN&nickname=sample_user&platId=1&nid=1000000";

    @Override
    public boolean accept(@NonNull RouterRequest request, @NonNull Callback callback) {
        Log.d("zycTest", "AIHelpRouter accept request : " + request.getApi());

        // Serialized before the switch, so this runs for every request, including those passed to
        // super; the init and update-user cases share it.
        String paramsJson = new Gson().toJson(request.getParams());
        switch (request.getApi()) {
            case AIHELP_OPEN:
                String json = new Gson().toJson(request.getParams());
                AiHelpSDK.aiHelp(json, callback, request);
                return true;
            case AIHELP_INIT:
                AiHelpSDK.init(paramsJson, callback, request);
                return true;
            case AIHELP_UPDATE_USER:
                AiHelpSDK.updateUser(paramsJson);
                // updateUser takes no callback, so ret 0 is sent as soon as the call returns,
                // whatever it did.
                RouterResponse.Builder responseBuilder = new RouterResponse.Builder().request(request).ret(0);
                callback.onResponse(responseBuilder.build());
                return true;
            case AIHELP_LANGUAGE:
                Object languageObject = request.getParams().get("language");
                // As on the engine route, a missing "language" answers ret 0 unchanged and any
                // other value is read as its text.
                AiHelpSDK.setLanguage(languageObject == null ? null : languageObject.toString(), callback, request);
                return true;
            case AIHELP_WEB_CONVERSATION:
                Activity activity = Apps.getActivity();
                Object urlObject = request.getParams().get("url");
                String webUrl = AIHELP_WEB_CONVERSATION_URL;
                // Only a String value replaces the fallback. A missing key or a non-String value,
                // such as a number, keeps AIHELP_WEB_CONVERSATION_URL.
                if (urlObject instanceof String) {
                    webUrl = (String) urlObject;
                }
                // With no current Activity nothing is opened and the caller gets ret -1 instead of
                // 0.
                if (activity != null) {
                    WebNewActivity.start(activity, webUrl, "");
                    RouterResponse routerResponse = new RouterResponse.Builder().request(request).ret(0).build();
                    callback.onResponse(routerResponse);
                } else {
                    // activity 为空
                    RouterResponse routerResponse = new RouterResponse.Builder().request(request).ret(-1).build();
                    callback.onResponse(routerResponse);
                }
                return true;
        }

        // Apis not matched above are left to SimpleRouter, whose answer decides whether the
        // request counts as taken.
        return super.accept(request, callback);
    }
}
