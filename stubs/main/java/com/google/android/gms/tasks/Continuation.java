/*
 * Stand-in for Google Play services tasks (an AAR that Maven Central does not serve as a jar): a
 * small working Task whose listeners run on the main looper once the task completes.
 */
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
