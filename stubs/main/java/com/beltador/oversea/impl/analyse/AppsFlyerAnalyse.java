/*
 * Stand-in for an analytics SDK glue (the analytics SDKs are AARs that cannot be had here): events
 * go nowhere.
 */
package com.beltador.oversea.impl.analyse;

import android.app.Application;
import android.content.Context;

public class AppsFlyerAnalyse {
    public static void initSDK(Application application, String appKey) {
    }

    public static void trackEvent(Context context, String event, String values) {
    }
}
