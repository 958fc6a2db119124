/*
 * Payment plugin that forwards every payment request to GlobalSDK static methods without adding
 * any logic of its own.
 */
package com.beltador.pcsdktp;

import com.beltador.gamelib.Plugin.base.AbsPay;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.model.bean.ProductData;

public class GlobalPay extends AbsPay {

    /**
     * Claims support for any method name, so the caller never filters requests here.
     */
    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public String getChargeType(PayData payData) {
        return GlobalSDK.getChargeType(payData);
    }

    @Override
    public void pay(ChargeEntity chargeEntity) {
        GlobalSDK.pay(null, chargeEntity);
    }

    @Override
    public void queryProducts(ProductData productData) {
        GlobalSDK.queryProductInfo(productData);
    }
}
