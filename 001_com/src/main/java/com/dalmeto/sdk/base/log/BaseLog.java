package com.dalmeto.sdk.base.log;

import com.dalmeto.sdk.log.Log;

/**
 * Every base log uses Log.TAG plus "-BASE", so these lines can be filtered together.
 */
public class BaseLog {
    public static void d(String msg) {
        Log.d(Log.TAG + "-BASE", msg);
    }

    public static void w(String msg) {
        Log.w(Log.TAG + "-BASE", msg);
    }

    public static void w(Throwable tr) {
        Log.w(Log.TAG + "-BASE", tr);
    }

    public static void i(String msg) {
        Log.i(Log.TAG + "-BASE", msg);
    }

    public static void e(String msg) {
        Log.e(Log.TAG + "-BASE", msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(Log.TAG + "-BASE", msg, tr);
    }
}
