package com.beltador.oversea;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Given the store purchases not yet consumed.
 */
public interface ICheckUnconsumeListener {
    void onCheckUnconsumeResult(List<Purchase> purchases);
}
