/*
 * Turns SDK events into TLog reports, each built by a TLogReport.Builder and sent at once through
 * report. A single shared instance is kept; it holds no fields, so calls need no order. Charge
 * reports flatten a ChargeEntity into router fields, login and router reports pass the caller's
 * map straight through, and routerReport builds the same fields from its arguments.
 */
package com.beltador.gamelib.proguard;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.Plugin.base.IAnalytics;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.log.SDKRouterLoginOversea;
import com.beltador.gamelib.utils.tlog.log.SdkRouterEvent;
import com.beltador.gamelib.utils.tlog.log.qos.Qos;

import java.util.Map;

/** Sends PCAnalyse's TLogs: the active event, charge, login and router events. */
public class PCAnalyseHelper {
    /**
     * Created eagerly when the class loads; the helper has no fields, so there is no state to set
     * up or share.
     */
    private static final PCAnalyseHelper INSTANCE = new PCAnalyseHelper();

    public static PCAnalyseHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Forwards to the given analytics object unchanged; no TLog is sent here.
     */
    public void trackEvent(IAnalytics analytics, String eventName, String eventValue, int eventType) {
        analytics.trackEvent(eventName, eventValue, eventType);
    }

    public void sendOpenGameTLog(Context context) {
        Qos.reportActiveEvent();
    }

    /** A Pay router event: success when errorCode is 0; the order goes in extra. */
    public void sendChargeTLog(ChargeEntity entity, int errorCode, int tlogErrCode) {
        // The paydata must be set, because it is read without a null check; a missing OrderInfo
        // only leaves orderId null.
        PayData pay = entity.getPaydata();
        JSONObject order = new JSONObject();
        order.put("orderId", entity.getOrderInfo() == null ? null : entity.getOrderInfo().getOrderId());
        order.put("productId", pay.getProductId());
        order.put("price", pay.getPrice());
        order.put("chargeType", entity.getChargeType());
        // Pay fills both the router name and the scene. For example, errorCode 3 reports
        // RESULT_FAIL with value1 3 and value2 set to tlogErrCode.
        report(TLogReport.newBuilder(TLogReport.TLog_SdkRouterEvent)
                .setParameter(TLogReport.KEY_ROUTER_NAME, SdkRouterEvent.SCENE_Pay)
                .setParameter(TLogReport.KEY_VALUE7, SdkRouterEvent.SCENE_Pay)
                .setParameter(TLogReport.KEY_EVENT_RESULT, errorCode == 0 ? SdkRouterEvent.RESULT_SUCCESS : SdkRouterEvent.RESULT_FAIL)
                .setParameter(TLogReport.KEY_VALUE1, errorCode)
                .setParameter(TLogReport.KEY_VALUE2, tlogErrCode)
                .setParameter(TLogReport.KEY_EXTRA, order.toJSONString()));
    }

    public void sendLoginTLog(Map<String, Object> valueMap) {
        report(TLogReport.newBuilder(SDKRouterLoginOversea.NAME).setParameter(valueMap));
    }

    /**
     * Sends the same kind of report as sendLoginTLog, filled only from the map's own entries.
     */
    public void sendLoginUITLog(Map<String, Object> valueMap) {
        report(TLogReport.newBuilder(SDKRouterLoginOversea.NAME).setParameter(valueMap));
    }

    public void sendRouterTLog(Map<String, Object> valueMap) {
        report(TLogReport.newBuilder(TLogReport.TLog_SdkRouterEvent).setParameter(valueMap));
    }

    /** The event is both the router name and the scene. */
    public void routerReport(String event, String result, String extra, int ret, int code) {
        // Delegates with no start time, so no respTime is recorded.
        routerReport(event, event, result, extra, ret, code, null);
    }

    public void routerReport(String event, String scene, String result, String extra, int ret, int code) {
        routerReport(event, scene, result, extra, ret, code, null);
    }

    /** A router event; with a start time, respTime is the milliseconds since it. */
    public void routerReport(String event, String scene, String result, String extra, int ret, int code, Long startTime) {
        TLogReport.Builder builder = TLogReport.newBuilder(TLogReport.TLog_SdkRouterEvent)
                .setParameter(TLogReport.KEY_ROUTER_NAME, event)
                .setParameter(TLogReport.KEY_VALUE7, scene)
                .setParameter(TLogReport.KEY_EVENT_RESULT, result)
                .setParameter(TLogReport.KEY_EXTRA, extra)
                .setParameter(TLogReport.KEY_VALUE1, ret)
                .setParameter(TLogReport.KEY_VALUE2, code);
        if (startTime != null) {
            // For example, a startTime 1500 ms ago gives respTime 1500; the difference is cast to
            // int.
            builder.setParameter(TLogReport.KEY_RESP_TIME, (int) (System.currentTimeMillis() - startTime));
        }
        report(builder);
    }

    private static void report(TLogReport.Builder builder) {
        // Every report path in this class ends here, building the log and calling reportTLog on
        // it.
        builder.create().reportTLog();
    }
}
