/*
 * Keeps one process-wide InitResult in a volatile static field, so a value set on one thread is
 * seen by readers on any other; it is null until setInitResult is called.
 */
package com.dalmeto.bffpay.api;

import com.dalmeto.bffpay.api.bean.InitResult;

public class BffPayCache {
    private static volatile InitResult sInitResult;

    public static InitResult getInitResult() {
        return sInitResult;
    }

    public static void setInitResult(final InitResult result) {
        sInitResult = result;
    }
}
