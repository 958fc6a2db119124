/*
 * Copies order data between the gamelib OrderInfo bean and the bffpay API OrderInfo bean, in
 * either direction, moving the same six fields each way.
 */
package com.beltador.pcsdktp;

import com.beltador.gamelib.model.bean.OrderInfo;

public class BeanConverter {

    /**
     * Returns null for a null input, so callers must handle a null result.
     */
    public static OrderInfo convertToOld(com.dalmeto.bffpay.api.bean.OrderInfo param) {
        if (param == null) {
            return null;
        }

        OrderInfo result = new OrderInfo();
        result.setOrderId(param.getOrderId());
        result.setSign(param.getSign());
        result.setAccntId(param.getAccntId());
        result.setOrderExtra(param.getOrderExtra());
        result.setPayNotifyUrl(param.getPayNotifyUrl());
        result.setChannelOrderId(param.getChannelOrderId());
        return result;
    }

    /**
     * Unlike convertToOld this has no null check, so param must be non-null.
     */
    public static com.dalmeto.bffpay.api.bean.OrderInfo convert(OrderInfo param) {
        com.dalmeto.bffpay.api.bean.OrderInfo result = new com.dalmeto.bffpay.api.bean.OrderInfo();
        result.setOrderId(param.getOrderId());
        result.setSign(param.getSign());
        result.setAccntId(param.getAccntId());
        result.setOrderExtra(param.getOrderExtra());
        result.setPayNotifyUrl(param.getPayNotifyUrl());
        result.setChannelOrderId(param.getChannelOrderId());
        return result;
    }
}
