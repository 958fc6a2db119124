/*
 * Wraps the Log class so that every call is dropped until logging is switched on, and sends all
 * output under one fixed tag built from Log.TAG with "-EchoTracker" appended. Overloads without a
 * tag or message forward to the fuller forms with null.
 */
package com.dalmeto.android.echotracker.util;

import com.dalmeto.sdk.log.Log;

public class ETLog {
    public static final String TAG = Log.TAG + "-EchoTracker";

    /**
     * Starts false and can only become true: setEnableLog ORs into it, so a later
     * setEnableLog(false) does not turn logging back off.
     */
    private static boolean sEnableLog = false;

    public static void setEnableLog(boolean enableLog) {
        sEnableLog |= enableLog;
    }

    public static void d(String msg) {
        d(null, msg);
    }

    public static void d(String tag, String msg) {
        if (!sEnableLog) return;
        Log.d(joint(tag), msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (!sEnableLog) return;
        Log.i(joint(tag), msg, tr);
    }

    public static void i(Throwable tr) {
        i(null, tr);
    }

    public static void i(String tag, Throwable tr) {
        if (!sEnableLog) return;
        Log.i(joint(tag), "", tr);
    }

    public static void i(String msg) {
        i(null, msg);
    }

    public static void i(String tag, String msg) {
        if (!sEnableLog) return;
        Log.i(joint(tag), msg);
    }

    public static void w(String tag, String msg) {
        if (!sEnableLog) return;
        Log.w(joint(tag), msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (!sEnableLog) return;
        Log.w(joint(tag), msg, tr);
    }

    public static void e(String msg) {
        e(null, msg);
    }

    public static void e(String tag, String msg) {
        if (!sEnableLog) return;
        Log.e(joint(tag), msg);
    }

    /**
     * The first argument is forwarded in the message position of e(tag, msg, tr), with null as the
     * tag.
     */
    public static void e(String tag, Throwable tr) {
        e(null, tag, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (!sEnableLog) return;
        Log.e(joint(tag), msg, tr);
    }

    public static void v(String tag, String msg) {
        if (!sEnableLog) return;
        Log.v(joint(tag), msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (!sEnableLog) return;
        Log.v(joint(tag), msg, tr);
    }

    public static void printStackTrace(Throwable tr) {
        e("Exception", null, tr);
    }

    /**
     * Ignores moduleTag and always returns TAG, so the tag passed to any method here never reaches
     * the output; printStackTrace's "Exception" is dropped the same way.
     */
    private static String joint(String moduleTag) {
        return TAG;
    }
}
