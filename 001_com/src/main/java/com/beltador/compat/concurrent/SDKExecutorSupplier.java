/*
 * Hands out one process-wide background pool through an eagerly built singleton, so every caller
 * of forBackgroundTasks shares the same threads.
 */
package com.beltador.compat.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools of the SDK.
 */
public class SDKExecutorSupplier {
    private static final SDKExecutorSupplier INSTANCE = new SDKExecutorSupplier();

    /**
     * Sized to the processor count but never below two: eight cores give eight threads, one core
     * gives two; the threads are daemons, so they do not keep the process alive.
     */
    private final ExecutorService backgroundTasks = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), r -> {
                Thread thread = new Thread(r, "sdk-background");
                thread.setDaemon(true);
                return thread;
            });

    public static SDKExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public ExecutorService forBackgroundTasks() {
        return backgroundTasks;
    }
}
