package com.beltador.gamelib.Plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.base.AbsPay;
import com.beltador.gamelib.Plugin.base.ICallbackWithStr;
import com.beltador.gamelib.Plugin.base.IPay;
import com.beltador.gamelib.model.api.ChargeApi;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.ChargeResult;
import com.beltador.gamelib.model.bean.GetOrderResult;
import com.beltador.gamelib.model.bean.OrderStatus;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.model.bean.ProductData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.helper.ChargeHelper;

import io.reactivex.functions.Consumer;

public class PCPay implements PluginHolder {

    /**
     * Starts as an empty AbsPay subclass so calls made before init reach an object. init replaces
     * it with whatever the factory returns for 2.
     */
    private IPay mPay = new AbsPay() {};


    private static PCPay mInstance;

    private boolean checkNotNull() {
        if (mPay == null) {
            PGLog.d("pay plugin is null");
        }
        return mPay != null;
    }

    public static PCPay getInstance() {
        if (mInstance == null) {
            mInstance = new PCPay();
        }
        return mInstance;
    }

    @Override
    public void init() {
        // checkNotNull guards only queryProducts, orderComplete and isSupport; the buy path calls
        // mPay directly.
        mPay = (IPay) PluginFactory.getInstance().getPlugin(2);
    }


    public void pay(final PayData data, final boolean useUI) {
        // A null auth means no logged-in user, so the game gets ret -1 and no network call is
        // made.
        if (PCUser.getInstance().getAuth() == null) {
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", new BaseResult(-1, "not login"));
            return;
        }
        if (PCUser.getInstance().getAuth().getIsguest() == 1) {
            // A guest is refused with -11 in two cases: a server config exists and has guestCharge
            // 0, or no config is loaded and getOversea() is false. For example, a guest with
            // guestCharge 1 passes, and so does a guest with no config when getOversea() is true.
            if ((DALREMEX.getInstance().getServerConfig() != null && DALREMEX.getInstance().getServerConfig().getGuestCharge() == 0) ||
                    (DALREMEX.getInstance().getServerConfig() == null && !DALREMEX.getInstance().getOversea())) {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", new BaseResult(-11, "No recharge for guest account"));
                return;
            }
        }
        // Asks the server to check the charge before buying. The third argument is 0 when age is 0
        // and 1 for any other age, and the age itself fills the fourth.
        SimpleRequestPoster.commit(RetrofitClient.create(ChargeApi.class).checkCharge(
                ChargeHelper.getCheckParams(data.getZoneId(),
                        data.getRoleId(),
                        data.getAge() == 0 ? 0 : 1,
                        data.getAge(),
                        data.getPrice(),
                        DALREMEX.getInstance().getAssembledRegion(),
                        data.getCurrency())), new Consumer<ChargeResult>() {
            @Override
            public void accept(ChargeResult chargeResult) throws Exception {
                // Buying goes ahead only when the check succeeds and limit is 0.
                if (chargeResult.isSuccess() && chargeResult.getLimit() == 0) {
                    // 官方渠道下，指定支付ui或要求使用ui时走支付ui，其余情况直接下单
                    if ((data.getPayMethod() == 1 || useUI) && DALREMEX.getInstance().isOfficial()) {
                        mPay.payUI(data);
                    } else {
                        createOrder(data);
                    }
                } else {
                    // A successful check with a nonzero limit is rewritten to ret -10 so the game
                    // sees a limit error. A failed check is forwarded exactly as the server sent
                    // it.
                    if (chargeResult.isSuccess()) {
                        chargeResult.setRet(-10);
                        chargeResult.setMsg("Recharge exceeds the limit");
                    }
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", JSON.toJSONString(chargeResult));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A request error reaches the game as ret -1 carrying the exception message.
                BaseResult baseResult =new BaseResult() ;
                baseResult.setRet(-1);
                baseResult.setMsg(throwable.getMessage());
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy",baseResult);
            }
        });
    }


    /**
     * 创建订单
     */
    public void createOrder(final PayData data) {
        // 这2种支付方式如果是官方支付服务，直接按固定充值类型创建订单
        if (data.getPayMethod() == 7 && DALREMEX.getInstance().isOfficial()) {
            // These fixed charge types skip the channel-parameter step, so their orders are
            // created with a null channelParam.
            createOrder(data, "98");
            return;

        }else if (data.getPayMethod() == 4 && DALREMEX.getInstance().isOfficial()) {
            createOrder(data, "100");
            return;
        }
        //其他sdk渠道会获取对应的充值类型进行下单
        String error_or_type = mPay.getChargeType(data);
        // A non-empty charge type that is not all digits is treated as an error message. For
        // example, "12" goes on to fetch channel params, while "sku missing" is sent to the game
        // as ret -1.
        if (!TextUtils.isEmpty(error_or_type) && !TextUtils.isDigitsOnly(error_or_type)) {
            // not digit, should be error.
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", new BaseResult(-1, error_or_type));
            PGLog.d("create order failed");
        } else {
            if (!TextUtils.isEmpty(error_or_type)) {
                createOrderAfterChannelParams(data, error_or_type);
            } else {
                // An empty charge type is only logged, and the game receives no buy callback in
                // this case.
                PGLog.e("chargeType is null");
            }
        }
    }

    public void createOrder(PayData data, String error_or_type) {
        createOrder(data, error_or_type, null);
    }

    public void createOrderAfterChannelParams(PayData data, String chargeType) {
        // Order creation happens inside the plugin's callback, so nothing is posted until the
        // plugin calls back with its channel params.
        mPay.getUnionChannelParams(data, new ICallbackWithStr() {
            @Override
            public void callback(String channelParam) {
                createOrder(data, chargeType, channelParam);
            }
        });
    }

    /**
     * 创建订单 SDK服务器下单
     */

    public void createOrder(final PayData data, final String error_or_type, final String channelParam) {
        // Built before the request and captured by the reply handler, so the order info can be
        // attached to it and the same object logged and passed to the plugin.
        final ChargeEntity entity = new ChargeEntity();
        entity.setPaydata(data);
        entity.setPlatform(DALREMEX.getInstance().getChannel());
        entity.setChargeType(error_or_type);
        entity.setChannelParams(channelParam);
        SimpleRequestPoster.commit(RetrofitClient.create(ChargeApi.class).getOrder(ChargeHelper.getOrderParams(entity)), new Consumer<GetOrderResult>() {
            @Override
            public void accept(GetOrderResult getOrderResult) throws Exception {
                // 渠道支付服务需要返回参数
                if (DALREMEX.getInstance().isOfficial() && (data.getPayMethod() == 4 || data.getPayMethod() == 7)) {
                    // For official payMethod 4 or 7, the game gets a JSON reply with ret, orderId
                    // and qrCode instead of a plugin payment, and the method returns right after
                    // logging.
                    JSONObject jsonObject  = new JSONObject();
                    jsonObject.put("ret",getOrderResult.getRet());
                    if(getOrderResult.isSuccess()){
                        entity.setOrderInfo(getOrderResult.getOrderinfo());
                        jsonObject.put("orderId",getOrderResult.getOrderinfo().getOrderId());
                        String orderExtra = getOrderResult.getOrderinfo().getOrderExtra();
                        // orderExtra is parsed as JSON and its qr_code read. An empty code changes
                        // ret to -1 with msg "qrcode is null", but orderId stays in the reply.
                        JSONObject extraJson = JSON.parseObject(orderExtra);
                        String qrCode  = extraJson.getString("qr_code");
                        if(TextUtils.isEmpty(qrCode)){
                            jsonObject.put("ret",-1);
                            jsonObject.put("msg","qrcode is null");

                        }else{
                            jsonObject.put("qrCode",qrCode);
                        }
                    }else{
                        jsonObject.put("msg",getOrderResult.getMsg());
                    }
                    // The charge log carries the server ret, not the -1 set for a missing QR code.
                    PCAnalyse.getInstance().sendChargeTLog(entity, 0, getOrderResult.getRet());
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy",jsonObject.toJSONString());
                    return;
                }
                // For the other paths, success attaches the order info, logs with code 0 and hands
                // the entity to the plugin to pay. Failure passes ret and msg to the plugin and
                // logs the server ret.
                if (getOrderResult.isSuccess()) {
                    entity.setOrderInfo(getOrderResult.getOrderinfo());
                    PCAnalyse.getInstance().sendChargeTLog(entity, 0, 0);
                    mPay.pay(entity);
                } else {
                    mPay.createOrderFailed(getOrderResult.getRet(), getOrderResult.getMsg());
                    PCAnalyse.getInstance().sendChargeTLog(entity, 0, getOrderResult.getRet());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request is logged locally and returned to the game as -1; no charge log
                // is written for it.
                PGLog.w(throwable);
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", new BaseResult(-1, throwable.getMessage()));
            }
        });
    }


    public void queryProducts(ProductData data) {
        if (checkNotNull()) {
            mPay.queryProducts(data);
        }
    }


    public void orderComplete(String orderId) {
        if (checkNotNull()) {
            mPay.orderComplete(orderId);
        }
    }

    /**
     * Returns false when no plugin is set.
     */
    public boolean isSupport(String method) {
        if (checkNotNull()) {
            return mPay.isSupportMethod(method);
        }
        return false;
    }


    /**
     * Sends price as its decimal string (600 becomes "600") and passes null in place of the
     * currency argument.
     */
    @Deprecated
    public void checkCharge(String zoneId, String roleId, int age, int level, int price, String currency) {
        this.checkCharge(zoneId, roleId, age, level, String.valueOf(price), null);
    }

    /**
     * The reply goes unchanged to the youth checkcharge route; unlike pay, no limit rewrite is
     * applied here.
     */
    public void checkCharge(String zoneId, String roleId, int age, int level, String price, String currency) {
        SimpleRequestPoster.commit(RetrofitClient.create(ChargeApi.class).checkCharge(
                ChargeHelper.getCheckParams(zoneId, roleId, age, level, price, DALREMEX.getInstance().getAssembledRegion(), currency)),
                new Consumer<ChargeResult>() {
                    @Override
                    public void accept(ChargeResult chargeResult) {
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/youth/checkcharge", JSON.toJSONString(chargeResult));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BaseResult baseResult =new BaseResult() ;
                        baseResult.setRet(-1);
                        baseResult.setMsg(throwable.getMessage());
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/youth/checkcharge",baseResult);
                    }
                });
    }

    /**
     * Follows the checkCharge pattern on the reportcharge route; the report params take an int
     * price and no currency.
     */
    public void reportCharge(String zoneId, String roleId, int age, int level, int price, String currency) {
        SimpleRequestPoster.commit(RetrofitClient.create(ChargeApi.class).reportCharge(
                ChargeHelper.getReportParams(zoneId, roleId, age, level, price, DALREMEX.getInstance().getAssembledRegion())),
                new Consumer<ChargeResult>() {
                    @Override
                    public void accept(ChargeResult chargeResult) {
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/youth/reportcharge", JSON.toJSONString(chargeResult));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BaseResult baseResult =new BaseResult() ;
                        baseResult.setRet(-1);
                        baseResult.setMsg(throwable.getMessage());
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/youth/reportcharge",baseResult);
                    }
                });
    }

    public void tradeQuery(String orderId) {

        // Queries with the current user's nid and token at call time, and forwards the reply to
        // the game as JSON.
        SimpleRequestPoster.commit(RetrofitClient.create(ChargeApi.class).getTradeStatus(orderId, PCUser.getInstance().getNid(), PCUser.getInstance().getToken()),
                new Consumer<OrderStatus>() {
                    @Override
                    public void accept(OrderStatus orderStatus) throws Exception {
                     DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/tradeStatus",JSON.toJSONString(orderStatus));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/tradeStatus",new BaseResult(-1,throwable.getMessage()));
                    }
                });
    }
}
