/*
 * Reads the advertising id by reflection, so the app compiles and runs without Play services.
 * request queues work on a shared executor; a dedicated thread does the read while the executor
 * thread waits for it with a time limit, then reports through Callback.
 */
package com.dalmeto.gaid;

import android.content.Context;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The Google advertising id, read through Google Play services when the app carries them.
 */
public class Gaid {
    public interface Callback {
        void onResult(String gaid);

        void onError(Throwable throwable);
    }

    /** Google Play services' ConnectionResult.SERVICE_MISSING. */
    public static final int SERVICE_MISSING = 1;

    /**
     * volatile, so an executor set on one thread is used by later requests on other threads; the
     * default executor runs requests one after another.
     */
    private static volatile Executor executor = Executors.newSingleThreadExecutor();

    public static void setExecutor(Executor executor) {
        Gaid.executor = executor;
    }

    /**
     * GoogleApiAvailability's answer (0 = available); SERVICE_MISSING without Play services.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            Class<?> availability = Class.forName("com.google.android.gms.common.GoogleApiAvailability");
            Object instance = availability.getMethod("getInstance").invoke(null);
            return (Integer) availability.getMethod("isGooglePlayServicesAvailable", Context.class).invoke(instance, context);
        } catch (Throwable e) {
            // Any failure, including a missing class, counts as SERVICE_MISSING.
            return SERVICE_MISSING;
        }
    }

    /**
     * Reads the id off the calling thread; a read that takes longer than timeoutMillis fails.
     */
    public static void request(final Context context, final long timeoutMillis, final Callback callback) {
        executor.execute(() -> {
            FutureTask<String> task = new FutureTask<>(() -> read(context));
            // A separate thread, so a hung read can be abandoned at the time limit.
            new Thread(task, "gaid").start();
            try {
                // onResult runs on the executor's thread; if it throws, the catch below sends
                // onError as well.
                callback.onResult(task.get(timeoutMillis, TimeUnit.MILLISECONDS));
            } catch (ExecutionException e) {
                // Passes on the read's own failure, unwrapped from the task.
                callback.onError(e.getCause());
            } catch (Exception e) {
                // Covers timeout or interruption. For example, with timeoutMillis 3000 and a read
                // lasting 5000 ms, get throws TimeoutException at 3000 ms and cancel interrupts
                // the gaid thread.
                task.cancel(true);
                callback.onError(e);
            }
        });
    }

    private static String read(Context context) throws Exception {
        Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
        return (String) info.getClass().getMethod("getId").invoke(info);
    }
}
