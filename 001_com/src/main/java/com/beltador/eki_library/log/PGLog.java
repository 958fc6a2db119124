/*
 * Static facade over the library's Log: each i/d/w/e/wtf call forwards its message with the
 * current TAG, so setTAG() affects only later calls. init() installs a DeveloperNode as Log's node
 * and a priority chain that asks a settings-based strategy first and a getprop-reflection strategy
 * second, then refreshes LogUtil.LEVEL from it. DeveloperNode drops entries below that level
 * unless debug mode is on.
 */
package com.beltador.eki_library.log;

import android.app.Application;

import androidx.annotation.Nullable;

import com.beltador.eki_library.log.priority.LogPriorityGetpropReflectStrategy;
import com.beltador.eki_library.log.priority.LogPrioritySettingsStrategy;
import com.beltador.eki_library.log.priority.LogPriorityStrategyChain;

public class PGLog {
    private static LogListener mLogListener = null;
    /**
     * When true, DeveloperNode prints every priority regardless of LogUtil.LEVEL; it is read on
     * each println, so a change takes effect at once.
     */
    private static boolean isDebugModel;
    private static String TAG = "beltador";

    private static Application application;

    /**
     * Overwrites TAG, the debug flag and the listener, then reinstalls the node and the strategy
     * chain through init().
     */
    public static void init(boolean isDebugModel, String tag, LogListener listener) {
        PGLog.isDebugModel = isDebugModel;
        PGLog.TAG = tag;
        PGLog.mLogListener = listener;
        init();
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        PGLog.application = application;
    }

    public static void setLogListener(LogListener logListener) {
        PGLog.mLogListener = logListener;
    }

    public static void setDebugModel(boolean isDebugModel) {
        PGLog.isDebugModel = isDebugModel;
    }

    public static void setTAG(String tag) {
        PGLog.TAG = tag;
    }

    public static void i(@Nullable String msg) {
        Log.i(TAG, msg);
    }

    public static void i(@Nullable String msg, @Nullable Throwable tr) {
        Log.i(TAG, msg, tr);
    }

    public static void d(@Nullable String msg) {
        Log.d(TAG, msg);
    }

    public static void d(@Nullable String msg, @Nullable Throwable tr) {
        Log.d(TAG, msg, tr);
    }

    public static void w(@Nullable String msg) {
        Log.w(TAG, msg);
    }

    public static void w(@Nullable Throwable tr) {
        Log.w(TAG, tr);
    }

    public static void w(@Nullable String msg, @Nullable Throwable tr) {
        Log.w(TAG, msg, tr);
    }

    public static void e(@Nullable String msg) {
        Log.e(TAG, msg);
    }

    public static void e(@Nullable String msg, @Nullable Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void wtf(@Nullable String msg) {
        Log.wtf(TAG, msg);
    }

    public static void wtf(@Nullable Throwable tr) {
        Log.wtf(TAG, tr);
    }

    public static void wtf(@Nullable String msg, @Nullable Throwable tr) {
        Log.wtf(TAG, msg, tr);
    }

    public static LogPriorityStrategy getLogPriorityStrategy() {
        return LogUtil.getLogPriorityStrategy();
    }

    public static void setLogPriorityStrategy(LogPriorityStrategy logPriorityStrategy) {
        LogUtil.setLogPriorityStrategy(logPriorityStrategy);
        // printLog() only reloads LEVEL itself when it is -1 or 0, so without this refresh a
        // previously loaded level would stay in force.
        LogUtil.refreshLogPriority();
    }

    public static LogNode getLogNode() {
        return Log.getLogNode();
    }

    public static void setLogNode(LogNode logNode) {
        Log.setLogNode(logNode);
    }

    public static void init() {
        setLogNode(new DeveloperNode());
        LogPriorityStrategy strategy1 = new LogPrioritySettingsStrategy();
        LogPriorityStrategy strategy2 = new LogPriorityGetpropReflectStrategy();
        ((LogPriorityStrategyChain) strategy1).setNext(strategy2);
        PGLog.setLogPriorityStrategy(strategy1);
    }

    public static class DeveloperNode extends LogWrapper {
        @Override
        public void println(int priority, String tag, String msg, Throwable tr) {
            if (shouldPrintLog(priority, tag, msg, tr)) {
                super.println(priority, tag, msg, tr);
            }
        }

        public boolean shouldPrintLog(int priority, String tag, String msg, Throwable tr) {
            // With LEVEL 6 and debug mode off, priority 5 is dropped; with debug mode on, it is
            // printed.
            return LogUtil.printLog(priority) || isDebugModel;
        }
    }

    public interface LogListener {
        void handleLog(String msg);
    }
}
