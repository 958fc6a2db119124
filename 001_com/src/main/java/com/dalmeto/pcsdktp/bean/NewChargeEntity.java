/*
 * Charge entity that also carries the PayParams the order was created from, so later pay steps can
 * read them back.
 */
package com.dalmeto.pcsdktp.bean;

import com.beltador.gamelib.model.bean.ChargeEntity;
import com.dalmeto.bffpay.api.bean.PayParams;

public class NewChargeEntity extends ChargeEntity {

    private PayParams payParams;

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }
}
