/*
 * Payment operations a pay plugin provides on top of IPlugin; AbsPay treats the orderComplete
 * argument as a JSON string holding orderId, whatever the parameter name says.
 */
package com.beltador.gamelib.Plugin.base;

import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.model.bean.ProductData;

public interface IPay extends IPlugin{

    void pay(ChargeEntity entity);
    void createOrderFailed(int errorCode, String errorMsg);
    String getChargeType(PayData payData);
    void orderComplete(String goodsId);
    void payUI(PayData payData);
    void getUnionChannelParams(PayData data, ICallbackWithStr cb);
    void queryProducts(ProductData data);


}
