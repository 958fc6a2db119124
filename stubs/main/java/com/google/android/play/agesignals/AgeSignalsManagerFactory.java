/*
 * Stand-in for the Play Age Signals library (an AAR). There is no Play Store here: asking for age
 * signals fails with an AgeSignalsException; FakeAgeSignalsManager answers what it is given.
 */
package com.google.android.play.agesignals;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public class AgeSignalsManagerFactory {
    /** Play Store not found. */
    private static final int PLAY_STORE_NOT_FOUND = -2;

    public static AgeSignalsManager create(Context context) {
        return request -> {
            TaskCompletionSource<AgeSignalsResult> source = new TaskCompletionSource<>();
            source.setException(new AgeSignalsException(new Status(PLAY_STORE_NOT_FOUND, "The Play Store is not available")));
            return source.getTask();
        };
    }
}
