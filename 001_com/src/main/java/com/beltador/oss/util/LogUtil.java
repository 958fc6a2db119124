/*
 * Sends SDK log output to the platform logger under the tag "Oss", and holds a debug flag that
 * other code reads when it builds network clients. It also turns byte counts into text with binary
 * units.
 */
package com.beltador.oss.util;

import com.dalmeto.sdk.log.Log;

import java.util.Arrays;
import java.util.List;

public class LogUtil {

    /**
     * Read by NetworkModule.create when each client is built; volatile so a value set on one
     * thread is seen by later builds on other threads.
     */
    public static volatile boolean debugLog;
    private static final List<String> UNITS = Arrays.asList("B", "KB", "MB", "GB", "TB");

    public static void setDebugLog(boolean debugLog) {
        LogUtil.debugLog = debugLog;
    }

    public static void formatLog(String fmt, Object... args) {
        // A null varargs array skips String.format, so a format string holding a stray '%' is
        // logged as it is.
        String content = (args == null) ? fmt : String.format(fmt, args);
        printLog(content);
    }

    public static void printLog(String content) {
        Log.i("Oss", content);
    }

    public static void log(Object... args) {
        if (args == null) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            // The stack trace goes to standard error, and the Throwable's toString still joins the
            // single comma-separated log line.
            if (args[i] instanceof Throwable) {
                ((Throwable) args[i]).printStackTrace();
            }
            sb.append(args[i]);
            if (i != args.length - 1) {
                sb.append(", ");
            }
        }
        printLog(sb.toString());
    }

    /**
     * Divides by 1024 until the magnitude is under 1024, for example 1536 gives 1.50KB. Math.abs
     * lets negative sizes scale the same way.
     */
    public static String formatSize(double size) {
        for (String unit : UNITS) {
            if (Math.abs(size) < 1024.0) {
                return String.format("%.2f%s", size, unit);
            }
            size /= 1024.0;
        }
        // Reached only after five divisions, so multiplying once restores the value in TB, for
        // example 1024 TB prints as 1024.00TB.
        return String.format("%.2f%s", size * 1024.0, "TB");
    }

}
