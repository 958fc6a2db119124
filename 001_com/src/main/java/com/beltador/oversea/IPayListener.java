package com.beltador.oversea;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Told how a store purchase ended.
 */
public interface IPayListener {
    void onPayResult(BillingResult billingResult, List<Purchase> purchases);
}
