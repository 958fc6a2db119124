/*
 * Logs init, start, events and uninstall tokens instead of sending them. start adds lifecycle
 * callbacks that build each created activity's deep-link result from its intent data, where the
 * real SDK resolves links through its service.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import org.json.JSONObject;

import java.util.Map;

/**
 * Plain stand-in for the AppsFlyer SDK (not on Maven Central): it logs the calls and sends nothing.
 * Once started, it reports to the deep-link listener the link that opens an activity (its intent's
 * data: the link and its query parameters), and NOT_FOUND when the activity was opened without one.
 */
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

    private DeepLinkListener deepLinkListener;

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    /**
     * The conversion listener is ignored and never called.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init " + devKey);
        return this;
    }

    /**
     * The request listener is never told of success or error.
     */
    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        Log.i(TAG, "start " + devKey);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new DeepLinks());
    }

    private class DeepLinks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
            if (deepLinkListener == null) {
                return;
            }
            if (data == null) {
                deepLinkListener.onDeepLinking(new DeepLinkResult(DeepLinkResult.Status.NOT_FOUND, null, null));
                return;
            }
            JSONObject clickEvent = new JSONObject();
            try {
                clickEvent.put("link", data.toString());
                for (String name : data.getQueryParameterNames()) {
                    clickEvent.put(name, data.getQueryParameter(name));
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            deepLinkListener.onDeepLinking(new DeepLinkResult(DeepLinkResult.Status.FOUND, null,
                    new DeepLink(clickEvent.toString(), false)));
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.i(TAG, "updateServerUninstallToken " + token);
    }
}
