/*
 * Stand-in for Google Play Billing (an AAR that Maven Central does not serve as a jar): the
 * members the project calls. The store itself is not here; see com.beltador.oversea.impl.pay.GooglePay.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
