/*
 * Order details mapped by Gson, where several Java field names differ from their JSON keys. The
 * SerializedName values are the wire contract: renaming a Java field is harmless, but editing an
 * annotation value silently stops that field from being filled.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {

    /**
     * The key is "channelOrderID" with a capital "ID", and Gson matches key case exactly.
     */
    @SerializedName("channelOrderID")
    private String channelOrderId;
    /**
     * Filled from "notify_url", not from a key named after the field.
     */
    @SerializedName("notify_url")
    private String payNotifyUrl;
    @SerializedName("accnt_id")
    private String accntId;
    @SerializedName("order_extra")
    private String orderExtra;
    /**
     * This is the snake_case "order_id", distinct from "channelOrderID" above.
     */
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("sign")
    private String sign;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAccntId() {
        return accntId;
    }

    public void setAccntId(String accntId) {
        this.accntId = accntId;
    }

    public String getOrderExtra() {
        return orderExtra;
    }

    public void setOrderExtra(String orderExtra) {
        this.orderExtra = orderExtra;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }
}
