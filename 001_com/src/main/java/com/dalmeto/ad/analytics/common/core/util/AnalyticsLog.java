/*
 * Forwards each message to XLog at the same level, with "[AdAnalytics] " in front so these lines
 * can be picked out.
 */
package com.dalmeto.ad.analytics.common.core.util;

import com.dalmeto.sdk.log.XLog;

/**
 * The ad analytics' log, through the SDK's log.
 */
public class AnalyticsLog {
    private static final String PREFIX = "[AdAnalytics] ";

    public static void d(String msg) {
        XLog.d(PREFIX + msg);
    }

    public static void i(String msg) {
        XLog.i(PREFIX + msg);
    }

    public static void e(String msg) {
        XLog.e(PREFIX + msg);
    }

    public static void e(String msg, Throwable tr) {
        XLog.e(PREFIX + msg, tr);
    }

    /**
     * The throwable goes straight to XLog.e without the prefix, unlike e(String, Throwable).
     */
    public static void printStackTrace(Throwable tr) {
        XLog.e(tr);
    }
}
