/*
 * Static facade that logs every message under the shared Log.TAG. init installs a priority chain
 * that asks LogPrioritySettingsStrategy first and LogPriorityGetpropReflectStrategy second. It
 * also installs DeveloperNode, which applies the level from LogUtil and writes to
 * android.util.Log.
 */
package com.dalmeto.sdk.log;

import com.dalmeto.sdk.log.priority.LogPriorityGetpropReflectStrategy;
import com.dalmeto.sdk.log.priority.LogPrioritySettingsStrategy;

public class XLog {
    static {
        // Runs when the class loads, so the default tag is set before any logging call through
        // XLog.
        Log.TAG = "DALREMEX";
    }


    /**
     * 進行當前log 攔截指定配置
     */
    public static void init() {
        LogPrioritySettingsStrategy settingsStrategy = new LogPrioritySettingsStrategy();
        LogPriorityGetpropReflectStrategy reflectStrategy = new LogPriorityGetpropReflectStrategy();
        // The chain is linked before it is installed, because installing it recomputes the level
        // at once and must see both links.
        settingsStrategy.setNext(reflectStrategy);
        setLogPriorityStrategy(settingsStrategy);
        setLogNode(new DeveloperNode());

    }


    /**
     * 設置 log 輸出 tag
     */
    public static void setTAG(String TAG) {
        Log.TAG = TAG;
    }

    /**
     * 獲取 Tag
     */
    public static String getTAG() {
        return Log.TAG;
    }


    /**
     * 打印info等級日誌
     * @param msg
     */
    public static void i(String msg) {
        Log.i(Log.TAG, msg);
    }

    public static void i(String msg, Throwable tp) {
        Log.i(Log.TAG, msg, tp);
    }


    /**
     * 堆棧日誌信息
     * @param tp
     */
    public static void i(Throwable tp) {
        // The stack trace is turned into a string here, while w(Throwable) and wtf(Throwable) pass
        // the Throwable itself to Log. For null, getStackTraceString yields an empty string.
        Log.i(Log.TAG, android.util.Log.getStackTraceString(tp));
    }

    /**
     * 堆棧日誌信息
     * @param tp
     */
    public static void d(Throwable tp) {
        Log.d(Log.TAG, android.util.Log.getStackTraceString(tp));
    }

    /**
     * 調試日誌類型
     * @param msg
     */
    public static void d(String msg) {
        Log.d(Log.TAG, msg);
    }


    public static void d(String msg, Throwable tp) {
        Log.d(Log.TAG, msg, tp);
    }


    public static void w(String msg) {
        Log.w(Log.TAG, msg);
    }


    public static void w(Throwable tp) {
        Log.w(Log.TAG, tp);
    }

    public static void w(String msg, Throwable tp) {
        Log.w(Log.TAG, msg, tp);
    }


    public static void e(String msg) {
        Log.e(Log.TAG, msg);
    }


    public static void e(String msg, Throwable tp) {
        Log.e(Log.TAG, msg, tp);
    }


    public static void e(Throwable tp) {
        Log.e(Log.TAG, android.util.Log.getStackTraceString(tp));
    }


     public static void wtf( String msg) {
        Log.wtf(Log.TAG, msg);
    }


     public static void wtf( Throwable tp) {
        Log.wtf(Log.TAG, tp);
    }


    public static void wtf( String msg, Throwable tp) {
        Log.wtf(Log.TAG, msg, tp);
    }


    public static LogPriorityStrategy getLogPriorityStrategy() {
        return LogUtil.getLogPriorityStrategy();
    }

    public static void setLogPriorityStrategy(LogPriorityStrategy logPriorityStrategy) {
        LogUtil.setLogPriorityStrategy(logPriorityStrategy);
        // The level is cached, so without this reset a new strategy would not change which
        // priorities print.
        LogUtil.resetLogLevel();
    }

    public static boolean shouldPrintLog(int level) {
        return LogUtil.shouldPrintLog(level);
    }

    public static LogNode getLogNode() {
        return Log.getLogNode();
    }

    public static void setLogNode(LogNode logNode) {
        Log.setLogNode(logNode);
    }

    public static class DeveloperNode implements LogNode {
        @Override
        public void println(int priority, String tag, String msg, Throwable throwable) {
            // The priority is checked against the cached level first; with level 6, debug (3) and
            // info (4) are dropped and errors (6) print.
            if (!XLog.shouldPrintLog(priority)) {
                return;
            }
            if (msg != null) {
                // The message and the stack trace go out as separate entries, so a null message
                // still lets the trace print.
                android.util.Log.println(priority, tag,  msg);
            }
            if (throwable != null) {
                android.util.Log.println(priority, tag, android.util.Log.getStackTraceString(throwable));
            }
        }

    }
}
