/*
 * A server answer that carries one OrderInfo, stored and returned as given.
 */
package com.beltador.gamelib.model.bean;

public class GetOrderResult extends BaseSvrResult {
    private OrderInfo orderinfo;

    public OrderInfo getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(OrderInfo orderinfo) {
        this.orderinfo = orderinfo;
    }
}
