/*
 * Decides the minimum log priority to print and caches it. The level is worked out by asking the
 * installed LogPriorityStrategy, walking a LogPriorityStrategyChain until some link yields a
 * non-empty name. That name is then matched against the public fields of Log. Anything unresolved
 * gives 6.
 */
package com.dalmeto.sdk.log;

import android.app.Application;

import com.dalmeto.sdk.log.priority.LogPriorityStrategyChain;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * {@link android.util.Log} 支持6種level 對應log 輸出的6個接口
 */
public class LogUtil {

    /**
     *
     * 設置日誌 等級 也可使用 adb 指令 {@code adb shell setprop "log.tag.dalremex" "VERBOSE" }
     *
     */
    public static final String PROP = "log.tag.dalremex";

    private static LogPriorityStrategy mLogPriorityStrategy;

    /**
     * Cached threshold; a priority prints when it is at least this value. Volatile so a reset on
     * one thread is seen by loggers on others.
     */
    private static volatile int level = 6;


    public static LogPriorityStrategy getLogPriorityStrategy() {
        return mLogPriorityStrategy;
    }

    /**
     * 自定義策略
     * {@link LogPriorityStrategy}
     *
     * @param logPriorityStrategy
     */
    public static void setLogPriorityStrategy(LogPriorityStrategy logPriorityStrategy) {
        mLogPriorityStrategy = logPriorityStrategy;
    }


    public static int getLogLevel() {
        // Recomputes only when the cache holds -1 or 0. Because it starts at 6, a new strategy
        // takes effect only through resetLogLevel.
        if (level == -1 || level == 0) {
            level = logLevel();
        }
        return level;
    }

    /**
     * 是否應該打印
     *
     * @param level
     * @return
     */
    public static boolean shouldPrintLog(int level) {
        // With the default level 6, a priority-5 call gives 6 <= 5, false, and is dropped, while
        // priorities 6 and up print.
        return getLogLevel() <= level;
    }


    static void resetLogLevel() {
        level = logLevel();
    }


    private static int logLevel() {
        String priorityStr = null;
        LogPriorityStrategy strategy = getLogPriorityStrategy();
        // A link that returns null or "" passes the question on to its next link; a plain strategy
        // is asked once.
        while (isEmpty(priorityStr) && strategy != null) {
            priorityStr = strategy.getPriority();
            if (strategy instanceof LogPriorityStrategyChain) {
                strategy = ((LogPriorityStrategyChain) strategy).getNext();
            } else {
                // 非鏈式策略沒有下一個
                break;
            }
        }
        return parseLogPriority(priorityStr);
    }


    private static int parseLogPriority(String priorityStr) {
        if (isEmpty(priorityStr)) {
            return 6;
        }
        Field[] fields = Log.class.getFields();
        for (Field field : fields) {
            // Case-insensitive prefix match on the field name, taking the first match in getFields
            // order; e.g. "v" matches any field whose name starts with v.
            if (field.getName().toLowerCase().startsWith(priorityStr.toLowerCase())) {
                try {
                    return (Integer) field.get(null);
                } catch (IllegalAccessException e) {
                    return 6;
                }
            }
        }
        return 6;

    }

    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }


    public static Application getCurrentApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            final Method method = activityThreadClass.getDeclaredMethod("currentApplication");
            // currentApplication is static, so the receiver argument is ignored; any failure, such
            // as the class or method not existing, gives null.
            final Application app = (Application) method.invoke(activityThreadClass);
            return app;
        } catch (final Throwable ignored) {
        }
        return null;
    }
}
