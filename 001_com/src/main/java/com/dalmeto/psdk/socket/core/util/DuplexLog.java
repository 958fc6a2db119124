/*
 * Each method checks one static flag before printing under the tag Duplex. The flag starts false,
 * so nothing prints until setEnableLog(true).
 */
package com.dalmeto.psdk.socket.core.util;

import android.util.Log;

/**
 * Log of the socket library, printed only when enabled in the settings.
 */
public class DuplexLog {

    private static final String TAG = "Duplex";

    private static boolean sEnableLog;

    public static void setEnableLog(boolean enableLog) {
        sEnableLog = enableLog;
    }

    public static void d(String msg) {
        if (sEnableLog) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (sEnableLog) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (sEnableLog) {
            Log.e(TAG, msg);
        }
    }

    public static void printStackTrace(Throwable t) {
        if (sEnableLog) {
            // The whole stack trace goes out as one error entry.
            Log.e(TAG, Log.getStackTraceString(t));
        }
    }
}
