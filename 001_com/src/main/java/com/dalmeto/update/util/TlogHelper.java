/*
 * Sends update tracking events. The six-argument overload packs its arguments into a JSON
 * properties object and passes it to the JSONObject overload, which submits it as a ClientUIEvent
 * through EchoTracker.
 */
package com.dalmeto.update.util;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;

import org.json.JSONObject;

/*
 更新埋点
 */
public class TlogHelper {
    /**
     * @param modelName       事件名称
     * @param pageName        页面名称
     * @param actionType      操作类型
     * @param elementName     点击ID
     * @param eventResult     事件结果
     * @param extra           扩展信息
     **/
    public static void trackUIEvent(String modelName, String pageName,
                                    String actionType, String elementName, String eventResult,
                                    String extra) {
        // JSONObject.put declares a checked JSONException. Any failure, while building or while
        // sending, is only printed and never reaches the caller.
        try {
            JSONObject properties = new JSONObject();
            properties.put("modelname", modelName);
            properties.put("pageName", pageName);
            properties.put("actionType", actionType);
            properties.put("elementName", elementName);
            properties.put("eventResult", eventResult);
            properties.put("extra", extra);
            // Every event sent through this overload carries isLauncher "0".
            properties.put("isLauncher","0");
            trackUIEvent(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackUIEvent(JSONObject properties) {
        // Callers of this overload get no exception handling, unlike the one above.
        TrackParams.Builder builder = new TrackParams.Builder().setProperties(properties);
        EchoTracker.getInstance().track("ClientUIEvent", builder.build());
    }
}
