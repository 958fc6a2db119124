/*
 * Two-field bean that Gson fills from the keys order_id and status; status is a primitive int, so
 * an answer without it reads as 0.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The trade status that /v1/payment/trade/query answers.
 */
public class OrderStatus {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("status")
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
