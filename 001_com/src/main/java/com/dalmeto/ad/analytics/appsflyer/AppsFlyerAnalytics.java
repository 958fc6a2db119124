/*
 * Connects the shared ad-analytics protocol to the AppsFlyer SDK. onAppStartup turns on verbose
 * SDK logging and calls initAppsFlyer. When the startup parameters hold an app key, initAppsFlyer
 * subscribes for deep links, initialises the SDK with a conversion listener and then starts it. It
 * reports the start, and at most one start failure, through AdEventReporter. The deep-link
 * callback stores the text of the latest found deep link in the static sDeeplinkData, which
 * getDeeplinkData returns. track sends events of types 0 and 1 to logEvent after parsing the JSON
 * value into a map.
 */
package com.dalmeto.ad.analytics.appsflyer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.protocol.AbstractAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.ad.analytics.common.track.AdEvent;
import com.dalmeto.ad.analytics.common.track.AdEventReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppsFlyerAnalytics extends AbstractAdAnalytics {

    private static final String TAG = "AppsFlyerAnalytics";
    /**
     * Holds the toString of the most recent found deep link and stays the empty string until the
     * deep-link callback sets it; being static, it is shared by every instance and by
     * getDeeplinkData.
     */
    public static String sDeeplinkData = "";
    /**
     * Guards the AF_INIT_FAILURE report, so repeated start errors on this instance report it only
     * once.
     */
    private AtomicBoolean mIsReportAFInitFailure = new AtomicBoolean(false);

    @Override
    public void onAppStartup() {
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
        AppsFlyerLib.getInstance().setDebugLog(true);
        initAppsFlyer();
    }

    /**
     * Does no setup of its own and completes with null at once; the SDK work happens in
     * onAppStartup.
     */
    @Override
    public void init(InitCallback callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    @Override
    public void track(int logEventType, String eventName, String eventValue) {
        // Types 0 and 1 go to AppsFlyer; every other type is ignored here.
        switch (logEventType) {
            case 0:
            case 1:
                AnalyticsLog.d(TAG + " track eventName = " + eventName + "  eventValue = " + eventValue);
                // getValueMap yields an empty map when eventValue is null, empty or not a JSON
                // object, and otherwise the parsed JSON object.
                AppsFlyerLib.getInstance().logEvent(getContext(), eventName, getValueMap(eventValue));
                break;
            default:
                break;
        }
    }

    private void initAppsFlyer() {
        final String appsflyerAppKey = getStartupParams().getAppsflyerAppKey();
        // Without an app key nothing is subscribed, initialised or started, and AF_INIT_START is
        // not reported.
        if (!TextUtils.isEmpty(appsflyerAppKey)) {
            // Only a FOUND result gets past the if-chain below; NOT_FOUND and error results just
            // log and return.
            AppsFlyerLib.getInstance().subscribeForDeepLink(deepLinkResult -> {
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                if (dlStatus == DeepLinkResult.Status.FOUND) {
                    AnalyticsLog.d("Deep link found");
                } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                    AnalyticsLog.d("Deep link not found");
                    return;
                } else {
                    DeepLinkResult.Error dlError = deepLinkResult.getError();
                    AnalyticsLog.d("There was an error getting Deep Link data: " + dlError.toString());
                    return;
                }
                DeepLink deepLinkObj = deepLinkResult.getDeepLink();
                // If getDeepLink returns null, toString throws, the catch logs and returns, and
                // sDeeplinkData keeps its previous value.
                try {
                    String dl_data = deepLinkObj.toString();
                    sDeeplinkData = dl_data;
                    AnalyticsLog.d("The DeepLink data is: " + deepLinkObj.toString());
                } catch (Exception e) {
                    AnalyticsLog.d("DeepLink data came back null");
                    return;
                }
                // Deferred and direct links are both already stored; this branch only picks the
                // log message.
                if (deepLinkObj.isDeferred()) {
                    AnalyticsLog.d("This is a deferred deep link");
                } else {
                    AnalyticsLog.d("This is a direct deep link");
                }
            });
            // The conversion listener only logs, so conversion and attribution data are not kept
            // anywhere.
            AppsFlyerLib.getInstance().init(appsflyerAppKey, new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(final Map<String, Object> map) {
                    for (final String attrName : map.keySet()) {
                        AnalyticsLog.i("attribute: " + attrName + " = " + map.get(attrName));
                    }
                }

                @Override
                public void onConversionDataFail(final String errorMessage) {
                    AnalyticsLog.e("error getting conversion data: " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(final Map<String, String> attributionData) {
                    AnalyticsLog.i("appsflyer init onAppOpenAttribution");
                }

                @Override
                public void onAttributionFailure(final String errorMessage) {
                    AnalyticsLog.e("appsflyer init onAttributionFailure");
                }
            }, getContext().getApplicationContext());

            AppsFlyerLib.getInstance().start(getContext(), appsflyerAppKey, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    AnalyticsLog.d(TAG + " init complete");
                }

                @Override
                public void onError(int i, String s) {
                    AnalyticsLog.e("appsflyer start failed to be sent:\nError code: " + i + "\nError description: " + s);
                    // compareAndSet flips the flag only for the first error, so later errors log
                    // but do not report again.
                    if (mIsReportAFInitFailure.compareAndSet(false, true)) {
                        Map<String, String> param = new HashMap<>();
                        param.put("fail_reason", s);
                        AdEventReporter.report(AdEvent.AF_INIT_FAILURE);
                    }
                }
            });
            // Reported as soon as start has been called, before either of its listener callbacks
            // runs.
            AdEventReporter.report(AdEvent.AF_INIT_START);
        } else {
            AnalyticsLog.d(TAG + " init error, appsflyer appKey is empty");
        }
    }

    /**
     * 根据json，获取参数
     */
    private static Map<String, Object> getValueMap(String value) {
        // For example, "{\"price\":2}" becomes a map with key price mapped to 2, while an empty
        // value keeps this empty HashMap.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(value)) {
            try {
                map = JSON.parseObject(value, new TypeReference<Map<String, Object>>() {
                });
            } catch (RuntimeException e) {
                AnalyticsLog.d(TAG + " eventValue is not a JSON object: " + e.getMessage());
            }
        }
        AnalyticsLog.d("value map = " + map);
        return map;
    }

    /**
     * Returns the empty string until a deep link has been found in this process.
     */
    public static String getDeeplinkData() {
        return sDeeplinkData;
    }
}
