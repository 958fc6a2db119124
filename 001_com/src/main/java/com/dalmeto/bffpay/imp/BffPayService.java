/*
 * Implements the IBffPay payment calls over the network. Each method packs its arguments into form
 * fields, gets a service interface from NetworkModule and enqueues the request. It then hands the
 * parsed body or the failure to CallbackProcessor, which reports to the caller's callback. No
 * method returns a value; every outcome, including a missing body or a network error, reaches the
 * callback as a BaseResult. init is the only method that changes shared state. On success it
 * stores the InitResult in BffPayCache and may switch NetworkModule to a client without
 * encryption, which later requests made through NetworkModule.create then use, so init has to
 * complete before the other calls if they are to pick up that switch.
 */
package com.dalmeto.bffpay.imp;

import android.text.TextUtils;

import com.dalmeto.bffpay.api.BffPayCache;
import com.dalmeto.bffpay.api.IBffPay;
import com.dalmeto.bffpay.api.ICallback;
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

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields; each call builds its own request and listener, so nothing carries over between
 * calls except what init writes into BffPayCache and NetworkModule.
 */
public class BffPayService implements IBffPay {

    @Override
    public void init(final ICallback<BaseResult<InitResult>> callback) {
        // Unlike the other calls, init goes through createWithoutDoid, so its request carries a
        // doid fixed to null and is sent with a client derived from Bff's shared client, not from
        // any client an earlier init installed.
        IPayNetworkApi api = NetworkModule.createWithoutDoid(IPayNetworkApi.class);
        Call<BaseResult<InitResult>> call = api.init();
        call.enqueue(new Callback<BaseResult<InitResult>>() {
            @Override
            public void onResponse(Call<BaseResult<InitResult>> call, Response<BaseResult<InitResult>> response) {
                BaseResult<InitResult> result = response.body();
                // The cache is updated only when the server reports code 0 together with data; any
                // other response leaves BffPayCache and the client untouched, yet still reaches
                // the callback below.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    InitResult initResult = result.getData();
                    BffPayCache.setInitResult(initResult);
                    // When the flag is set, later requests built by NetworkModule.create skip
                    // encryption; a false flag does not undo a switch made by an earlier init.
                    if (initResult.isCcr()) {
                        NetworkModule.setBffClient4NotEncryption();
                    }
                }
                // Runs for every response, including a null body (Retrofit gives no body for an
                // HTTP error status), which CallbackProcessor turns into code -1.
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<InitResult>> call, Throwable t) {
                // Transport failures are mapped to codes -12, -13 or -1 by CallbackProcessor.
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void getPayWayConfig(String shelfId, String area, String currency, String money, final ICallback<BaseResult<PayConfig>> callback) {
        Map<String, Object> map = new HashMap<>(8);
        if (!TextUtils.isEmpty(shelfId)) {
            map.put("shelf_id", shelfId);
        }
        if (!TextUtils.isEmpty(area)) {
            map.put("area", area);
        }
        if (!TextUtils.isEmpty(currency)) {
            map.put("currency", currency);
        }
        if (!TextUtils.isEmpty(money)) {
            map.put("money", money);
        }
        // Returns the encryption-free client if init switched to it, otherwise the default one.
        IPayNetworkApi api = NetworkModule.create(IPayNetworkApi.class);
        Call<BaseResult<PayConfig>> call = api.getPayWayConfig(map);
        call.enqueue(new Callback<BaseResult<PayConfig>>() {
            @Override
            public void onResponse(Call<BaseResult<PayConfig>> call, Response<BaseResult<PayConfig>> response) {
                BaseResult<PayConfig> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<PayConfig>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void checkCharge(CheckChargeParams params, final ICallback<BaseResult<CheckChargeResult>> callback) {
        Map<String, Object> map = new HashMap<>(8);
        map.put("nid", params.getNid());
        map.put("token", params.getToken());
        map.put("zone_id", params.getZoneId());
        map.put("role_id", params.getRoleId());
        map.put("pre_money", params.getPreMoney());
        if (!TextUtils.isEmpty(params.getSpecifiedAge())) {
            map.put("specified_age", params.getSpecifiedAge());
        }
        if (!TextUtils.isEmpty(params.getAge())) {
            map.put("age", params.getAge());
        }
        if (!TextUtils.isEmpty(params.getCurrency())) {
            map.put("currency", params.getCurrency());
        }
        IPayNetworkApi api = NetworkModule.create(IPayNetworkApi.class);
        Call<BaseResult<CheckChargeResult>> call = api.checkCharge(map);
        call.enqueue(new Callback<BaseResult<CheckChargeResult>>() {
            @Override
            public void onResponse(Call<BaseResult<CheckChargeResult>> call, Response<BaseResult<CheckChargeResult>> response) {
                BaseResult<CheckChargeResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<CheckChargeResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void reportCharge(ReportChargeParams params, final ICallback<BaseResult<CheckChargeResult>> callback) {
        Map<String, Object> map = new HashMap<>(8);
        map.put("nid", params.getNid());
        map.put("token", params.getToken());
        map.put("zone_id", params.getZoneId());
        map.put("role_id", params.getRoleId());
        map.put("money", params.getMoney());
        if (!TextUtils.isEmpty(params.getSpecifiedAge())) {
            map.put("specified_age", params.getSpecifiedAge());
        }
        if (!TextUtils.isEmpty(params.getAge())) {
            map.put("age", params.getAge());
        }
        if (!TextUtils.isEmpty(params.getCurrency())) {
            map.put("currency", params.getCurrency());
        }
        IPayNetworkApi api = NetworkModule.create(IPayNetworkApi.class);
        Call<BaseResult<CheckChargeResult>> call = api.reportCharge(map);
        call.enqueue(new Callback<BaseResult<CheckChargeResult>>() {
            @Override
            public void onResponse(Call<BaseResult<CheckChargeResult>> call, Response<BaseResult<CheckChargeResult>> response) {
                BaseResult<CheckChargeResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<CheckChargeResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void createOrder(PayParams params, final ICallback<BaseResult<CreateOrderResult>> callback) {
        Map<String, Object> map = new HashMap<>(8);
        map.put("nid", params.getNid());
        map.put("token", params.getToken());
        map.put("role_id", params.getRoleId());
        map.put("charge_type", params.getChargeType());
        map.put("zone_id", params.getZoneId());
        map.put("server_id", params.getServerId());
        map.put("product_id", params.getProductId());
        map.put("money", params.getMoney());
        if (!TextUtils.isEmpty(params.getChannelProductId())) {
            map.put("channel_product_id", params.getChannelProductId());
        }
        if (!TextUtils.isEmpty(params.getProductName())) {
            map.put("product_name", params.getProductName());
        }
        if (!TextUtils.isEmpty(params.getCurrency())) {
            map.put("currency", params.getCurrency());
        }
        if (!TextUtils.isEmpty(params.getExtDetail())) {
            map.put("ext_detail", params.getExtDetail());
        }
        if (!TextUtils.isEmpty(params.getExtra())) {
            map.put("extra", params.getExtra());
        }
        if (!TextUtils.isEmpty(params.getChannelParam())) {
            map.put("channel_param", params.getChannelParam());
        }
        if (!TextUtils.isEmpty(params.getShelfId())) {
            map.put("shelf_id", params.getShelfId());
        }
        if (!TextUtils.isEmpty(params.getArea())) {
            map.put("area", params.getArea());
        }
        if (!TextUtils.isEmpty(params.getAttachment())) {
            map.put("attachment", params.getAttachment());
        }
        if (!TextUtils.isEmpty(params.getGameExtra())) {
            map.put("game_extra", params.getGameExtra());
        }
        if (!TextUtils.isEmpty(params.getStoreArea())) {
            map.put("store_area", params.getStoreArea());
        }
        IPayNetworkApi api = NetworkModule.create(IPayNetworkApi.class);
        Call<BaseResult<CreateOrderResult>> call = api.createOrder(map);
        call.enqueue(new Callback<BaseResult<CreateOrderResult>>() {
            @Override
            public void onResponse(Call<BaseResult<CreateOrderResult>> call, Response<BaseResult<CreateOrderResult>> response) {
                BaseResult<CreateOrderResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<CreateOrderResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void getTradeStatus(String nid, String token, String orderId, final ICallback<BaseResult<OrderStatus>> callback) {
        IPayNetworkApi api = NetworkModule.create(IPayNetworkApi.class);
        Call<BaseResult<OrderStatus>> call = api.getTradeStatus(nid, token, orderId);
        call.enqueue(new Callback<BaseResult<OrderStatus>>() {
            @Override
            public void onResponse(Call<BaseResult<OrderStatus>> call, Response<BaseResult<OrderStatus>> response) {
                BaseResult<OrderStatus> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<OrderStatus>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void notifyDelivery(DeliveryParams params, final ICallback<BaseResult<Object>> callback) {
        Map<String, Object> map = new HashMap<>(8);
        map.put("order_id", params.getOrderId());
        map.put("charge_type", params.getChargeType());
        if (!TextUtils.isEmpty(params.getExtDetail())) {
            map.put("ext_detail", params.getExtDetail());
        }
        if (!TextUtils.isEmpty(params.getNid())) {
            map.put("nid", params.getNid());
        }
        if (!TextUtils.isEmpty(params.getToken())) {
            map.put("token", params.getToken());
        }
        // The extra map is merged last, so its keys overwrite fields set above: an entry token=B
        // replaces token=A taken from params.getToken().
        if (params.getMap() != null && params.getMap().size() > 0) {
            map.putAll(params.getMap());
        }
        IPayNetworkApi api = NetworkModule.create(IPayNetworkApi.class);
        Call<BaseResult<Object>> call = api.notifyDelivery(map);
        call.enqueue(new Callback<BaseResult<Object>>() {
            @Override
            public void onResponse(Call<BaseResult<Object>> call, Response<BaseResult<Object>> response) {
                BaseResult<Object> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Object>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void getProducts(Map<String, Object> map, final ICallback<BaseResult<Map>> callback) {
        IPayNetworkApi api = NetworkModule.create(IPayNetworkApi.class);
        Call<BaseResult<Map>> call = api.getProducts(map);
        call.enqueue(new Callback<BaseResult<Map>>() {
            @Override
            public void onResponse(Call<BaseResult<Map>> call, Response<BaseResult<Map>> response) {
                BaseResult<Map> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Map>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

}
