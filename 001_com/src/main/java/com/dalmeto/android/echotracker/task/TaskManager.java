/*
 * Process-wide unbounded FIFO queue shared by code that enqueues tasks and by TaskDispatcher. The
 * queue has no capacity limit, so enqueue() does not wait for space. take() blocks until a task is
 * available.
 */
package com.dalmeto.android.echotracker.task;

import com.dalmeto.android.echotracker.util.ETLog;

import java.util.concurrent.LinkedBlockingQueue;

public class TaskManager {

    private final LinkedBlockingQueue<Task> mTaskQueue;

    private TaskManager() {
        mTaskQueue = new LinkedBlockingQueue<>();
    }

    public static TaskManager getInstance() {
        return StaticHolder.instance;
    }

    public void enqueue(Task task) {
        try {
            mTaskQueue.put(task);
        } catch (InterruptedException e) {
            ETLog.printStackTrace(e);
        }
    }

    public Task take(){
        try {
            return mTaskQueue.take();
        } catch (InterruptedException e) {
            ETLog.printStackTrace(e);
        }
        // Returned only when the waiting thread was interrupted, as TaskDispatcher.stop() does.
        return null;
    }

    public boolean isEmpty() {
        return mTaskQueue.isEmpty();
    }

    public int size() {
        return mTaskQueue.size();
    }

    private static class StaticHolder {
        private static final TaskManager instance = new TaskManager();
    }
}
