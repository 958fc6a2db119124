/*
 * Sends events tagged with platform type 100 to EchoTracker and ignores all other types. The event
 * name picks the handler. "login" and "charge" parse their value with fastjson, build a
 * pipe-delimited record through AdCsvHelper and send it as a legacy instant event. "active" parses
 * its value with org.json and sends the properties as an encrypted instant event. Any other name
 * is ignored. Parse errors are only logged, and the event is still sent with null properties.
 */
package com.dalmeto.ad.analytics.paper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.protocol.AbstractAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.ad.analytics.paper.csv.AdCsvHelper;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.api.params.LegacyParams;
import com.dalmeto.android.echotracker.api.params.TrackParams;

import org.json.JSONObject;

public class PaperAnalytics extends AbstractAdAnalytics {

    private static final String TAG = PaperAnalytics.class.getSimpleName();

    @Override
    protected void onAppStartup() {
    }

    @Override
    public void init(InitCallback callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void track(int platformType, String eventName, String eventValue) {
        // Only 100 is handled here; unlike the Firebase tracker, type 0 does not reach this class.
        switch (platformType) {
            // 路由平台
            case 100:
                AnalyticsLog.d(TAG + " track eventName = " + eventName + "  eventValue = " + eventValue);
                trackInternal(eventName, eventValue);
                break;
            default:
                break;
        }
    }

    /**
     * dbName is the event name given to track, and desc is its event value.
     */
    private void trackInternal(String dbName, String desc) {
        switch (dbName) {
            case "login":
                // Stays null when desc is empty or cannot be parsed; AdCsvHelper then uses an
                // empty object, so the JSON-based fields come out empty.
                com.alibaba.fastjson.JSONObject jsonObject = null;
                if (!TextUtils.isEmpty(desc)) {
                    try {
                        jsonObject = JSON.parseObject(desc);
                    } catch (Exception e) {
                        AnalyticsLog.printStackTrace(e);
                    }
                }
                String loginLog = AdCsvHelper.getLoginLog(jsonObject);
                LegacyParams.Builder loginLogBuilder = new LegacyParams.Builder()
                        .setProperties(loginLog)
                        .setEventType(EventType.INSTANT);
                // The legacy event name matches AdConstant.DBName.USER_LOGIN, which is also the
                // first field of the record.
                EchoTracker.getInstance().trackLegacy("UserLoginMessage", loginLogBuilder.build());
                break;
            case "charge":
                // Null on empty or bad input, which gives a charge record with empty JSON fields.
                com.alibaba.fastjson.JSONObject chargeJson = null;
                if (!TextUtils.isEmpty(desc)) {
                    try {
                        chargeJson = JSON.parseObject(desc);
                    } catch (Exception e) {
                        AnalyticsLog.printStackTrace(e);
                    }
                }
                // The context is needed so the helper can read the app version name.
                String charge = AdCsvHelper.getChargeString(getContext(), chargeJson);
                LegacyParams.Builder chargeBuilder = new LegacyParams.Builder()
                        .setProperties(charge)
                        .setEventType(EventType.INSTANT);
                // Matches AdConstant.DBName.CHARGE_DB, the first field of the charge record.
                EchoTracker.getInstance().trackLegacy("AccountCharge", chargeBuilder.build());
                break;
            case "active":
                // Uses org.json's JSONObject, the type passed to TrackParams.setProperties. It
                // stays null on empty or bad input, and the event is still tracked.
                JSONObject bizProperties = null;
                if (!TextUtils.isEmpty(desc)) {
                    try {
                        bizProperties = new JSONObject(desc);
                    } catch (Exception e) {
                        AnalyticsLog.printStackTrace(e);
                    }
                }
                TrackParams.Builder activeBuilder = new TrackParams.Builder()
                        .setProperties(bizProperties)                   //埋点属性
                        .setEncryption(true)                    //是否需要加密
                        .setEventType(EventType.INSTANT);      //立即上报
                // Unlike login and charge, this goes through track with structured properties, not
                // a pipe-delimited string.
                EchoTracker.getInstance().track("SDKRouterEventActive", activeBuilder.build());
                break;
            default:
                break;
        }

    }
}
