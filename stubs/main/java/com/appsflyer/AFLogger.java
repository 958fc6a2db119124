package com.appsflyer;

/** Plain stand-in for the AppsFlyer SDK (not on Maven Central): it logs the calls and sends nothing. */
public class AFLogger {
    public enum LogLevel {
        NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE
    }
}
