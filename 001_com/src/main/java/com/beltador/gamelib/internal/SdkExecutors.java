/*
 * Gives the SDK one shared cached thread pool, which starts threads on demand and reuses idle
 * ones.
 */
package com.beltador.gamelib.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SdkExecutors {
    /**
     * Created when the class loads and never shut down here.
     */
    private static final ExecutorService DEFAULT = Executors.newCachedThreadPool();

    private SdkExecutors() {
    }

    public static ExecutorService getDefaultExecutorService() {
        return DEFAULT;
    }
}
