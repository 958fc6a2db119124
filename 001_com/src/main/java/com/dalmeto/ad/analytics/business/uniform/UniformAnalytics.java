/*
 * Adapts the plugin IAnalytics interface to the PaperAdAnalytics singleton. onApplicationCreate
 * reads six SDK keys from app config through ResUtils and starts the singleton with them.
 * onActiveEvent runs the singleton's initialize step and passes the outcome to the plugin
 * callback. trackEvent forwards events by type, name and value.
 */
package com.dalmeto.ad.analytics.business.uniform;

import android.content.Context;
import android.text.TextUtils;

import com.beltador.gamelib.Plugin.base.IAnalytics;
import com.beltador.gamelib.Plugin.base.ICallback;
import com.beltador.gamelib.utils.ResUtils;
import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.ad.analytics.common.api.StartupParams;

import java.util.Map;

/**
 * 统一调用入口
 *
 */
public class UniformAnalytics implements IAnalytics {

    /**
     * trackEvent drops events with exactly this name instead of forwarding them.
     */
    private static final String FB_MOBILE_PURCHASE = "fb_mobile_purchase";

    /**
     * Empty, because setup happens in onApplicationCreate, which receives the Context.
     */
    @Override
    public void init() {
    }

    @Override
    public void onApplicationCreate(Context context) {
        StartupParams.Builder builder = new StartupParams.Builder()
                .setAppsflyerAppKey(ResUtils.getStringConfig(context, "APPSFLYER_APP_KEY"))
                .setGoogleClientId(ResUtils.getStringConfig(context, "GOOGLE_CLIENT_ID"))
                .setFacebookAppId(ResUtils.getStringConfig(context, "FACEBOOK_APP_ID"))
                .setReyunAppKey(ResUtils.getStringConfig(context, "REYUN_APP_KEY"))
                .setAppLogAppId(ResUtils.getStringConfig(context, "BYTEDANCE_APPLOG_APP_ID"))
                .setAppLogChannel(ResUtils.getStringConfig(context, "BYTEDANCE_APPLOG_CHANNEL"));
        PaperAdAnalytics.getInstance().startup(context, builder.build());
    }

    @Override
    public void onActiveEvent(final ICallback callback) {
        // callback must be non-null. It is invoked on success with the params, and on failure with
        // null.
        PaperAdAnalytics.getInstance().initialize(new InitCallback() {
            @Override
            public void onSuccess(Map<String, Object> params) {
                callback.callback(params);
            }

            @Override
            public void onFailure(int code, String message) {
                // The failure code and message are discarded, so the caller only sees null.
                callback.callback(null);
            }
        });
    }

    @Override
    public void trackEvent(String eventName, String eventValue, int logEventType) {
        // TextUtils.equals accepts null, so a null eventName does not match and is forwarded.
        if (TextUtils.equals(FB_MOBILE_PURCHASE, eventName)) {
            return;
        }

        PaperAdAnalytics.getInstance().track(logEventType, eventName, eventValue);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns true for every name, including methods this class does not implement.
        return true;
    }
}
