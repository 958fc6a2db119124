package com.facebook;

/** Plain stand-in for the Facebook SDK (not on Maven Central): it keeps the settings and logs the app events, sending nothing. */
public enum LoggingBehavior {
    APP_EVENTS
}
