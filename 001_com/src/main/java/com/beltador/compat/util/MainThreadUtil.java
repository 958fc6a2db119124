/*
 * Runs work on the Android main thread through one shared Handler bound to the main Looper.
 */
package com.beltador.compat.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            // Off the main thread the runnable is queued; on the main thread it runs at once,
            // before post returns.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                MAIN_HANDLER.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    public static void postDelayed(Runnable runnable, long delay) {
        // Always queued, even when called from the main thread, and the runnable is not checked
        // for null.
        MAIN_HANDLER.postDelayed(runnable, delay);
    }

    public static void remove(Runnable runnable) {
        if (runnable != null) {
            MAIN_HANDLER.removeCallbacks(runnable);
        }
    }
}
