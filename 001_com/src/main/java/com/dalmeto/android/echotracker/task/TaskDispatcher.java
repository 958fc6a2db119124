/*
 * Moves tasks from the shared TaskManager queue onto a fixed pool of three worker threads. start()
 * creates a looper thread and posts one message. Each time the handler receives it, it blocks in
 * take() until a task arrives, submits it, and posts the message again, so one task moves per
 * message. stop() sets the stop flag, then quits and interrupts the looper thread so the blocked
 * take() returns; the flag is checked after take(), so that task is not submitted.
 */
package com.dalmeto.android.echotracker.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskDispatcher {
    private static final int WHAT_LOOPER = 1001;
    private static final int POOL_SIZE = 3;
    private HandlerThread mHandlerThread;
    private Handler mLooperHandler;
    private AtomicBoolean mIsStopped = new AtomicBoolean(false);
    private TaskManager mTaskManager;
    private ExecutorService mExecutorService;

    public TaskDispatcher() {
        mTaskManager = TaskManager.getInstance();
        // Core and maximum size are both three, so the unbounded queue holds every task beyond the
        // three running ones.
        mExecutorService = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new DispatcherThreadFactory());
    }

    public void start() {
        // Does nothing while a looper thread is already running.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("TaskLooperThread");
            mHandlerThread.start();
            mLooperHandler = new LooperHandler(mHandlerThread.getLooper());

            // Reset before the first message so a dispatcher restarted after stop() loops again.
            mIsStopped.set(false);
            mLooperHandler.sendEmptyMessage(WHAT_LOOPER);
        }
    }

    public void stop() {
        if (mHandlerThread != null) {
            // Set before the interrupt so the handler sees it when the interrupted take() returns.
            mIsStopped.set(true);
            mHandlerThread.quit();
            mHandlerThread.interrupt();
            mHandlerThread = null;
        }
    }

    public static class DispatcherThreadFactory implements ThreadFactory {
        AtomicInteger threadNum = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable runnable) {
            // Names run "TaskDispatcher 0", "TaskDispatcher 1", and so on, in creation order.
            return new Thread(runnable, "TaskDispatcher " + threadNum.getAndIncrement());
        }
    }

    public class LooperHandler extends Handler {
        public LooperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_LOOPER) {
                // Blocks the looper thread until a task is queued or the thread is interrupted.
                Task task = mTaskManager.take();
                if (!mIsStopped.get()) {
                    mExecutorService.submit(task);
                    // Re-posting keeps the loop going; once stopped, no message is posted and the
                    // loop ends.
                    sendEmptyMessage(WHAT_LOOPER);
                }
            }
        }
    }
}
