package com.valneria.apm.report;

import com.valneria.apm.jni.TApmNativeHelper;

/** One message to the engine: the static method of callbackClass to call, and its argument. */
public class MessageData {
    /** Holds the static native TApmOnXxx(String) receivers. */
    public static Class callbackClass = TApmNativeHelper.class;

    public final String methodName;
    public final String payload;
    public final boolean runOnGlThread;

    public MessageData(String methodName, String payload, boolean runOnGlThread) {
        this.methodName = methodName;
        this.payload = payload;
        this.runOnGlThread = runOnGlThread;
    }

    public static boolean isValid(MessageData data) {
        return data != null && data.methodName != null && !data.methodName.isEmpty() && data.payload != null;
    }
}
