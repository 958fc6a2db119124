/*
 * Static logging hub with two paths. Debug messages go to logcat only after enableDebug, while
 * error, warning, info, verbose and exception messages are forwarded to the native logger with a
 * numeric level. Coded messages reach the registered MessageCallback only after enable, so both
 * setCallback and enable are needed for them to be delivered.
 */
package com.valneria.apm.bridge;

import android.util.Log;

import com.valneria.apm.jni.TApmNativeHelper;
import com.valneria.apm.report.MessageCallback;

public class Logger {
    public static boolean enabled = false;
    private static boolean debugEnabled = false;
    private static MessageCallback callback;

    private static void dispatchLog(int level, String message, Throwable throwable) {
        // The stack trace is appended after a newline only when a throwable is given.
        String logMsg = (throwable == null) ? message
                : message + '\n' + Log.getStackTraceString(throwable);
        if (callback != null) {
            callback.onLog(logMsg);
        }
    }

    public static void setCallback(MessageCallback messageCallback){
        callback = messageCallback;
    }

    public static void enable(){
        enabled = true;
    }

    public static void logWithCode(int code, String message){
        if(message == null) return;
        if(!enabled) return;
        // Example: code 3 with message "init" becomes "[TApm]3__init".
        dispatchLog(Log.ERROR, String.format("[TApm]%d__%s", code, message), null);
    }

    public static boolean isEnabled(){
        return enabled;
    }

    public static void enableDebug(){
        debugEnabled = true;
    }

    public static void logDebug(String message){
        if(message == null) return;
        if(!debugEnabled) return;
        Log.d("valneria", message);
    }

    public static void logException(Exception exception, String message){
        if(message == null) return;
        // The logcat copy depends on debug mode, but the native call below runs whether or not
        // enable or enableDebug was called.
        if(debugEnabled){
            Log.d("valneria", message);
        }
        // Only the exception's message text is forwarded, not its stack trace.
        TApmNativeHelper.nativeLogger(1, message + "\n " + exception.getMessage());
    }

    // The numbers are the native logger's levels, not android.util.Log priorities
    public static void logErrorException(Exception exception, String message){
        if(message == null) return;
        TApmNativeHelper.nativeLogger(4, message + "\n " + exception.getMessage());
    }
    public static void logError(String message){
        if(message == null) return;
        TApmNativeHelper.nativeLogger(4, message);
    }
    public static void logWarning(String message){
        if(message == null) return;
        TApmNativeHelper.nativeLogger(2, message);
    }
    public static void logInfo(String message){
        if(message == null) return;
        TApmNativeHelper.nativeLogger(5, message);
    }
    public static void logVerbose(String message){
        if(message == null) return;
        TApmNativeHelper.nativeLogger(3, message);
    }
}
