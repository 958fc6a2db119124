/*
 * Builds ThreadPoolExecutors on an unbounded LinkedBlockingQueue, mainly single-thread ones.
 * Because that queue never fills, a pool built with defaultQueue never grows past its core size,
 * so a maximumPoolSize above corePoolSize has no effect. When allowCoreThreadTimeOut is true, even
 * the core thread exits after sitting idle for the keep-alive time, and a new one is created for
 * the next task.
 */
package com.beltador.gamelib.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
    /**
     * Counted in seconds, because both single overloads pass TimeUnit.SECONDS.
     */
    private static final long DEFAULT_KEEP_ALIVE_TIME = 20;

    public static ThreadPoolExecutor single(String name, boolean allowCoreThreadTimeOut) {
        return newExecutor(1, 1, DEFAULT_KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                defaultQueue(), defaultFactory(name), allowCoreThreadTimeOut);
    }

    public static ThreadPoolExecutor single(boolean allowCoreThreadTimeOut) {
        return newExecutor(1, 1, DEFAULT_KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                defaultQueue(), Executors.defaultThreadFactory(), allowCoreThreadTimeOut);
    }

    public static ThreadPoolExecutor newExecutor(int corePoolSize,
                                                 int maximumPoolSize,
                                                 long keepAliveTime,
                                                 TimeUnit unit,
                                                 BlockingQueue<Runnable> queue,
                                                 ThreadFactory threadFactory,
                                                 boolean allowCoreThreadTimeOut) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                queue, threadFactory);
        // Passing true requires keepAliveTime > 0; otherwise ThreadPoolExecutor throws
        // IllegalArgumentException.
        executor.allowCoreThreadTimeOut(allowCoreThreadTimeOut);
        return executor;
    }

    public static ThreadFactory defaultFactory(String name) {
        return new SimpleThreadFactory(name);
    }

    public static BlockingQueue<Runnable> defaultQueue() {
        return new LinkedBlockingQueue<>();
    }

    public static class SimpleThreadFactory implements ThreadFactory {
        private final String name;

        public SimpleThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Every thread from one factory gets the same name, so threads of one pool cannot be
            // told apart by name; daemon status is taken from the creating thread.
            return new Thread(r, name);
        }
    }
}
