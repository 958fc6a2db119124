/*
 * Stand-in for the Play Age Signals library (an AAR). There is no Play Store here: asking for age
 * signals fails with an AgeSignalsException; FakeAgeSignalsManager answers what it is given.
 */
package com.google.android.play.agesignals.testing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.agesignals.AgeSignalsException;
import com.google.android.play.agesignals.AgeSignalsManager;
import com.google.android.play.agesignals.AgeSignalsRequest;
import com.google.android.play.agesignals.AgeSignalsResult;

/** Answers the next check with the result or exception set last. */
public class FakeAgeSignalsManager implements AgeSignalsManager {
    private AgeSignalsResult nextResult;
    private AgeSignalsException nextException;

    public void setNextAgeSignalsResult(AgeSignalsResult result) {
        nextResult = result;
        nextException = null;
    }

    public void setNextAgeSignalsException(AgeSignalsException exception) {
        nextException = exception;
        nextResult = null;
    }

    @Override
    public Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request) {
        TaskCompletionSource<AgeSignalsResult> source = new TaskCompletionSource<>();
        if (nextException != null) {
            source.setException(nextException);
        } else {
            source.setResult(nextResult);
        }
        return source.getTask();
    }
}
