package com.google.android.gms.tasks;

/** Plain stand-in for Google Play services tasks (an AAR, not on the class path): a finished task whose listeners run on the main thread. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
