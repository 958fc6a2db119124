/*
 * Stand-in for Google Play Billing (an AAR that Maven Central does not serve as a jar): the
 * members the project calls. The store itself is not here; see com.beltador.oversea.impl.pay.GooglePay.
 */
package com.android.billingclient.api;

public final class BillingConfig {
    private final String countryCode;

    public BillingConfig(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
