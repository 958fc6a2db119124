/*
 * Sends tracked events to Firebase Analytics, but only after onAppStartup has found a non-empty
 * Google client id and created the Firebase instance. Until then, or when the id is empty, track
 * drops every event without logging it. init does no work and reports success at once. track
 * accepts platform type 0 or 3 and turns an optional JSON event value into a Bundle of string
 * parameters before logging.
 */
package com.dalmeto.ad.analytics.firebase;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.protocol.AbstractAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;

import java.util.Set;

public class FirebaseAnalytics extends AbstractAdAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    /**
     * Stays null until onAppStartup succeeds, and track checks it, so events are only sent after
     * startup has run.
     */
    private com.google.firebase.analytics.FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onAppStartup() {
        String googleClientId = this.getStartupParams().getGoogleClientId();
        // The client id is only checked for presence; it is not passed to Firebase.
        if (!TextUtils.isEmpty(googleClientId)) {
            mFirebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(getContext());
            AnalyticsLog.d("FirebaseAnalytics init complete");
        } else {
            AnalyticsLog.d("FirebaseAnalytics init error, google client id is empty");
        }
    }

    @Override
    public void init(InitCallback callback) {
        if (callback != null) {
            // Success is reported with no setup because the Firebase instance is created in
            // onAppStartup instead.
            callback.onSuccess(null);
        }
    }

    @Override
    public void track(int platformType, String eventName, String eventValue) {
        // 0: 全部平台, 3: Firebase
        if (platformType != 3 && platformType != 0) {
            return;
        }
        if (mFirebaseAnalytics != null) {
            AnalyticsLog.d("FirebaseAnalytics track eventName = " + eventName + "  eventValue = " + eventValue);
            // A null or empty value logs the event with no parameters.
            if (TextUtils.isEmpty(eventValue)) {
                mFirebaseAnalytics.logEvent(eventName, null);
            } else {
                mFirebaseAnalytics.logEvent(eventName, getValueBundle(eventValue));
            }
        }
    }

    /**
     * Never throws on bad input: text that is not a JSON object gives an empty bundle, so the
     * event is still logged. Example: {"level":5,"name":"a","tags":[1]} gives level="5" and
     * name="a", and tags is dropped.
     */
    private static Bundle getValueBundle(@NonNull String eventValue) {
        Bundle bundle = new Bundle();
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(eventValue);
        } catch (RuntimeException e) {
            AnalyticsLog.d("FirebaseAnalytics eventValue is not a JSON object: " + e.getMessage());
            return bundle;
        }
        // A null parse result is handled the same way as unparseable text.
        if (jsonObject == null) {
            return bundle;
        }
        Set<String> keySet = jsonObject.keySet();
        for (String str : keySet) {
            Object value = jsonObject.get(str);
            // 只保留字符串和数字类型的值
            if (value instanceof String || value instanceof Number) {
                // Numbers are stored as strings too, so Firebase receives only text parameters.
                bundle.putString(str, value.toString());
            }
        }
        return bundle;
    }

}
