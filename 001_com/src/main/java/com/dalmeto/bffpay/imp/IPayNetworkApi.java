package com.dalmeto.bffpay.imp;

import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.CheckChargeResult;
import com.dalmeto.bffpay.api.bean.CreateOrderResult;
import com.dalmeto.bffpay.api.bean.InitResult;
import com.dalmeto.bffpay.api.bean.OrderStatus;
import com.dalmeto.bffpay.api.bean.PayConfig;
import com.dalmeto.sdk.bff.annotations.ClearText;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * ==========================================
 * Complete API
 * <p>
 * 全量API
 * ==========================================
 */
public interface IPayNetworkApi {

    /**
     * 初始化接口
     *
     * @return
     */
    @ClearText
    @POST("/v1/payment/init")
    Call<BaseResult<InitResult>> init();

    /**
     * 获取支付通道配置
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/payment/config")
    Call<BaseResult<PayConfig>> getPayWayConfig(@FieldMap Map<String, Object> map);

    /**
     * 充值（支付）检查
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/payment/charge/check")
    Call<BaseResult<CheckChargeResult>> checkCharge(@FieldMap Map<String, Object> map);

    /**
     * 充值（支付）流程上报
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/payment/charge/report")
    Call<BaseResult<CheckChargeResult>> reportCharge(@FieldMap Map<String, Object> map);

    /**
     * 生成游戏订单
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/payment/order/create")
    Call<BaseResult<CreateOrderResult>> createOrder(@FieldMap Map<String, Object> map);

    /**
     * 查询交易状态
     *
     * @param nid
     * @param token
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/payment/trade/query")
    Call<BaseResult<OrderStatus>> getTradeStatus(@Field("nid") String nid, @Field("token") String token, @Field("order_id") String orderId);

    /**
     * 获取用户商品
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/payment/user/products")
    Call<BaseResult<Map>> getProducts(@FieldMap Map<String, Object> map);

    /**
     * 通知订单发货
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/payment/order/deliver")
    Call<BaseResult<Object>> notifyDelivery(@FieldMap Map<String, Object> map);

}
