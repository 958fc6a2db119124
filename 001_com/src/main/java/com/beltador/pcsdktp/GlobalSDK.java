/*
 * Connects the game SDK's account and payment requests to a third-party login module and to Google
 * Play Billing. Every outcome is reported back through GlobalRouter callbacks keyed by papersdk
 * URIs. Login, bind, unbind and takeover share one auth path: the caller sets mOpType and
 * mLoginType, thirdPartyAuth starts GFApi.login, and the success, cancel and fail handlers switch
 * on mOpType to choose the follow-up request and the callback URI. pay keeps its ChargeEntity in
 * mEntity so later logging for the same order can reuse it. Leftover or updated purchases go to
 * recoverOrder, which asks the bff pay service to deliver each one, retries on failure, and
 * consumes the purchase once delivery is confirmed.
 */
package com.beltador.pcsdktp;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.beltador.compat.RetCode;
import com.beltador.compat.SdkVersion;
import com.beltador.compat.util.TipUtil;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.CheckTPResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.GuestBindResult;
import com.beltador.gamelib.model.bean.OrderInfo;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.model.bean.ProductData;
import com.beltador.gamelib.model.bean.ProductDetail;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.ProductQueryResult;
import com.beltador.gamelib.model.bean.result.TakeOverCodeUseResult;
import com.beltador.gamelib.model.helper.UserHelper;
import com.beltador.oversea.GFApi;
import com.beltador.oversea.ICheckUnconsumeListener;
import com.beltador.oversea.IConsumeProductListener;
import com.beltador.oversea.ILoginListener;
import com.beltador.oversea.IPayListener;
import com.beltador.oversea.IQueryProductInfoListener;
import com.beltador.oversea.UPayParams;
import com.beltador.oversea.impl.pay.GooglePay;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayCache;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.IBffPay;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.DeliveryParams;
import com.dalmeto.bffpay.api.bean.InitResult;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.login.common.ThirdLoginHelper;
import com.dalmeto.pcsdktp.bean.NewChargeEntity;
import com.dalmeto.pcsdktp.pay.PayHelper;
import com.dalmeto.pcsdktp.tlog.PayEventReporter;
import com.dalmeto.pcsdktp.xsdk.GlobalRouter;
import com.dalmeto.pcsdktp.xsdk.QueryProductHandler;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.user.api.IUserInfoService;
import com.dalmeto.user.api.bean.RoleInfo;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalSDK {
    /**
     * Purchase-update listener handed to GooglePay; initGooglePay returns early once it is set, so
     * later calls from pay and submitExtraData do not build a new one.
     */
    private static volatile PurchasesUpdatedListener sPurchasesUpdatedListener;

    /**
     * Account type passed to GFApi.login and ThirdLoginHelper; login, bind and unbind set it
     * before each auth so the handlers report against the same type. It is 1 until one of them
     * runs.
     */
    private static int mLoginType = 1;
    /**
     * OpType of the pending auth, read by the three auth handlers when GFApi.login calls back; a
     * second auth started before the first returns overwrites it, and the first result is then
     * handled as the second operation.
     */
    private static int mOpType;
    /**
     * Last ChargeEntity given to pay. getTlogData and getPayParams use it only when the order id
     * matches, so recovered purchases from other orders get a minimal entity or null instead.
     */
    private static ChargeEntity mEntity;

    /**
     * 初始化后的回调结果
     */
    static BaseResult initResult = null;


    static void init() {

        // Replays any stored init result to DALREMEX.
        sendInitResult();
    }

    /**
     * 停留给需要回调结果的类
     */
    static void sendInitResult() {
        // With initResult null no init callback is sent at all; otherwise the same stored ret and
        // msg are delivered again on each call.
        if (initResult != null) {
            DALREMEX.getInstance().initCallback(initResult.getRet(), initResult.getMsg());
        }
    }

    /**
     * Values for mOpType; the switch statements in the auth handlers compare against these int
     * constants directly.
     */
    private @interface OpType {
        int BIND = 0;
        int LOGIN = 1;
        int TAKEOVER = 2;
        int UNBIND = 3;
    }


    /**
     * 检查未完成的订单
     */
    public static void checkUnconsume() {
        // GFApi returns the purchases that are still unconsumed; each is logged with stage -2 and
        // reported as a missed order before the whole list goes to recoverOrder.
        GFApi.checkUnconsume(new ICheckUnconsumeListener() {
            @Override

            public void onCheckUnconsumeResult(List<Purchase> purchase) {
                if (purchase == null || purchase.isEmpty()) {
                    return;
                }
                PGLog.d("未消耗商品size:" + purchase.size());
                String chargeType = PayHelper.getChargeType();
                for (Purchase p : purchase) {
                    // Purchases without account identifiers are not logged here but still reach
                    // recoverOrder, where their order id becomes an empty string.
                    if (p != null && p.getAccountIdentifiers() != null) {
                        String orderId = p.getAccountIdentifiers().getObfuscatedProfileId();
                        PCAnalyse.getInstance().sendChargeTLog(getTlogData(orderId), -2, 0);
                        PayEventReporter.getMissOrder(1, p.getOriginalJson(), null, chargeType, orderId, null);
                    }
                }
                // The list is passed whole, null entries included; deliver drops null purchases
                // itself.
                recoverOrder(purchase);
            }
        });
    }

    private static void thirdPartyAuth() {
        // Login outcomes are routed to handlers that decide what to do from mOpType, which the
        // caller must set before this runs; state changes are ignored.
        GFApi.login(DALREMEX.getInstance().getActivity(), mLoginType, new ILoginListener() {
            @Override

            public void onLoginSuccess(String authData) {
                PGLog.d("auth success = " + authData);
                handleAuthSuccess(authData);
            }

            @Override

            public void onLoginCancel() {
                PGLog.d("auth cancel");
                handleAuthCancel();
            }

            @Override

            public void onLoginFailed(String errorMsg) {
                PGLog.d("auth failed = " + errorMsg);
                handleAuthFail(errorMsg);
            }

            @Override
            public void onLoginStateChanged(String state) {
            }


        });
    }

    /**
     * 通过反射调用登录模块，走青少年登录逻辑
     */
    public static void login() {
        try {
            // The login module is found at run time, so this class still works without it; a
            // missing class reports -9 not support on the youth login URI, and any other failure
            // reports -1 with the message of the exception's cause, or of the exception itself
            // when it has no cause.
            Class<?> clz = Class.forName("com.beltador.login.GlobalLoginSDK");
            Method m = clz.getMethod("startLogin");
            m.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ClassNotFoundException) {

                GlobalRouter.callback("papersdk://api/account/youth/login", new BaseResult(-9, "not support"));
            } else {
                GlobalRouter.callback("papersdk://api/account/youth/login", new BaseResult(-1, e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
            }
        }
    }

    /**
     * 处理登录信息逻辑
     *
     * @param loginType 登录类型，游客登录或tp授权登录
     */
    public static void login(int loginType) {

        // Both fields are set before either branch, so an auth callback sees LOGIN with this type.
        // Type 3 goes to PCUser guest login and skips third-party auth; every other value starts
        // thirdPartyAuth.
        mLoginType = loginType;
        mOpType = OpType.LOGIN;
        if (loginType == 3) {
            PCUser.getInstance().guestLogin();
        } else {
            thirdPartyAuth();
        }
    }

    public static void logout() {
        // Reflection failures are only printed; the logout callback with ret 0 below is sent in
        // every case, even when the login module is absent.
        try {
            Class<?> clz = Class.forName("com.beltador.login.GlobalLoginSDK");
            Method m = clz.getMethod("logout");
            m.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GlobalRouter.callback("papersdk://api/account/logout", JSON.toJSONString(new BaseResult(0, "")));
    }

    public static void bind(int accountType) {
        mOpType = OpType.BIND;
        mLoginType = accountType;
        // Unlike login, bind and unbind log out of GFApi before starting auth; the auth result is
        // then handled as BIND.
        GFApi.logout(DALREMEX.getInstance().getActivity(), null);
        thirdPartyAuth();
    }

    /**
     * Third-party takeover: the account signed in with accountType takes over this device's login.
     */
    public static void takeover(int accountType) {
        mOpType = OpType.TAKEOVER;
        mLoginType = accountType;
        thirdPartyAuth();
    }

    public static void unbind(int accountType) {
        // Same flow as bind, but marked UNBIND, so success goes to PCUser.guestUnbindTp and
        // failure or cancel reports on the unbindtp URI.
        mOpType = OpType.UNBIND;
        mLoginType = accountType;
        GFApi.logout(DALREMEX.getInstance().getActivity(), null);
        thirdPartyAuth();
    }


    /**
     * @param data bff上报tlog 参数
     */
    public static void pay(PayParams payParams, ChargeEntity data) {
        // Makes sure the purchase-update listener is registered before buying.
        initGooglePay();
        PGLog.d("支付参数:" + data.getPaydata().getRoleName() + " " + data.getPaydata().getMoney() + " " + data.getOrderInfo().getOrderId()
                + " " + data.getPaydata().getProductName() + " " + data.getPaydata().getProductDesc() + " " + data.getPaydata().getExtDetail() +
                " " + data.getOrderInfo().getPayNotifyUrl() + " " + data.getOrderInfo().getSign());
        // Stored before buying so that result logging and later delivery of this order id can find
        // the full entity; the next pay call replaces it.
        mEntity = data;
        PayEventReporter.jumpToThirdPaySuccess(payParams, data.getChargeType(), data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
        // Only the order id, the channel product id and the role id go to GFApi.pay; the other
        // fields of data are used only for logging.
        UPayParams params = new UPayParams();
        params.setOrderId(data.getOrderInfo().getOrderId());
        params.setProductId(data.getPaydata().getChannelProductId());

        params.setRoleId(data.getPaydata().getRoleId());
        GFApi.pay(DALREMEX.getInstance().getActivity(), params, new IPayListener() {
            @Override

            public void onPayResult(BillingResult billingResult, List<Purchase> purchases) {
                // Logged with stage 1 and the raw billing response code, whatever the outcome.
                PCAnalyse.getInstance().sendChargeTLog(mEntity, 1, billingResult.getResponseCode());
                // This branch neither delivers nor consumes the purchase; in this class only
                // recoverOrder does that, through deliver.
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    Map<String, Object> map = new HashMap<>(4);
                    map.put("code", 0);
                    // The purchase JSON list is added only when purchases are present, so the
                    // reported map may hold just code 0.
                    if (purchases != null && purchases.size() > 0) {
                        List<String> stringList = new ArrayList<>(4);
                        for (Purchase item : purchases) {
                            stringList.add(item.getOriginalJson());
                        }
                        map.put("purchase", stringList);

                    }
                    PayEventReporter.thirdPaySuccess(payParams, Gsons.getJson(map), data.getChargeType(), data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
                    GlobalRouter.callback("papersdk://api/pay/buy", new BaseResult(0, ""));
                } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
                    PGLog.d("user cancel");
                    PayEventReporter.thirdPayFailed(payParams, -2, "google failed: " + billingResult.getResponseCode(), data.getChargeType(), data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());

                    GlobalRouter.callback("papersdk://api/pay/buy", new BaseResult(-2, "user cancel"));
                } else if (BillingResponseCode.SERVICE_DISCONNECTED == billingResult.getResponseCode()) {
                    TipUtil.showTip(RetCode.GOOGLE_PLAY_SERVICE_DISCONNECTED.msg);
                    PayEventReporter.thirdPayFailed(payParams, RetCode.GOOGLE_PLAY_SERVICE_DISCONNECTED.code, "google failed: " + billingResult.getResponseCode(), data.getChargeType(), data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());

                    GlobalRouter.callback("papersdk://api/pay/buy", new BaseResult(RetCode.GOOGLE_PLAY_SERVICE_DISCONNECTED.code, RetCode.GOOGLE_PLAY_SERVICE_DISCONNECTED.msg));
                } else {
                    // Any other code is shown to the user and returned as -1, with the response
                    // code and debug message in the text.
                    String msg = "pay fail. code: " + billingResult.getResponseCode() + " msg: " + billingResult.getDebugMessage();

                    TipUtil.showTip(msg);
                    PayEventReporter.thirdPayFailed(payParams, -1, "google failed: " + billingResult.getResponseCode(), data.getChargeType(), data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());

                    GlobalRouter.callback("papersdk://api/pay/buy", new BaseResult(-1, msg));
                }

            }
        });
    }


    /**
     * @param data bff获取支付渠道
     * @return 返回服务器传来的支付渠道
     */
    public static String getChargeType(PayData data) {

        // Forces account type 3 on the caller's PayData and ignores its other fields. The charge
        // type comes from the compat PayHelper, while checkUnconsume and deliver use the imported
        // PayHelper.
        data.setAccountType(3);
        return com.dalmeto.pcsdktp.pay.PayHelper.getChargeType();
    }

    public static void queryProductInfo(ProductData data) {

        // Only the one-time SKUs are logged; the subscription SKUs are passed on but not logged.
        PGLog.d("消耗品列表: \n" + data.getItemSkus().toString());
        GFApi.queryProductInfo(data.getItemSkus(), data.getSubsSkus(), new IQueryProductInfoListener() {
            @Override

            public void onQueryProductInfoResult(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {

                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    List<ProductDetail> product = new ArrayList<>();
                    // Each Billing ProductDetails becomes one ProductDetail, in the order the
                    // library returns them.
                    for (ProductDetails detail : queryProductDetailsResult.getProductDetailsList()) {
                        ProductDetail pd = new ProductDetail();
                        pd.setName(detail.getTitle());
                        pd.setDesc(detail.getDescription());
                        pd.setId(detail.getProductId());
                        // Price and currency are set only for one-time products, so subscription
                        // products come back with name, description and id only.
                        if (detail.getOneTimePurchaseOfferDetails() != null) {
                            String amount = QueryProductHandler.getGPPrice(detail);
                            pd.setPrice(amount);
                            pd.setCurrency(detail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                        }
                        product.add(pd);
                    }
                    ProductQueryResult prq = new ProductQueryResult();
                    prq.setRet(0);
                    prq.setData(product);
                    // The success result is sent as a JSON string, while both error branches pass
                    // a BaseResult object.
                    GlobalRouter.callback("papersdk://api/pay/productinfo", JSON.toJSONString(prq));
                } else if (-1 == billingResult.getResponseCode()) {
                    GlobalRouter.callback("papersdk://api/pay/productinfo", new BaseResult(RetCode.GOOGLE_PLAY_SERVICE_DISCONNECTED.code, RetCode.GOOGLE_PLAY_SERVICE_DISCONNECTED.msg));
                } else {

                    // Other failures return -1, with the numeric response code as the message.
                    GlobalRouter.callback("papersdk://api/pay/productinfo", new BaseResult(-1, String.valueOf(billingResult.getResponseCode())));

                }


            }

        });
    }

    /**
     * 恢复未消耗的订单
     *
     * @param list 未消耗的商品列表
     */
    public static void recoverOrder(List<Purchase> list) {
        // onPurchasesUpdated can pass a null list, for example with a failed response; this guard
        // covers it.
        if (list == null || list.isEmpty()) {
            PGLog.d("recoverOrder: list is null");
            return;
        }
        for (Purchase purchase : list) {
            // Each purchase starts its own delivery chain at attempt 0; the chains run
            // independently, in no fixed order.
            deliver(purchase, 0);
        }

    }

    private static void deliver(Purchase purchase, int count) {
        // Sends one delivery request to the bff pay service. Code 0 or 1303 consumes the purchase;
        // any other code reports the failure and calls this method again three seconds later with
        // count plus one.
        PGLog.d("delivering  count = " + count);
        // Retry ceiling is 20 unless the cached pay init result gives its own. Attempts stop only
        // once count exceeds it, so a ceiling of 20 allows 21 requests (count 0 to 20) with 20
        // waits of 3 seconds, about 60 seconds in all.
        int maxCount = 20;
        InitResult initResult = BffPayCache.getInitResult();
        if (initResult != null) {
            maxCount = initResult.getDeliverRetryCount();
        }
        if (purchase == null) {
            PGLog.d("purchase data error");
            return;
        }
        String orderId = "";
        if (purchase.getAccountIdentifiers() != null) {
            orderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        }
        // After the ceiling, logs stage 2 with -1 and stops without consuming the purchase.
        if (count > maxCount) {
            PCAnalyse.getInstance().sendChargeTLog(getTlogData(orderId), 2, -1);
            PGLog.d("发货失败");
            return;
        }
        DeliveryParams deliveryParams = new DeliveryParams();
        deliveryParams.setOrderId(orderId);
        deliveryParams.setChargeType(PayHelper.getChargeType());
        Map<String, Object> extraMap = new HashMap<>();
        // Only the first SKU is sent as productID; an empty SKU list sends an empty string.
        List<String> stringList = purchase.getSkus();
        extraMap.put("productID", stringList.isEmpty() ? "" : stringList.get(0));
        deliveryParams.setMap(extraMap);
        // The purchase signature and the raw purchase JSON are packed into one JSON string for
        // extDetail.
        JSONObject json = new JSONObject();
        json.put("sign", purchase.getSignature());
        json.put("purchaseInfo", purchase.getOriginalJson());
        deliveryParams.setExtDetail(json.toJSONString());
        // Role and login fields are filled only when the user service and its data exist;
        // otherwise the request goes out without them.
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService != null) {
            RoleInfo roleInfo = userInfoService.getRoleInfo();
            if (roleInfo != null) {
                deliveryParams.setRoleId(roleInfo.getRoleId());
                deliveryParams.setZoneId(roleInfo.getZoneId());
                deliveryParams.setServerId(roleInfo.getServerId());
            }
            LoginResult loginResult = userInfoService.getLoginInfo();
            if (loginResult != null) {
                deliveryParams.setNid(loginResult.getNid());
                deliveryParams.setToken(loginResult.getToken());
            }
        }
        IBffPay bffPay = BffPayManager.getBffPayService();
        // Copied to an effectively final local so the anonymous callback can capture it, since
        // orderId is reassigned above.
        String deliveredOrderId = orderId;
        bffPay.notifyDelivery(deliveryParams, new ICallback<com.dalmeto.bffpay.api.bean.BaseResult<Object>>() {
            @Override
            public void callback(com.dalmeto.bffpay.api.bean.BaseResult<Object> result) {
                // Consumption starts only after the server accepts delivery, so a purchase is
                // never consumed before it is granted on this path.
                if (result.getCode() == 0) {
                    consumePurchase(deliveryParams.getChargeType(), purchase, deliveredOrderId);
                    PCAnalyse.getInstance().sendChargeTLog(getTlogData(deliveredOrderId), 2, 0);
                    PayEventReporter.notifyDelivery(getPayParams(deliveredOrderId), 1, Gsons.getJson(result), null, deliveryParams.getChargeType(), deliveredOrderId, null);
                } else if (result.getCode() == 1303) {
                    consumePurchase(deliveryParams.getChargeType(), purchase, deliveredOrderId);
                    PCAnalyse.getInstance().sendChargeTLog(getTlogData(deliveredOrderId), 2, 1303);
                    PayEventReporter.notifyDelivery(getPayParams(deliveredOrderId), 1, Gsons.getJson(result), null, deliveryParams.getChargeType(), deliveredOrderId, null);
                } else {
                    PayEventReporter.notifyDelivery(getPayParams(deliveredOrderId), result.getCode(), null, Gsons.getJson(result), deliveryParams.getChargeType(), deliveredOrderId, null);
                    // new Handler() binds to the looper of the thread running this callback, so
                    // the retry runs on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deliver(purchase, count + 1);
                        }
                    }, 3000);
                }
            }
        });
    }

    /**
     * Returns the stored PayParams only when mEntity is a NewChargeEntity for the same order;
     * other orders get null, which the reporters receive as is.
     */
    private static PayParams getPayParams(String orderId) {
        if (mEntity != null && mEntity instanceof NewChargeEntity) {
            if (mEntity.getOrderInfo() != null && TextUtils.equals(orderId, mEntity.getOrderInfo().getOrderId())) {
                return ((NewChargeEntity) mEntity).getPayParams();
            }
        }
        return null;
    }

    /**
     * For any order other than the last one paid, builds a minimal entity holding just the order
     * id and an empty PayData, so sendChargeTLog always gets order info.
     */
    private static ChargeEntity getTlogData(String orderId) {
        if (mEntity != null && TextUtils.equals(orderId, mEntity.getOrderInfo().getOrderId())) {
            return mEntity;
        }
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrderId(orderId);
        ChargeEntity entity = new ChargeEntity();
        entity.setOrderInfo(orderInfo);
        entity.setPaydata(new PayData());
        return entity;
    }

    /**
     * Consumes a purchase once delivery is confirmed. Success logs stage 4; a failed consume is
     * only reported and not retried here, so that purchase stays unconsumed.
     */
    private static void consumePurchase(String chargeType, Purchase purchase, String orderId) {
        if (purchase == null) {
            PGLog.d("purchase data error");
            return;
        }
        GFApi.consumeProduct(purchase, new IConsumeProductListener() {
            @Override

            public void onConsumeProductFinished(BillingResult result) {
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    PCAnalyse.getInstance().sendChargeTLog(getTlogData(orderId), 4, 0);
                    PGLog.d("消耗成功了:" + orderId);
                    PayEventReporter.consumeOrderSuccess(getPayParams(orderId), purchase.getOriginalJson(), chargeType, orderId, null);
                } else {
                    PGLog.d("消耗失败了:" + orderId);
                    PayEventReporter.consumeOrderFailed(getPayParams(orderId), -1, purchase.getOriginalJson(), "google failed: " + result.getResponseCode(), chargeType, orderId, null);
                }
            }

        });
    }

    /**
     * authData is a JSON string: LOGIN and TAKEOVER read userId and token from it, while BIND and
     * UNBIND pass it on whole.
     */
    private static void handleAuthSuccess(String result) {
        PGLog.d("handle success  optype = " + mOpType);
        switch (mOpType) {
            case OpType.BIND:
                guestBindTp(result);
                break;
            case OpType.LOGIN:
                JSONObject jo = JSON.parseObject(result);
                ThirdLoginHelper.login(result, jo.getString("userId"), jo.getString("token"), mLoginType);
                break;

            // Takeover makes two requests in order: TpTakeoverCheck must succeed and return a nid
            // other than the current user's before Tptakeover is sent; otherwise -5 or -6 is
            // reported and the second request is skipped.
            case OpType.TAKEOVER:
                Map<String, String> params = new HashMap<>();
                params.put("platform", DALREMEX.getInstance().getChannel());
                params.put("extra", result);
                params.put("accountType", String.valueOf(mLoginType));
                JSONObject jsonObj = JSON.parseObject(result);
                if (jsonObj.containsKey("userId")) {
                    params.put("openid", jsonObj.getString("userId"));
                }
                // The token is sent only when mLoginType is 7; for other types only openid and
                // extra carry the auth data.
                if (mLoginType == 7 && jsonObj.containsKey("token")) {
                    params.put("token", jsonObj.getString("token"));
                }

                SimpleRequestPoster.commit(RetrofitClient.create(UserApi.class).TpTakeoverCheck(params), new io.reactivex.functions.Consumer<CheckTPResult>() {
                    @Override
                    public void accept(CheckTPResult checkTPResult) throws Exception {
                        if (!checkTPResult.isSuccess()) {
                            GlobalRouter.callback("papersdk://api/takeovercode/takeover3rd", new BaseResult(-5, "none account"));
                        } else if (checkTPResult.getNid() != null && checkTPResult.getNid().equals(PCUser.getInstance().getNid())) {
                            GlobalRouter.callback("papersdk://api/takeovercode/takeover3rd", new BaseResult(-6, "current account"));
                        } else {
                            SimpleRequestPoster.commit(RetrofitClient.create(UserApi.class).Tptakeover(params), new io.reactivex.functions.Consumer<TakeOverCodeUseResult>() {
                                @Override
                                public void accept(TakeOverCodeUseResult takeOverCodeUseResult) throws Exception {
                                    if (takeOverCodeUseResult.isSuccess()) {
                                        // On success the returned account and password replace the
                                        // stored guest credentials in PCPrefer; the result is
                                        // forwarded as JSON whether it succeeded or not.
                                        PCPrefer.setString(PCPrefer.GUEST_ACCOUNT, takeOverCodeUseResult.getAccount());
                                        PCPrefer.setString(PCPrefer.GUEST_PWD, takeOverCodeUseResult.getPassword());
                                    }
                                    GlobalRouter.callback("papersdk://api/takeovercode/takeover3rd", JSON.toJSONString(takeOverCodeUseResult));
                                }
                            }, new io.reactivex.functions.Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    GlobalRouter.callback("papersdk://api/takeovercode/takeover3rd", new BaseResult(-1, throwable.getMessage()));
                                }
                            });
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        GlobalRouter.callback("papersdk://api/takeovercode/takeover3rd", new BaseResult(-1, throwable.getMessage()));
                    }
                });
                break;
            case OpType.UNBIND:
                PCUser.getInstance().guestUnbindTp(result);
                break;
            default:
                break;
        }
    }

    /**
     * Each operation reports -1 with the auth error on its own URI; LOGIN also sends a router
     * report when the SDK version is above 1.8.9.
     */
    private static void handleAuthFail(String msg) {
        switch (mOpType) {
            case OpType.BIND:
                GlobalRouter.callback("papersdk://api/account/bind/papertotp", new BaseResult(-1, msg));
                break;
            case OpType.LOGIN:
                GlobalRouter.callback("papersdk://api/account/youth/login", new BaseResult(-1, msg));
                if (SdkVersion.gt("1.8.9")) {
                    PCAnalyse.getInstance().routerReport("Login", "fail", msg, mLoginType, 4);
                }
                break;
            case OpType.TAKEOVER:
                GlobalRouter.callback("papersdk://api/takeovercode/takeover3rd", new BaseResult(-1, msg));
                break;
            case OpType.UNBIND:
                GlobalRouter.callback("papersdk://api/account/bind/unbindtp", new BaseResult(-1, msg));
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors handleAuthFail, but with -2 and an empty message, and "cancel" as the LOGIN report
     * reason.
     */
    private static void handleAuthCancel() {
        switch (mOpType) {
            case OpType.BIND:
                GlobalRouter.callback("papersdk://api/account/bind/papertotp", new BaseResult(-2, ""));
                break;
            case OpType.LOGIN:
                GlobalRouter.callback("papersdk://api/account/youth/login", new BaseResult(-2, ""));
                if (SdkVersion.gt("1.8.9")) {
                    PCAnalyse.getInstance().routerReport("Login", "fail", "cancel", mLoginType, 4);
                }
                break;
            case OpType.TAKEOVER:
                GlobalRouter.callback("papersdk://api/takeovercode/takeover3rd", new BaseResult(-2, ""));
                break;
            case OpType.UNBIND:
                GlobalRouter.callback("papersdk://api/account/bind/unbindtp", new BaseResult(-2, ""));
                break;

            default:
                break;
        }
    }

    private static void guestBindTp(String oauth2AccessToken) {
        // Sends the auth data to the guest-bind request and reports the outcome on the papertotp
        // URI.
        SimpleRequestPoster.commit(RetrofitClient.create(UserApi.class).guestBindTp(UserHelper.getGuestTpParams(oauth2AccessToken)), new io.reactivex.functions.Consumer<GuestBindResult>() {
            @Override
            public void accept(GuestBindResult guestBindResult) throws Exception {

                if (guestBindResult.isSuccess()) {
                    String newAccount;
                    // From SDK 1.7.5 a non-empty returned account is used as is; otherwise the
                    // stored guest account plus an underscore and the returned suffix is used, so
                    // stored abc with suffix 12 becomes abc_12.
                    if (SdkVersion.ge("1.7.5") && !TextUtils.isEmpty(guestBindResult.getAccount())) {
                        newAccount = guestBindResult.getAccount();
                    } else {
                        newAccount = PCPrefer.getString(PCPrefer.GUEST_ACCOUNT, "") + "_" + guestBindResult.getSuffix();
                    }
                    PCPrefer.setString(PCPrefer.GUEST_ACCOUNT, newAccount);
                }

                // Sent for both successful and failed bind results, serialised whole.
                GlobalRouter.callback("papersdk://api/account/bind/papertotp", JSON.toJSONString(guestBindResult));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                GlobalRouter.callback("papersdk://api/account/bind/papertotp", new BaseResult(-1, throwable.getMessage()));
            }
        });
    }

    public static void submitExtraData(GameData gameData) {

        // Data type 3 with an init ret of 0 registers the purchase listener and scans for
        // unconsumed purchases; the success callback below is sent for every call, whatever the
        // type.
        if (3 == gameData.getDataType() && initResult != null && initResult.getRet() == 0) {

            initGooglePay();
            checkUnconsume();
        }
        GlobalRouter.callback("papersdk://api/account/submitdata", new BaseResult(0, "success"));
    }

    private static void initGooglePay() {
        if (sPurchasesUpdatedListener != null) return;
        sPurchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override

            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                PGLog.d("onPurchasesUpdated: " + billingResult.getResponseCode());
                // Every update, failures included, goes to recoverOrder; a null or empty list only
                // logs and returns, so only real purchases are delivered.
                recoverOrder(list);
            }
        };
        GooglePay.getInstance().setPurchasesUpdatedListener(sPurchasesUpdatedListener);

    }
}
