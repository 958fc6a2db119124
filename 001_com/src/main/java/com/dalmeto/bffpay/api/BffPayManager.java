/*
 * Hands out a single shared IBffPay, built lazily as a BffPayService. Creation uses double-checked
 * locking on the class together with the volatile field. init must receive the host before any
 * request is made.
 */
package com.dalmeto.bffpay.api;

import com.dalmeto.bffpay.imp.BffPayService;
import com.dalmeto.bffpay.imp.NetworkModule;

public class BffPayManager {
    private static volatile IBffPay s_bffPay;

    public static IBffPay getBffPayService() {
        if (s_bffPay == null) {
            synchronized (BffPayManager.class) {
                if (s_bffPay == null) {
                    s_bffPay = new BffPayService();
                }
            }
        }

        return s_bffPay;
    }

    public static void init(String host) {
        // The domain is written before the service's init runs, so that call already sees the new
        // host.
        NetworkModule.STATIC_URL_DOMAIN = host;
        // Passing a null callback means the caller of this method gets no init result back.
        getBffPayService().init(null);
    }

}
