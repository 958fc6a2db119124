package com.beltador.oversea;

import com.android.billingclient.api.BillingResult;

/**
 * Told how consuming a store purchase ended.
 */
public interface IConsumeProductListener {
    void onConsumeProductFinished(BillingResult result);
}
