package com.dalmeto.ad.analytics.common.core.network;

/**
 * The purchase callback server's answer: ret 0 is success, and callback tells whether the caller
 * should be told.
 */
public class PurchaseCallbackResult {
    private int ret;
    private String msg;
    private boolean callback;

    public boolean isSuccess() {
        return ret == 0;
    }

    public boolean isCallback() {
        return callback;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
