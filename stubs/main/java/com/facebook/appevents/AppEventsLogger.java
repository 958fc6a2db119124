package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Plain stand-in for the Facebook SDK (not on Maven Central): it keeps the settings and logs the app events, sending nothing. */
public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("FacebookStandIn", "logEvent " + eventName + " " + parameters);
    }
}
