/*
 * Reports login and purchase outcomes for ad attribution. login moves to the main thread and, on a
 * zero result code, hands the user's nid to every registered IAnalyticsAspect implementation.
 * purchase reads currency and amount from the event, adds the logged-in nid and token as query
 * parameters, builds a body of device, app, user and game fields through getParameters, and posts
 * it to the purchase callback endpoint. The server's answer is routed to the caller's
 * PurchaseCallback. putParameter keeps empty values out of both maps, and the TLogApi field
 * supplies the request, session and device identifiers.
 */
package com.dalmeto.ad.analytics.common.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.compat.util.MainThreadUtil;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.dalmeto.ad.analytics.common.api.protocol.IAnalyticsAspect;
import com.dalmeto.ad.analytics.common.core.network.PurchaseCallbackResult;
import com.dalmeto.ad.analytics.common.core.network.PurchaseServerApi;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsConstants;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsUtils;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.base.utils.ParseTypeUtils;
import com.dalmeto.sdk.core.XInterfaceManager;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.user.api.IUserInfoService;

import io.reactivex.Flowable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsAspect {

    /**
     * Media codes callers pass to purchase as mediaCode; the chosen one is sent unchanged in the
     * body's media field.
     */
    public static final int TENCENT = 1;
    public static final int APPLOG = 2;
    public static final int BAIDU = 18;

    /**
     * Marker for int parameters that take one of the codes above; it has no members and is kept
     * only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaCode {
    }

    /**
     * Shared source of the request id, session id, device ids and platform ids that getParameters
     * reads; it is built once on class load with the SDK's background executor.
     */
    private static final TLogApi api = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());

    public static void login(BaseResult<? extends LoginResult> result) {
        // The result is examined on the main thread, so every listener's loginSuccess call also
        // runs on the main thread.
        MainThreadUtil.post(() -> {
            // Only a zero code (SUCCESS_STATUS) counts as a login; a null result or any other code
            // is dropped without notifying listeners.
            if (result != null && result.getCode() == SUCCESS_STATUS) {
                LoginResult loginResult = result.getData();

                AnalyticsLog.i("login success:" + loginResult.getNid());

                // Listeners receive only the nid, under AnalyticsConstants.NID, in one map built
                // per login and shared by all of them.
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put(AnalyticsConstants.NID, loginResult.getNid());
                List<IAnalyticsAspect> analyticsAspects = XInterfaceManager.getInstances(IAnalyticsAspect.class);
                if (!analyticsAspects.isEmpty()) {
                    for (IAnalyticsAspect analyticsAspect : analyticsAspects) {
                        analyticsAspect.loginSuccess(dataMap);
                    }
                }
            }
        });
    }

    /**
     * The amount must be present: AnalyticsUtils.getFloat throws IllegalArgumentException to the
     * caller before any request is made, and the callback is then never called.
     */
    public static void purchase(JSONObject eventValue, @MediaCode int mediaCode, PurchaseCallback callback) {
        String currency = ParseTypeUtils.getString(eventValue, AnalyticsConstants.CURRENCY);
        float amount = AnalyticsUtils.getFloat(eventValue, AnalyticsConstants.AMOUNT);

        Map<String, Object> urlMap = new HashMap<>();

        // nid and token go into the query string only when a user is logged in; otherwise the
        // request is sent without them.
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getLoginInfo() != null) {
            putParameter(urlMap, "nid", userInfoService.getLoginInfo().getNid());
            putParameter(urlMap, "token", userInfoService.getLoginInfo().getToken());
        }

        PurchaseServerApi purchaseServerApi = RetrofitClient.create(PurchaseServerApi.class);
        Flowable<PurchaseCallbackResult> flowable = purchaseServerApi.getCallback(urlMap, getParameters(mediaCode, currency, amount, SUCCESS_STATUS));

        SimpleRequestPoster.commit(flowable,
                result -> {
                    // A successful response whose callback flag is false is only logged, and the
                    // PurchaseCallback receives nothing in that case.
                    if (result.isSuccess() && !result.isCallback()) {
                        AnalyticsLog.i("isCallback=false");
                    } else {
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            // Server failures pass on the server's ret and msg; transport or
                            // parsing errors below report code -1 with the exception message.
                            callback.onError(result.getRet(), result.getMsg());
                        }
                    }

                }, t -> {
                    AnalyticsLog.e("", t);
                    callback.onError(-1, t.getMessage());
                });
    }


    /**
     * media is stored directly as an Integer, so it is always present. Every other field goes
     * through putParameter and is left out when null or empty; for example, with no logged-in user
     * vopenid is dropped.
     */
    private static Map<String, Object> getParameters(@MediaCode int mediaCode, String currency, float amount, int status) {
        Map<String, Object> parametersMap = new HashMap<>();
        parametersMap.put("media", mediaCode);
        putParameter(parametersMap, "requestid", api.uuid());
        putParameter(parametersMap, "sessionid", api.sessionId());
        putParameter(parametersMap, "deviceid", api.deviceId2());
        putParameter(parametersMap, "oaid", api.oaid());
        putParameter(parametersMap, "androidid", api.androidId());
        putParameter(parametersMap, "sdkversion", BuildConfig.SDK_VERSION);
        putParameter(parametersMap, "clientversion", AppUtil.getVersionName());
        putParameter(parametersMap, "vgameappid", String.valueOf(DALREMEX.getInstance().getAppId()));
        putParameter(parametersMap, "platid", DALREMEX.getInstance().getChannel());
        putParameter(parametersMap, "subplatid", String.valueOf(api.subPlatId()));
        putParameter(parametersMap, "adplatid", api.channelId());
        putParameter(parametersMap, "packagename", AppUtil.getPackageName());

        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getLoginInfo() != null) {
            putParameter(parametersMap, "vopenid", userInfoService.getLoginInfo().getNid());
        }
        putParameter(parametersMap, "eventtimestamp", String.valueOf(System.currentTimeMillis()));
        putParameter(parametersMap, "eventtype", "purchase");
        GameData gameData = GameUtil.getInstance().getGameData();
        if (gameData != null) {
            putParameter(parametersMap, "vroleid", gameData.getRoleId());
        }

        putParameter(parametersMap, "currency", currency);
        // The amount is sent as float text: 6f becomes "6.0" and 0.99f becomes "0.99".
        // productamount is fixed at one.
        putParameter(parametersMap, "money", String.valueOf(amount));
        putParameter(parametersMap, "productamount", "1");
        putParameter(parametersMap, "status", String.valueOf(status));

        putParameter(parametersMap, "systemtype", "android");

        return parametersMap;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so such keys are absent rather than mapped
     * to a blank.
     */
    private static void putParameter(Map<String, Object> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Zero is both the login result code treated as success and the status value sent with
     * purchases.
     */
    private static final int SUCCESS_STATUS = 0;
}
