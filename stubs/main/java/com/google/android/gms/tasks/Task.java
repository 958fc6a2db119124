/*
 * Stand-in for Google Play services tasks (an AAR that Maven Central does not serve as a jar): a
 * small working Task whose listeners run on the main looper once the task completes.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /** The listener runs on the given executor instead of the main looper. */
    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    /** Once this task completes, the continuation (on the main looper) makes the task whose outcome the returned task takes. */
    public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> continuation) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        addOnCompleteListener(task -> {
            Task<R> next;
            try {
                next = continuation.then(task);
            } catch (Exception e) {
                source.setException(e);
                return;
            }
            next.addOnCompleteListener(t -> {
                if (t.isSuccessful()) {
                    source.setResult(t.getResult());
                } else {
                    source.setException(t.getException());
                }
            });
        });
        return source.getTask();
    }
}
