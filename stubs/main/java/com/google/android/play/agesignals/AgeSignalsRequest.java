/*
 * Stand-in for the Play Age Signals library (an AAR). There is no Play Store here: asking for age
 * signals fails with an AgeSignalsException; FakeAgeSignalsManager answers what it is given.
 */
package com.google.android.play.agesignals;

public class AgeSignalsRequest {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public AgeSignalsRequest build() {
            return new AgeSignalsRequest();
        }
    }
}
