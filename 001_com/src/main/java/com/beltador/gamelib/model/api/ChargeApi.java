/*
 * Retrofit interface for the pay server; each call is a form-encoded POST returning a Flowable of
 * the parsed answer.
 */
package com.beltador.gamelib.model.api;

import com.beltador.gamelib.model.bean.ChargeResult;
import com.beltador.gamelib.model.bean.GetOrderResult;
import com.beltador.gamelib.model.bean.OrderStatus;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The pay server: youth charge limits, orders and trade status. */
public interface ChargeApi {
    /**
     * Map entries are sent as form fields exactly as the caller built them; no keys are added
     * here.
     */
    @FormUrlEncoded
    @POST("/v1/payment/charge/check")
    Flowable<ChargeResult> checkCharge(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/v1/payment/order/create")
    Flowable<GetOrderResult> getOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/v1/payment/charge/report")
    Flowable<ChargeResult> reportCharge(@FieldMap Map<String, String> params);

    /**
     * The only call here with fixed fields: the order id plus the login's nid and token.
     */
    @FormUrlEncoded
    @POST("/v1/payment/trade/query")
    Flowable<OrderStatus> getTradeStatus(@Field("order_id") String orderId, @Field("nid") String nid, @Field("token") String token);
}
