/*
 * Stand-in for the Play Age Signals library (an AAR). There is no Play Store here: asking for age
 * signals fails with an AgeSignalsException; FakeAgeSignalsManager answers what it is given.
 */
package com.google.android.play.agesignals;

import com.google.android.gms.common.api.Status;

public class AgeSignalsException extends Exception {
    private final Status status;

    public AgeSignalsException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public int getErrorCode() {
        return status.getStatusCode();
    }
}
