package com.dalmeto.pcsdktp.xsdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.ParseTypeUtils;
import com.beltador.login.xsdk.LoginOvCompat;
import com.beltador.pcsdktp.GlobalSDK;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.login.common.LoginCommonCompat;
import com.dalmeto.login.common.UnionChannelHelper;
import com.dalmeto.pcsdktp.pay.GoogleBilling;
import com.dalmeto.pcsdktp.pay.PayHelper;
import com.dalmeto.pcsdktp.review.PlayStoreReview;
import com.dalmeto.pcsdktp.tlog.PayEventReporter;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.service.InitService;
import com.dalmeto.sdk.router.compat.RouterAdapterImplXSDK;
import com.dalmeto.sdk.router.compat.XRouter;
import com.dalmeto.sdk.router.compat.XRouterCompat;
import com.dalmeto.user.api.IUserInfoService;
import com.dalmeto.user.api.bean.RoleInfo;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

public class GlobalRouter extends RouterAdapterImplXSDK {

    /**
     * One instance shared by all handlers. Both callback overloads forward to it, so a reply is
     * matched only by its api string.
     */
    public  static final XRouterCompat COMPAT = XRouterCompat.Companion.newInstance();
    public static void callback(String api, String data) {
        COMPAT.callback(api, data);
    }

    public static void callback(String api, BaseResult result) {
        COMPAT.callback(api, result);
    }

    /**
     * Its isInitialized state decides whether submitGameData runs the billing checks. It is
     * registered only through execOnce.
     */
    private final GlobalInitListener initListener = new GlobalInitListener();

    /**
     * Attaches this router to both login compat helpers as soon as it is built.
     */
    public GlobalRouter() {
        LoginCommonCompat.attach(this);
        LoginOvCompat.attach(this);
    }

    /**
     * Kotlin lazy caches its value, so the registration runs at most once per router instance. The
     * default lazy mode is synchronized, so two first requests arriving together still register
     * the listener only once.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        XServiceManager.getService(InitService.class).onInitSticky(initListener);
        return null;
    });

    @Override
    public void preAccept(RouterRequest routerRequest) {
        // Runs before each request, so the listener is registered before any handler reads
        // initListener.
        execOnce.getValue();
    }

    @XRouter("papersdk://api/account/youth/login")
    public static void login(RouterRequest request, Callback callback) {
        // If the JSON is missing or has no accountType key, the parameterless login is used
        // instead.
        JSONObject jsonObj = JSONObject.parseObject(request.getJson());
        if(jsonObj != null && jsonObj.containsKey("accountType")) {
            int accountType  = ParseTypeUtils.getInt(jsonObj, "accountType");
            if(accountType == 3) {
                // account type 3 is not handled by this login route
                return;
            }else {
                GlobalSDK.login(accountType);
            }
        }else {
            GlobalSDK.login();
        }
    }

    @XRouter("papersdk://api/account/bind/papertotp")
    public static void bind(RouterRequest request, Callback callback) {
        JSONObject jsonSbj = JSONObject.parseObject(request.getJson());
        // The accountType is passed on unchecked, and this route sends no reply.
        int accountType  = ParseTypeUtils.getInt(jsonSbj, "accountType");
        GlobalSDK.bind(accountType);
    }

    @XRouter("papersdk://api/account/bind/unbindtp")
    public static void unbind(RouterRequest request, Callback callback) {
        JSONObject jsonSbj = JSONObject.parseObject(request.getJson());
        int accountType  = ParseTypeUtils.getInt(jsonSbj,"accountType");
        GlobalSDK.unbind(accountType);
    }


    @XRouter("papersdk://api/account/logout")
    public static void logout(RouterRequest request, Callback callback) {
        // Logs out of the SDK first, then the union channel, then clears the PCUser session.
        GlobalSDK.logout();
        UnionChannelHelper.logout();
        PCUser.getInstance().logout();
    }

    @XRouter("papersdk://api/account/submitdata")
    public void submitGameData(RouterRequest request, Callback callback) {
        // Role info goes to the user service on every submit, whatever the data type.
        XServiceManager.getService(IUserInfoService.class).submitData(request.parametersOf(RoleInfo.class));
        GameData data = request.parametersOf(GameData.class);

        // Only data type 3 triggers the unconsumed-purchase check and the billing config fetch,
        // and only after init has finished. A type-3 submit made before init skips both, yet it
        // still gets the success reply.
        if (3 == data.getDataType() && initListener.isInitialized()) {
            GlobalSDK.checkUnconsume();
            GoogleBilling.getBillingConfig();
        }
        callback(request.getApi(), new BaseResult(0, "success"));
    }

    @XRouter("papersdk://api/pay/buy")
    public static void pay(RouterRequest routerRequest, Callback callback) {
        PayData payData = JSONObject.parseObject(routerRequest.getJson(), PayData.class);
        // The checks run in order: product id missing gives -4, no login module gives -1, not
        // logged in gives -1. Each failure replies with a JSON string on the pay/buy api and
        // stops.
        if (TextUtils.isEmpty(payData.getChannelProductId())) {
            callback("papersdk://api/pay/buy", JSON.toJSONString(new BaseResult(-4, "channelProductId is null")));
            return;
        }
        IUserInfoService loginService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (loginService == null) {
            callback("papersdk://api/pay/buy", JSON.toJSONString(new BaseResult(-1, "login module is not integrated.")));
            return;
        }
        LoginResult loginResult = loginService.getLoginInfo();
        if (loginResult == null) {
            callback("papersdk://api/pay/buy", JSON.toJSONString(new BaseResult(-1, "not login")));
            return;
        }
        // The login nid is used both as the payment openId and as the PayParams nid.
        payData.setOpenId(loginResult.getNid());

        PayParams payParams = PayHelper.createPayParams(payData);
        payParams.setNid(loginResult.getNid());
        payParams.setToken(loginResult.getToken());
        Map<String, Object> paramsMap = routerRequest.getParams();

        Object shelfId = paramsMap.get("shelfId");
        if (shelfId != null) {
            payParams.setShelfId(shelfId.toString());
        }

        // An explicit area param wins. Otherwise the login location's country ISO code is used,
        // and if that is absent no area is set. For example, with no area param and a location of
        // BR, the area becomes BR.
        Object area = paramsMap.get("area");
        if (area == null) {
            if (loginResult.getLocation() != null && loginResult.getLocation().getCountryIsoCode() != null) {
                payParams.setArea(loginResult.getLocation().getCountryIsoCode());
            }
        } else {
            payParams.setArea(area.toString());
        }

        Object attachment = paramsMap.get("attachment");
        if (attachment != null) {
            payParams.setAttachment(attachment.toString());
        }

        Object game_extra = paramsMap.get("game_extra");
        if (game_extra != null) {
            payParams.setGameExtra(game_extra.toString());
        }

        // The store area comes from the Google Billing country code, and only when that code is
        // non-empty.
        if (!TextUtils.isEmpty(GoogleBilling.getCountryCode())) {
            payParams.setStoreArea(GoogleBilling.getCountryCode());
        }

        Object defaultNum = paramsMap.get("num");
        if (defaultNum != null) {
            // A non-numeric value such as "abc" throws NumberFormatException, which is caught
            // here, so num keeps its PayParams default.
            try {
                payParams.setNum(Integer.parseInt(defaultNum.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // No reply is sent here, so the pay/buy result must come from the pay flow.
        PayHelper.startPay(payData, payParams);
    }

    @XRouter("papersdk://api/pay/productinfo")
    public static void queryProductInfo(RouterRequest routerRequest, Callback callback) {
        // Unlike most routes here, this one passes the Callback on to its handler.
        QueryProductHandler.handle(routerRequest, callback);
    }

    @XRouter("papersdk://api/pay/ordercomplete")
    public static void orderComplete(RouterRequest routerRequest, Callback callback) {
        Map<String, Object> paramsMap = routerRequest.getParams();
        Object orderId = paramsMap.get("orderId");
        // Without an orderId it replies -4 and sends nothing to analytics.
        if (orderId == null) {
            callback("papersdk://api/pay/ordercomplete", JSON.toJSONString(new BaseResult(-4, "orderId is null")));
            return;
        }
        PCAnalyse.getInstance().sendChargeTLog(orderId.toString(), 4, 0);
        Object channelOrderId = paramsMap.get("channelOrderId");
        // The charge log is sent before the event report. A missing channelOrderId is passed as
        // null.
        PayEventReporter.orderComplete(orderId.toString(), channelOrderId != null ? channelOrderId.toString() : null);
        callback("papersdk://api/pay/ordercomplete", JSON.toJSONString(new BaseResult(0, "success")));
    }

    @XRouter("papersdk://api/app/review")
    public static void appReview(RouterRequest request, Callback callback) {
        // The review result is reported under this api string.
        PlayStoreReview.requestReview("papersdk://api/app/review", request.getJson());
    }
}
