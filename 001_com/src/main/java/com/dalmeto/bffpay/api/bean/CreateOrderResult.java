package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The answer of /v1/payment/order/create: the order, or with code 1318 the youth charge limits.
 */
public class CreateOrderResult {

    @SerializedName("order_info")
    private OrderInfo orderInfo;

    /**
     * Typed as Integer values so that the limits read back as Integer.
     */
    @SerializedName("youth_charge")
    private Map<String, Integer> youthCharge;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<String, Object> getYouthCharge() {
        return (Map) youthCharge;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setYouthCharge(Map<String, Object> youthCharge) {
        this.youthCharge = (Map) youthCharge;
    }
}
