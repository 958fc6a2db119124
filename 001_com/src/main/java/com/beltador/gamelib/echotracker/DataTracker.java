/*
 * Sends analytics events to one of two sinks, chosen on every call by ETUtils.enableEchoTracker:
 * EchoTracker when it is true, otherwise a QoS join request with extra legacy fields routed
 * through PCRouter to the internal tlog route. The String and Map overloads only convert their
 * input and delegate to the JSONObject overload, where the choice is made.
 */
package com.beltador.gamelib.echotracker;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.tlog.log.qos.QosJoinParams;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.android.echotracker.util.AppUtils;
import com.dalmeto.android.echotracker.util.SystemUtils;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTracker {

    /**
     * Malformed JSON is logged and the event is dropped rather than sent with empty properties.
     */
    public static void track(String event, String properties) {
        try {
            track(event, new JSONObject(properties));
        } catch (JSONException e) {
            PGLog.e("track", e);
        }
    }

    public static void track(String event, Map<String, Object> properties) {
        // JSONObject.wrap turns a Map into a JSONObject, so the cast holds; null passes through
        // and is replaced by an empty object downstream.
        track(event, null == properties ? null : (JSONObject) JSONObject.wrap(properties));
    }

    public static void track(String event, JSONObject properties) {
        // Replacing null with an empty object means both branches get a non-null properties
        // object.
        if (null == properties) {
            properties = new JSONObject();
        }

        if (!ETUtils.enableEchoTracker()) {
            // Adds the legacy keys directly to the passed object, so a caller of the JSONObject
            // overload sees its own object changed.
            supplementLegacyProperties(properties);
            QosJoinParams params = new QosJoinParams();
            params.setName(event);
            params.setPartEvent(event);
            params.setFormat("json");
            params.setParameters(properties.toString());
            PCRouter.router("papersdk://internal/tlog", JSON.toJSONString(params));
        } else {
            TrackParams.Builder builder = new TrackParams.Builder().setProperties(properties);
            EchoTracker.getInstance().track(event, builder.build());
        }
    }

    /**
     * Adds a fresh random uuid, the app name and time fields. Both timestamp keys read the clock
     * separately and can differ slightly. Any failure is logged, and keys already added before it
     * stay in the object.
     */
    private static void supplementLegacyProperties(JSONObject properties) {
        try {
            properties.put("uuid", UUID.randomUUID().toString());
            properties.put("appName", AppUtils.getAppName(DALREMEX.getInstance().getApplication()));
            properties.put("dtEventTime", SystemUtils.currentTime());
            properties.put("eventTimeStamp", SystemUtils.getUtcTimeMillis());
            properties.put("flushTime", SystemUtils.getUtcTimeMillis());
        } catch (Throwable e) {
            PGLog.e("supplementLegacyProperties", e);
        }
    }
}
