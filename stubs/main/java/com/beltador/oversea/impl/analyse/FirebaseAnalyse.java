/*
 * Stand-in for an analytics SDK glue (the analytics SDKs are AARs that cannot be had here): events
 * go nowhere.
 */
package com.beltador.oversea.impl.analyse;

import android.app.Application;

public class FirebaseAnalyse {
    public static void intSDK(Application application) {
    }

    public static void trackEvent(String event, String values) {
    }
}
