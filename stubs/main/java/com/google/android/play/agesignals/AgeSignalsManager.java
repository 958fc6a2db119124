/*
 * Stand-in for the Play Age Signals library (an AAR). There is no Play Store here: asking for age
 * signals fails with an AgeSignalsException; FakeAgeSignalsManager answers what it is given.
 */
package com.google.android.play.agesignals;

import com.google.android.gms.tasks.Task;

public interface AgeSignalsManager {
    Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request);
}
