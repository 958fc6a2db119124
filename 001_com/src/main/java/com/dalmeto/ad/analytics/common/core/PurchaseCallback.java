/*
 * Receives AnalyticsAspect.purchase outcomes: the server result, or an error code and message.
 */
package com.dalmeto.ad.analytics.common.core;

import com.dalmeto.ad.analytics.common.core.network.PurchaseCallbackResult;

public interface PurchaseCallback {

    public void onSuccess(PurchaseCallbackResult r);

    public void onError(int code, String error);

}
