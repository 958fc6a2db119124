/*
 * Holds one order's identifiers and payment details as six plain strings: the order id, the
 * channel's order id, extra data, a notify url, a signature and an account id. Nothing is checked
 * or derived here, and each setter stores its value as given, null included.
 */
package com.beltador.gamelib.model.bean;

public class OrderInfo {
    /**
     * PCAnalyseHelper.sendChargeTLog reads this as the orderId of a charge report.
     */
    private String orderId;
    private String channelOrderId;
    private String orderExtra;
    private String payNotifyUrl;
    private String sign;
    private String accntId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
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
}
