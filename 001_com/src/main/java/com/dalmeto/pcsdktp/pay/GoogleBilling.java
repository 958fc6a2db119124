/*
 * Asks GooglePay for the Play billing config and caches its country code in a static field that
 * getCountryCode reads. The request is asynchronous, so getCountryCode returns null until a
 * response with code OK and a non-null config arrives, and it keeps the last value when later
 * responses fail.
 */
package com.dalmeto.pcsdktp.pay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;
import com.beltador.eki_library.log.PGLog;
import com.beltador.oversea.impl.pay.GooglePay;

public class GoogleBilling {
    /**
     * Volatile because the listener writes it on the thread that delivers the response while other
     * threads may read it.
     */
    private static volatile String sGooglePlayCountryCode;

    public static void getBillingConfig() {
        GooglePay.getInstance().getBillingConfig(new BillingConfigResponseListener() {
            @Override
            public void onBillingConfigResponse(BillingResult billingResult, BillingConfig billingConfig) {
                PGLog.d("getBillingConfig code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (billingConfig != null) {
                        sGooglePlayCountryCode = billingConfig.getCountryCode();
                        PGLog.d("getBillingConfig countryCode=" + sGooglePlayCountryCode);
                    }
                }
            }
        });
    }

    public static String getCountryCode(){
        return sGooglePlayCountryCode;
    }
}
