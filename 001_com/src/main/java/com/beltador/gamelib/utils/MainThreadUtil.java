package com.beltador.gamelib.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /**
     * On the main thread the runnable runs at once; from any other thread it is queued.
     */
    public static void post(Runnable runnable) {
        if (runnable != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                MAIN_HANDLER.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    public static void postDelayed(Runnable runnable, long delay) {
        MAIN_HANDLER.postDelayed(runnable, delay);
    }

    public static void remove(Runnable runnable) {
        if (runnable != null) {
            MAIN_HANDLER.removeCallbacks(runnable);
        }
    }
}
