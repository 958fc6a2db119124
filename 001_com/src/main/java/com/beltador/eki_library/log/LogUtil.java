/*
 * Holds the global minimum log priority LEVEL and decides whether a priority gets printed. When
 * LEVEL is -1 or 0, printLog() reloads it: logLevel() walks the strategy chain for the first
 * non-empty priority name, and parseLogLevel() maps that name by prefix to the value of a field of
 * Log.
 */
package com.beltador.eki_library.log;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import com.beltador.eki_library.log.priority.LogPriorityStrategyChain;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LogUtil {
    /**
     * System property name that the getprop-based strategy queries.
     */
    public static final String PROP = "log.tag.dalremex";

    /**
     * Minimum priority that gets printed; -1 or 0 makes printLog() reload it from the strategy chain.
     */
    public static int LEVEL = 6;

    private static LogPriorityStrategy mLogPriorityStrategy;

    public static LogPriorityStrategy getLogPriorityStrategy() {
        return mLogPriorityStrategy;
    }

    public static void setLogPriorityStrategy(LogPriorityStrategy priorityStrategy) {
        mLogPriorityStrategy = priorityStrategy;
    }

    public static void refreshLogPriority() {
        LogUtil.LEVEL = LogUtil.logLevel();
    }

    public static boolean printLog(int level) {
        if (LogUtil.LEVEL == -1 || LogUtil.LEVEL == 0) refreshLogPriority();
        // A priority passes when it is at least LEVEL; for example, LEVEL 6 admits 6 and above but
        // rejects 5.
        return LogUtil.LEVEL <= level;
    }

    public static int logLevel() {
        LogPriorityStrategy strategy = getLogPriorityStrategy();
        String level = null;
        // walk the chain until a strategy yields a non-empty priority
        while (TextUtils.isEmpty(level) && strategy != null) {
            level = strategy.getPriority();
            // Only chain nodes can be followed, so a plain strategy ends the walk even if it
            // returned nothing; a null chain yields 6 through parseLogLevel().
            if (strategy instanceof LogPriorityStrategyChain) {
                strategy = ((LogPriorityStrategyChain) strategy).getNext();
            } else {
                break;
            }
        }
        return parseLogLevel(level);
    }

    /**
     * Maps a priority name (or its prefix) to the value of the matching field of {@link Log}.
     */
    public static int parseLogLevel(String priority) {
        if (TextUtils.isEmpty(priority)) return 6; //預設值
        // getFields() has no guaranteed order, so a short prefix that fits several field names
        // takes whichever field comes first.
        for (Field field : Log.class.getFields()) {
            if (field.getName().toLowerCase().startsWith(priority.toLowerCase())) {
                try {
                    return (int) field.get(null);
                } catch (IllegalAccessException ignore) {
                }
                break;
            }
        }
        return 6;
    }

    /**
     * Reads the application through the framework's non-public ActivityThread.currentApplication()
     * by reflection; any failure returns null.
     */
    public static Application getCurrentApplication() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> c = Class.forName("android.app.ActivityThread");
            Method method = c.getDeclaredMethod("currentApplication");
            return (Application) method.invoke(c);
        } catch (Throwable e) {
        }
        return null;
    }
}
