/*
 * Stand-in for Google Play services tasks (an AAR that Maven Central does not serve as a jar): a
 * small working Task whose listeners run on the main looper once the task completes.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskCompletionSource<TResult> {
    private final SimpleTask task = new SimpleTask();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }

    private class SimpleTask extends Task<TResult> {
        private final Executor mainExecutor = command -> new Handler(Looper.getMainLooper()).post(command);
        private final List<Executor> executors = new ArrayList<>();
        private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
        private boolean complete;
        private TResult result;
        private Exception exception;

        /**
         * A second completion throws a plain IllegalStateException; Play services throws
         * DuplicateTaskCompletionException, a subclass, so catching IllegalStateException works
         * for both.
         */
        synchronized void complete(TResult r, Exception e) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = r;
            exception = e;
            for (int i = 0; i < listeners.size(); i++) {
                post(executors.get(i), listeners.get(i));
            }
            executors.clear();
            listeners.clear();
        }

        private void post(Executor executor, final OnCompleteListener<TResult> listener) {
            executor.execute(() -> listener.onComplete(this));
        }

        @Override
        public synchronized boolean isComplete() {
            return complete;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && exception == null;
        }

        @Override
        public synchronized TResult getResult() {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // A failed task throws a plain RuntimeException here, where Play services throws
                // RuntimeExecutionException; getCause() gives the task's exception in both.
                throw new RuntimeException(exception);
            }
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            return addOnCompleteListener(mainExecutor, listener);
        }

        @Override
        public synchronized Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
            if (complete) {
                post(executor, listener);
            } else {
                executors.add(executor);
                listeners.add(listener);
            }
            return this;
        }
    }
}
