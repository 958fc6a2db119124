/*
 * Init payload parsed by Gson, with each field bound to a snake_case JSON key through
 * SerializedName. Keys missing from the JSON leave the Java defaults: false, 0 or null.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

public class InitResult {

    @SerializedName("ccr")
    private boolean ccr;

    /**
     * This is a count, not a flag, so a missing key gives 0 retries.
     */
    @SerializedName("deliver_retry_count")
    private int deliverRetryCount;

    @SerializedName("pay_env")
    private String payEnv;

    /**
     * Stored as an int rather than a boolean, so any value other than the raw number needs
     * interpreting by the caller.
     */
    @SerializedName("guest_recharge")
    private int guestRecharge;

    /**
     * The JSON key is the singular "currency" but it holds an array; this is null when the key is
     * absent.
     */
    @SerializedName("currency")
    private CurrencyDetail[] currencies;

    public boolean isCcr() {
        return ccr;
    }

    public void setCcr(boolean ccr) {
        this.ccr = ccr;
    }

    public int getDeliverRetryCount() {
        return deliverRetryCount;
    }

    public void setDeliverRetryCount(int deliverRetryCount) {
        this.deliverRetryCount = deliverRetryCount;
    }

    public String getPayEnv() {
        return payEnv;
    }

    public void setPayEnv(String payEnv) {
        this.payEnv = payEnv;
    }

    public int getGuestRecharge() {
        return guestRecharge;
    }

    public void setGuestRecharge(int guestRecharge) {
        this.guestRecharge = guestRecharge;
    }

    public CurrencyDetail[] getCurrencies() {
        return currencies;
    }

    public void setCurrencies(CurrencyDetail[] currencies) {
        this.currencies = currencies;
    }
}
