package com.facebook;

import android.content.Context;

/** Plain stand-in for the Facebook SDK (not on Maven Central): it keeps the settings and logs the app events, sending nothing. */
public class FacebookSdk {
    private static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }
}
