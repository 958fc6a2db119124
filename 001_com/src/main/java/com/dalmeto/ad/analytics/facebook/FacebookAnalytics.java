/*
 * Connects the shared ad-analytics protocol to the Facebook SDK. onAppStartup initialises the SDK
 * if it is not yet initialised, enables debug logging in debug mode, creates the AppEventsLogger
 * and turns on automatic app-event logging. track then sends events of types 0 and 2 through that
 * logger and turns a JSON value into a Bundle.
 */
package com.dalmeto.ad.analytics.facebook;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.protocol.AbstractAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsUtils;

public class FacebookAnalytics extends AbstractAdAnalytics {

    private static final String TAG = "FacebookAnalytics";
    /**
     * Created in onAppStartup; track uses it without a null check.
     */
    private AppEventsLogger mAppEventsLogger;

    @Override
    protected void onAppStartup() {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getContext());
        }

        if (AnalyticsUtils.isDebugMode(getContext())) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        mAppEventsLogger = AppEventsLogger.newLogger(getContext());
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        AnalyticsLog.d(TAG + " init complete");
    }

    /**
     * Completes at once with null; the SDK setup happens in onAppStartup.
     */
    @Override
    public void init(InitCallback callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    @Override
    public void track(int platformType, String eventName, String eventValue) {
        switch (platformType) {
            case 0:
            case 2:
                AnalyticsLog.d(TAG + " track eventName = " + eventName + "  eventValue = " + eventValue);
                // Events are dropped with an error log while the SDK is not initialised.
                if (!FacebookSdk.isInitialized()) {
                    AnalyticsLog.e("FacebookSdk not initialized");
                    return;
                }
                // fb_mobile_purchase events always stop here and never reach the logger.
                if (TextUtils.equals(eventName, "fb_mobile_purchase")) {
                    return;
                }
                // An empty value logs only the event name; otherwise the JSON value becomes the
                // event parameters.
                if (TextUtils.isEmpty(eventValue)) {
                    mAppEventsLogger.logEvent(eventName);
                } else {
                    mAppEventsLogger.logEvent(eventName, getValueBundle(eventValue));
                }
                break;
        }
    }

    /**
     * 解析json，传递给FB
     */
    private static Bundle getValueBundle(String value) {
        // Only String and Number values are copied, numbers in string form; booleans, nulls,
        // arrays and nested objects are skipped. For example {"a":"x","n":3,"b":true} gives a="x"
        // and n="3".
        Bundle bundle = new Bundle();
        JSONObject jo;
        try {
            jo = JSON.parseObject(value);
        } catch (RuntimeException e) {
            AnalyticsLog.d(TAG + " eventValue is not a JSON object: " + e.getMessage());
            return bundle;
        }
        if (jo == null) {
            return bundle;
        }
        for (String key : jo.keySet()) {
            Object v = jo.get(key);
            if (v instanceof String) {
                bundle.putString(key, (String) v);
            } else if (v instanceof Number) {
                bundle.putString(key, v.toString());
            }
        }
        return bundle;
    }



}
