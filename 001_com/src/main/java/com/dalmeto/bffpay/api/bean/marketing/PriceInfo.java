/*
 * Normal and discounted prices, both as PriceAttr read from "price" and "discount_price".
 */
package com.dalmeto.bffpay.api.bean.marketing;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PriceInfo {

    @SerializedName("price")
    private PriceAttr price;
    @SerializedName("discount_price")
    private PriceAttr discountPrice;
    /**
     * Has no annotation and is filled only by its setter or a JSON key literally named
     * "unknownFields"; other extra keys are not collected here.
     */
    private Map<String, Object> unknownFields;

    public PriceAttr getPrice() {
        return price;
    }

    public void setPrice(PriceAttr price) {
        this.price = price;
    }

    public PriceAttr getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(PriceAttr discountPrice) {
        this.discountPrice = discountPrice;
    }

    public Map<String, Object> getUnknownFields() {
        return unknownFields;
    }

    public void setUnknownFields(Map<String, Object> unknownFields) {
        this.unknownFields = unknownFields;
    }
}
