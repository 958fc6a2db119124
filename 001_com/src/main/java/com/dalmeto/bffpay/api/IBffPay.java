/*
 * Payment operations: init, pay-way lookup, order creation, charge checks and reports, trade
 * status, products and delivery notice. Each method returns void and hands its outcome to an
 * ICallback as a BaseResult wrapping that call's payload type. Callers must therefore continue
 * their flow inside the callback, not after the call returns.
 */
package com.dalmeto.bffpay.api;

import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.CheckChargeParams;
import com.dalmeto.bffpay.api.bean.CheckChargeResult;
import com.dalmeto.bffpay.api.bean.CreateOrderResult;
import com.dalmeto.bffpay.api.bean.DeliveryParams;
import com.dalmeto.bffpay.api.bean.InitResult;
import com.dalmeto.bffpay.api.bean.OrderStatus;
import com.dalmeto.bffpay.api.bean.PayConfig;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.bffpay.api.bean.ReportChargeParams;

import java.util.Map;

public interface IBffPay {

    void init(ICallback<BaseResult<InitResult>> callback);

    void getPayWayConfig(String token, String userId, String accountId, String appId, ICallback<BaseResult<PayConfig>> callback);

    void createOrder(PayParams params, ICallback<BaseResult<CreateOrderResult>> callback);

    void checkCharge(CheckChargeParams params, ICallback<BaseResult<CheckChargeResult>> callback);

    /**
     * Reports a charge but reuses CheckChargeResult as its payload, the same type that checkCharge
     * returns.
     */
    void reportCharge(ReportChargeParams params, ICallback<BaseResult<CheckChargeResult>> callback);

    void getTradeStatus(String token, String orderID, String accountId, ICallback<BaseResult<OrderStatus>> callback);

    /**
     * Both the request and the reply are untyped maps, so the product structure is not fixed by
     * any bean here.
     */
    void getProducts(Map<String, Object> params, ICallback<BaseResult<Map>> callback);

    void notifyDelivery(DeliveryParams params, ICallback<BaseResult<Object>> callback);
}
