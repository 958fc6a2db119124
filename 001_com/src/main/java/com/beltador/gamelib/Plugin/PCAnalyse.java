/*
 * Routes analytics and telemetry calls for the game library through one lazily created instance.
 * That instance takes its IAnalytics plugin from PluginFactory.getPlugin(5) once, on the first
 * getInstance, and the lifecycle and event methods forward to it only when it is non-null. When
 * ETUtils.enableEchoTracker() is true, charge and login logs go to PaperAdAnalytics as JSON under
 * event id 100; otherwise they go to PCAnalyseHelper. All the other log and report methods go to
 * the helper whether or not a plugin exists.
 */
package com.beltador.gamelib.Plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.base.IAnalytics;
import com.beltador.gamelib.Plugin.base.ICallback;
import com.beltador.gamelib.echotracker.ETUtils;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.OrderInfo;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.proguard.PCAnalyseHelper;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;

import java.util.Map;

public class PCAnalyse implements PluginHolder {

    /**
     * Fetched once when the class loads and used whether or not the analytics plugin exists.
     */
    private static final PCAnalyseHelper helper = PCAnalyseHelper.getInstance();


    /**
     * Set only inside getInstance, so a null result from the factory stays null for the life of
     * the singleton.
     */
    private IAnalytics mAnalytics;
    private static PCAnalyse mInstance;


    /**
     * Logs at debug level when the plugin is absent and returns whether it is present. Every
     * method that forwards to the plugin checks this first.
     */
    private boolean checkNotNull() {
        if (mAnalytics == null) {
            PGLog.d("analyse plugin is null");
        }
        return mAnalytics != null;
    }


    /**
     * Creates the instance on the first call and asks the factory for the plugin at that moment.
     * Later calls return the same object without asking again, so a plugin the factory only
     * provides after the first call is never picked up.
     */
    public static PCAnalyse getInstance() {
        if (mInstance == null) {
            mInstance = new PCAnalyse();
            mInstance.mAnalytics = (IAnalytics) PluginFactory.getInstance().getPlugin(5);
        }
        return mInstance;
    }

    @Override
    public void init() {
        if (checkNotNull()) {
            mAnalytics.init();
        }
        PGLog.e("mAnalytics=null");
    }

    public void onApplicationCreate(Context context) {
        if (checkNotNull()) {
            mAnalytics.onApplicationCreate(context);
        }
        PGLog.e("mAnalytics=null");
    }

    public void onActiveEvent(ICallback callback) {
        if (checkNotNull()) {
            mAnalytics.onActiveEvent(callback);
        } else if (callback != null) {
            callback.callback(null);
        }
        PGLog.e("mAnalytics=null");
    }

    /**
     * The event is dropped silently when no plugin is present; nothing is sent to the helper.
     */
    public void trackEvent(String action, String value1, int value2) {
        if (checkNotNull()) {
            helper.trackEvent(mAnalytics, action, value1, value2);
        }
    }

    public void sendOpenGameTLog(Context context) {
        helper.sendOpenGameTLog(context);
    }

    /**
     * Each string field that is empty or null is sent as "0"; for example, a PayData with no
     * roleId yields roleId "0". getPaydata() is dereferenced directly and must be set, while
     * getOrderInfo() may be null. errorCode goes out as chargeState and tlogErrCode as code.
     */
    public void sendChargeTLog(ChargeEntity chargeEntity, int errorCode, int tlogErrCode) {
        if (ETUtils.enableEchoTracker()) {
            JSONObject params = new JSONObject();
            params.put("nid", TextUtils.isEmpty(chargeEntity.getPaydata().getOpenId()) ? "0" : chargeEntity.getPaydata().getOpenId());
            params.put("roleId", TextUtils.isEmpty(chargeEntity.getPaydata().getRoleId()) ? "0" : chargeEntity.getPaydata().getRoleId());
            params.put("subPlatId", TextUtils.isEmpty(DALREMEX.getInstance().getSubPlatId()) ? "0" : DALREMEX.getInstance().getSubPlatId());
            params.put("zoneId", TextUtils.isEmpty(chargeEntity.getPaydata().getZoneId()) ? "0" : chargeEntity.getPaydata().getZoneId());
            params.put("serverId", TextUtils.isEmpty(chargeEntity.getPaydata().getServerId()) ? "0" : chargeEntity.getPaydata().getServerId());
            params.put("vipLevel", TextUtils.isEmpty(chargeEntity.getPaydata().getVipLevel()) ? "0" : chargeEntity.getPaydata().getVipLevel());
            params.put("productId", TextUtils.isEmpty(chargeEntity.getPaydata().getProductId()) ? "0" : chargeEntity.getPaydata().getProductId());
            params.put("orderId", chargeEntity.getOrderInfo() != null && !TextUtils.isEmpty(chargeEntity.getOrderInfo().getOrderId()) ? chargeEntity.getOrderInfo().getOrderId() : "0");
            params.put("channelOrderId", chargeEntity.getOrderInfo() != null && !TextUtils.isEmpty(chargeEntity.getOrderInfo().getChannelOrderId()) ? chargeEntity.getOrderInfo().getChannelOrderId() : "0");
            params.put("chargeType", TextUtils.isEmpty(chargeEntity.getChargeType()) ? "0" : chargeEntity.getChargeType());
            params.put("price", !TextUtils.isEmpty(chargeEntity.getPaydata().getPrice()) ? chargeEntity.getPaydata().getPrice() : "0");
            params.put("chargeState", errorCode);
            params.put("code", tlogErrCode);
            PaperAdAnalytics.getInstance().track(100, "charge", params.toJSONString());
        } else {
            helper.sendChargeTLog(chargeEntity, errorCode, tlogErrCode);
        }
    }

    /**
     * Wraps a bare order id in a ChargeEntity with a fresh PayData so the full charge logger can
     * be reused. Every PayData field that is left empty is reported as "0".
     */
    public void sendChargeTLog(String orderId, int errorCode, int tlogErrCode) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrderId(orderId);
        ChargeEntity chargeEntity = new ChargeEntity();
        chargeEntity.setOrderInfo(orderInfo);
        chargeEntity.setPaydata(new PayData());
        sendChargeTLog(chargeEntity, errorCode, tlogErrCode);
    }

    public void sendLoginTLog(Map<String, Object> valueMap) {
        if (ETUtils.enableEchoTracker()) {
            // The whole map is serialized as one JSON object, keeping the caller's keys as given.
            String params = JSON.toJSONString(valueMap);
            PaperAdAnalytics.getInstance().track(100, "login", params);
        } else {
            helper.sendLoginTLog(valueMap);
        }
    }

    public void sendLoginUITLog(Map<String, Object> valueMap) {
        helper.sendLoginUITLog(valueMap);
    }

    public void sendRouterTLog(Map<String, Object> valueMap) {
        helper.sendRouterTLog(valueMap);
    }

    public void routerReport(String event, String appPart1, String appPart2, int ret, int code) {
        helper.routerReport(event, appPart1, appPart2, ret, code);
    }

    public void routerReport(String event, String appPart1, String appPart2, String appPart3, int ret, int code) {
        helper.routerReport(event, appPart1, appPart2, appPart3, ret, code);
    }

    public void registerReport(String event, String type, String appPart2, int ret, int code, Long startTime) {
        // Reuses the helper's seven-argument routerReport, fixing the second argument to
        // "Regitser" and passing startTime through unchanged.
        helper.routerReport(event, "Regitser", type, appPart2, ret, code, startTime);
    }
}
