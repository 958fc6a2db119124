/*
 * Stand-in for Google Play services tasks (an AAR that Maven Central does not serve as a jar): a
 * small working Task whose listeners run on the main looper once the task completes.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
