/*
 * Plain holder for one charge: the PayData and OrderInfo objects plus the charge type, platform
 * and channel parameters as strings. It has no logic, and every field starts null. The getters
 * return the stored references, so changes made through a returned object are seen by everyone
 * holding this entity.
 */
package com.beltador.gamelib.model.bean;

public class ChargeEntity {
    private PayData paydata;
    private OrderInfo orderInfo;
    private String chargeType;
    private String platform;
    private String channelParams;

    public PayData getPaydata() {
        return paydata;
    }

    public void setPaydata(PayData paydata) {
        this.paydata = paydata;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getChannelParams() {
        return channelParams;
    }

    public void setChannelParams(String channelParams) {
        this.channelParams = channelParams;
    }
}
