/*
 * Wraps a list of PayWayEntity in payMsg; without an annotation, a Gson mapping uses the field
 * name "payMsg" as the key.
 */
package com.dalmeto.bffpay.api.bean;

import java.util.List;

public class PayConfig {

    private List<PayWayEntity> payMsg;

    public List<PayWayEntity> getPayMsg() {
        return payMsg;
    }

    public void setPayMsg(List<PayWayEntity> payMsg) {
        this.payMsg = payMsg;
    }

}
