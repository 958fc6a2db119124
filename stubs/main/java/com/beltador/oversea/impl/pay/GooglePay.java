/*
 * Stand-in for the Google Play Billing glue (Play Billing is an AAR that cannot be had here). The
 * store connects but knows no products and takes no money: a purchase ends as cancelled by the
 * user, nothing is owned, and the store country is not available.
 */
package com.beltador.oversea.impl.pay;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.beltador.oversea.ICheckUnconsumeListener;
import com.beltador.oversea.IConsumeProductListener;
import com.beltador.oversea.IInitListener;
import com.beltador.oversea.IPayListener;
import com.beltador.oversea.IQueryProductInfoListener;
import com.beltador.oversea.UPayParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GooglePay {
    private static final GooglePay INSTANCE = new GooglePay();
    private PurchasesUpdatedListener purchasesUpdatedListener;

    public static GooglePay getInstance() {
        return INSTANCE;
    }

    public void initPay(Application application, IInitListener listener) {
        listener.onInitSuccess();
    }

    public void setPurchasesUpdatedListener(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public void payWithCheckState(Activity activity, UPayParams params, IPayListener listener) {
        listener.onPayResult(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null);
    }

    public void checkUnconsume(ICheckUnconsumeListener listener) {
        listener.onCheckUnconsumeResult(new ArrayList<Purchase>());
    }

    public void queryWithCheckState(List<String> itemSkus, List<String> subsSkus, IQueryProductInfoListener listener) {
        listener.onQueryProductInfoResult(new BillingResult(BillingResponseCode.OK, ""),
                new QueryProductDetailsResult(Collections.emptyList()));
    }

    public void consumeProduct(Purchase purchase, IConsumeProductListener listener) {
        listener.onConsumeProductFinished(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned"));
    }

    public void getBillingConfig(BillingConfigResponseListener listener) {
        listener.onBillingConfigResponse(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "billing config unavailable"), null);
    }
}
