/*
 * Runs the pay routes against a shadowed GooglePay whose purchases succeed, checking that a paid
 * order reaches the game server's deliver request and that product info takes the store's prices.
 * The shadow's static fields record each order id, hold the purchases not yet consumed, and keep
 * the update listener the SDK registered. A purchase therefore flows from payWithCheckState
 * through the SDK's listeners to delivery. checkUnconsume and consumeProduct read and shrink the
 * same owned list, which is how a purchase whose answer said cancelled is found and consumed
 * later.
 */
package com.dalmeto.pcsdktp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.beltador.oversea.ICheckUnconsumeListener;
import com.beltador.oversea.IConsumeProductListener;
import com.beltador.oversea.IPayListener;
import com.beltador.oversea.IQueryProductInfoListener;
import com.beltador.oversea.UPayParams;
import com.beltador.oversea.impl.pay.GooglePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import enginehost.EngineHost;
import enginehost.HostRunner;
import gameserver.GameServer;
import gameserver.Request;

/**
 * The pay jobs with a store that takes the money: a test-only shadow of the billing stand-in
 * (which answers unpaid), so that purchases reach delivery.
 */
@RunWith(HostRunner.class)
@Config(instrumentedPackages = "com.beltador.oversea.impl.pay", shadows = PaidStoreTest.PaidStore.class)
public class PaidStoreTest extends PayRouteBase {

    /** The store: it knows diamond_60 at 1.49 USD; a purchase is paid, or with {@code paid} false its answer says cancelled though the payment goes through later. */
    @Implements(GooglePay.class)
    public static class PaidStore {
        /**
         * Set per test: true answers success and also pushes the purchase to the update listener;
         * false answers code 1 (user cancelled) with no purchases, while the purchase still stays
         * in owned.
         */
        static boolean paid = true;
        /**
         * Purchases not yet consumed. checkUnconsume hands out a copy and consumeProduct removes
         * from it, so an empty list after a test means every purchase was consumed.
         */
        static final List<Purchase> owned = new ArrayList<>();
        /**
         * Order ids in call order; tests read them by index, so orders.get(1) is the second buy
         * made in the class.
         */
        static final List<String> orders = new ArrayList<>();
        /**
         * Holds the listener the SDK registers. A paid purchase calls it, so it must be registered
         * before any paid buy.
         */
        static PurchasesUpdatedListener updates;

        @Implementation
        protected void setPurchasesUpdatedListener(PurchasesUpdatedListener listener) {
            updates = listener;
        }

        @Implementation
        protected void payWithCheckState(Activity activity, UPayParams params, IPayListener listener) throws Exception {
            orders.add(params.getOrderId());
            Purchase purchase = new Purchase("{\"orderId\":\"GPA." + params.getOrderId() + "\",\"purchaseToken\":\"t"
                    + params.getOrderId() + "\",\"productId\":\"" + params.getProductId() + "\",\"obfuscatedProfileId\":\""
                    + params.getOrderId() + "\"}", "signature");
            // Added before the paid check, so a purchase answered as cancelled is still owned and
            // a later unconsumed check returns it.
            owned.add(purchase);
            if (!paid) {
                // The buy route then answers -2, as the test asserts.
                listener.onPayResult(new BillingResult(1, "user canceled"), null);
                return;
            }
            listener.onPayResult(new BillingResult(0, ""), Collections.singletonList(purchase));
            // Reports through the registered update listener as well as the per-call listener.
            updates.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(purchase));
        }

        @Implementation
        protected void checkUnconsume(ICheckUnconsumeListener listener) {
            // A copy, so consumeProduct removing from owned while the caller walks the list leaves
            // that list unchanged.
            listener.onCheckUnconsumeResult(new ArrayList<>(owned));
        }

        @Implementation
        protected void consumeProduct(Purchase purchase, IConsumeProductListener listener) {
            // The instance handed out by checkUnconsume is the one in owned, so removal finds it.
            owned.remove(purchase);
            listener.onConsumeProductFinished(new BillingResult(0, ""));
        }

        @Implementation
        protected void queryWithCheckState(List<String> itemSkus, List<String> subsSkus, IQueryProductInfoListener listener) {
            List<ProductDetails> details = new ArrayList<>();
            // Only diamond_60 gets details; any other SKU is left out, which productinfo turns
            // into store_product_unavailable.
            if (itemSkus.contains("diamond_60")) {
                // 1490000 is the price in millionths of a dollar, that is 1.49, with "$1.49" as
                // the formatted price.
                details.add(new ProductDetails("diamond_60", "60 Diamonds", "", new ProductDetails.OneTimePurchaseOfferDetails(1490000, "USD", "$1.49")));
            }
            // Answers code 0 even when the details list is empty.
            listener.onQueryProductInfoResult(new BillingResult(0, ""), new QueryProductDetailsResult(details));
        }
    }

    /** The delivered order's status as the trade-status route answers it, once the server has a delivery of it. */
    private int deliveredStatus(String orderId) throws Exception {
        // Up to 100 rounds of up to 100 ms each, so the loop gives delivery about 10 seconds
        // before the status is asked anyway.
        for (int i = 0; i < 100 && !delivered(orderId); i++) {
            EngineHost.awaitAnswers(Integer.MAX_VALUE, 100);
        }
        return content("papersdk://api/pay/tradeStatus", "{\"orderId\":\"" + orderId + "\"}").getIntValue("status");
    }

    private static boolean delivered(String orderId) {
        // Scans every request the game server received; a deliver request for a different order_id
        // doesn't count.
        for (Request request : GameServer.requests()) {
            if (request.path.equals("/v1/payment/order/deliver") && orderId.equals(request.params.getString("order_id"))) return true;
        }
        return false;
    }

    @Test
    public void paidPurchasesAreDeliveredAtOnceOrAfterSubmitdata() throws Exception {
        login();
        // The shadow paid, so ret is 0 and orders.get(0) is this purchase.
        assertEquals(0, content(BUY, String.format(ITEM, "0.99", "US")).getIntValue("ret"));
        assertEquals(1, deliveredStatus(PaidStore.orders.get(0)));

        // The store answered cancelled but the payment went through: the next submitdata finds it.
        PaidStore.paid = false;
        // The cancelled answer gives -2, but the purchase is still in owned.
        assertEquals(-2, content(BUY, String.format(ITEM, "0.99", "US")).getIntValue("ret"));
        String late = PaidStore.orders.get(1);
        // Not delivered yet: the update listener never heard of this purchase.
        assertFalse(delivered(late));
        // dataType 3 with the same role and zone as the buy.
        assertEquals(0, content("papersdk://api/account/submitdata",
                "{\"dataType\":3,\"roleId\":\"r1\",\"zoneId\":\"1\",\"serverId\":\"1\"}").getIntValue("ret"));
        assertEquals(1, deliveredStatus(late));
        // Both purchases were consumed once delivered.
        assertTrue(PaidStore.owned.isEmpty());
    }

    @Test
    public void productInfoTakesTheStoresPricesWhereItHasThem() throws Exception {
        login();
        // The server's shelf 1 is expected to hold diamond_60 first and, second, a product the
        // store doesn't know.
        JSONObject info = content("papersdk://api/pay/productinfo", "{\"type\":1,\"shelfId\":\"1\",\"zoneId\":\"1\",\"roleId\":\"r1\"}");
        JSONObject known = info.getJSONObject("data").getJSONArray("product_list").getJSONObject(0).getJSONObject("price_info");
        assertFalse(known.getBooleanValue("store_product_unavailable"));
        // The store's 1.49 and "$" replace the server's price for the known product.
        assertEquals("1.49", known.getJSONObject("price").getJSONObject("money").getString("amount"));
        assertEquals("$", known.getJSONObject("price").getJSONObject("money").getString("currency_symbol"));
        JSONObject unknown = info.getJSONObject("data").getJSONArray("product_list").getJSONObject(1).getJSONObject("price_info");
        assertTrue(unknown.getBooleanValue("store_product_unavailable"));
        // With no store details, the server's own price of 4.99 stays and the product is marked
        // unavailable.
        assertEquals("4.99", unknown.getJSONObject("price").getJSONObject("money").getString("amount"));
    }
}
