/*
 * Routes two SDK API requests into the ad analytics layer: a deeplink lookup answered from
 * AppsFlyerAnalytics, and a track request whose JSON names an event, a value and one or more
 * platform types that are handed to the PaperAdAnalytics singleton. For either api, accept reports
 * a ret code through the callback and returns true. For any other api string it returns false
 * without calling the callback. preAccept and postAccept do nothing.
 */
package com.dalmeto.ad.analytics.business.xsdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.utils.ParseTypeUtils;
import com.dalmeto.ad.analytics.appsflyer.AppsFlyerAnalytics;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

public class AdAnalyticsRouter implements IRouter {

    /**
     * Both api strings are matched with equals against the request's api, so a request must use
     * the exact string, with no extra query or trailing slash.
     */
    private static String APPSFLYER_DEEPLINK = "papersdk://api/track/appsflyer/deeplink";
    private static String TRACK_EVENT = "papersdk://api/track";

    /**
     * eventType carries one int type, eventTypes a comma-separated list of ints; when both keys
     * are present only eventType is read.
     */
    private static final String KEY_EVENT_TYPE = "eventType";
    private static final String KEY_EVENT_TYPE_S = "eventTypes";

    @Override
    public boolean accept(RouterRequest routerRequest, Callback callback) {
        if (APPSFLYER_DEEPLINK.equals(routerRequest.getApi())) {
            return appsflyerDeeplink(routerRequest, callback);
        }

        if (TRACK_EVENT.equals(routerRequest.getApi())) {
            JSONObject jsonObject = JSONObject.parseObject(routerRequest.getJson());
            String eventName = ParseTypeUtils.getString(jsonObject, "eventName");
            String eventValue = ParseTypeUtils.getString(jsonObject, "eventValue", true);
            if (jsonObject.containsKey(KEY_EVENT_TYPE)) {
                int eventType = ParseTypeUtils.getInt(jsonObject, KEY_EVENT_TYPE);
                PaperAdAnalytics.getInstance().track(eventType, eventName, eventValue);
            } else if (jsonObject.containsKey(KEY_EVENT_TYPE_S)) {
                String eventTypes = ParseTypeUtils.getString(jsonObject, KEY_EVENT_TYPE_S);
                // Example: "1, 3" splits into "1" and " 3"; trim lets the second parse as 3, so
                // the event is tracked for type 1 and then for type 3.
                String[] eventTypeArray = eventTypes.split(",");
                for (String eventType : eventTypeArray) {
                    try {
                        int iEventType = Integer.parseInt(eventType.trim());
                        PaperAdAnalytics.getInstance().track(iEventType, eventName, eventValue);
                    } catch (Exception e) {
                        AnalyticsLog.e("Integer.parseInt", e);
                        RouterResponse.Builder responseBuilder = new RouterResponse.Builder()
                                .request(routerRequest).ret(-4).msg(e.getMessage());
                        callback.onResponse(responseBuilder.build());
                        return true;
                    }
                }
            } else {
                // With neither key present nothing is tracked and the caller gets ret -4 with
                // "param error".
                RouterResponse.Builder responseBuilder = new RouterResponse.Builder()
                        .request(routerRequest).ret(-4).msg("param error");
                callback.onResponse(responseBuilder.build());
                return true;
            }
            RouterResponse.Builder responseBuilder = new RouterResponse.Builder()
                    .request(routerRequest).ret(0).msg("success");
            callback.onResponse(responseBuilder.build());

            return true;
        }

        // False tells the caller this router did not handle the api.
        return false;
    }

    @Override
    public void preAccept(RouterRequest routerRequest) {
    }

    @Override
    public void postAccept(RouterResponse routerResponse) {
    }

    /**
     * Always returns true after answering the callback: ret 0 with a JSON string holding ret and
     * data, -1 when the data is empty or a call throws, or -9 when a needed class is missing at
     * runtime.
     */
    private static boolean appsflyerDeeplink(RouterRequest request, Callback callback) {
        RouterResponse.Builder responseBuilder = new RouterResponse.Builder()
                .request(request);
        try {
            String data = AppsFlyerAnalytics.getDeeplinkData();
            // TextUtils.isEmpty treats null and "" alike, so both give ret -1.
            if (TextUtils.isEmpty(data)) {
                responseBuilder.ret(-1).msg("empty deeplink data");
                callback.onResponse(responseBuilder.build());
                return true;
            }
            JSONObject jo = new JSONObject();
            jo.put("ret", 0);
            jo.put("data", data);
            // data is put as a string, so it is serialized as an escaped string inside the JSON,
            // not as a nested object.
            responseBuilder.ret(0).data(jo.toJSONString());
            callback.onResponse(responseBuilder.build());
        } catch (Throwable e) {
            AnalyticsLog.e("appsflyerDeeplink", e);
            // Catching Throwable rather than Exception is what lets NoClassDefFoundError, an Error
            // raised when the class is absent from the build, reach this branch.
            if (e instanceof NoClassDefFoundError) {
                responseBuilder.ret(-9).msg("not support");
                callback.onResponse(responseBuilder.build());
                return true;
            }
            responseBuilder.ret(-1).msg(e.getMessage());
            callback.onResponse(responseBuilder.build());
        }
        return true;
    }
}
