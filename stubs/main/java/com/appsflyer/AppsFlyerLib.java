package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;

import java.util.Map;

/** Plain stand-in for the AppsFlyer SDK (not on Maven Central): it logs the calls and sends nothing. */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerStandIn";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setLogLevel(AFLogger.LogLevel level) {
    }

    public void setDebugLog(boolean debug) {
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init " + devKey);
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        Log.i(TAG, "start " + devKey);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.i(TAG, "updateServerUninstallToken " + token);
    }
}
