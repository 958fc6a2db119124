/*
 * Stand-in for Google Play services tasks (an AAR that Maven Central does not serve as a jar): a
 * small working Task whose listeners run on the main looper once the task completes.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
