package com.valneria.apm.qcc;

import com.valneria.apm.bridge.Logger;

/** Logs a device-class check failure with its code. */
public class ErrorReporter {
    public static void report(int code, String tag) {
        Logger.logError("qcc error " + code + ": " + tag);
    }
}
