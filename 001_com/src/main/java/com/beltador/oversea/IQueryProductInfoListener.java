package com.beltador.oversea;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsResult;

/**
 * Given the store details of the asked products.
 */
public interface IQueryProductInfoListener {
    void onQueryProductInfoResult(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult);
}
