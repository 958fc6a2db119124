/*
 * Builds and sends the analytics event for a tap on a notification tagged with push_channel local.
 * notificationClickEvent checks a flag on the intent, gathers the notification id and the fields
 * of the parsed NotificationEntity into an extra object, and wraps it with getBizProperties in
 * fixed click properties. It then hands the result to EchoTracker as a ClientUIEvent.
 * generateRequestId and requestIdToInt are separate helpers that give a random UUID string and its
 * int hash.
 */
package com.dalmeto.push.local.notification.util;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.push.local.notification.model.NotificationEntity;
import com.dalmeto.sdk.base.log.BaseLog;

import java.util.UUID;

import org.json.JSONObject;

public class PushUtils {

    /**
     * Business events are reported on the "Click Push"
     * @param actionType Operation Type
     */
    public static JSONObject getBizProperties(String actionType, JSONObject extra) {
        JSONObject bizProperties = new JSONObject();
        try {
            bizProperties.putOpt("modelname", "notification");
            bizProperties.putOpt("pagename", "system_push_list");
            bizProperties.putOpt("actiontype", actionType);
            bizProperties.putOpt("elementname", "system_push");
            bizProperties.putOpt("eventresult", 1);
            // extra is stored as its string form, or as an empty string when it is null, so the
            // event carries text rather than a nested object.
            bizProperties.putOpt("extra", extra != null?extra.toString():"");
        } catch (Exception e) {
            // Any exception is logged and the object filled so far is still returned.
            BaseLog.e("getBizProperties", e);
        }
        return bizProperties;
    }


    public static String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    public static int requestIdToInt(String requestId) {
        // Equal strings always give equal ints. Distinct ids can still collide, and the result may
        // be negative.
        return requestId.hashCode();
    }

    public static void notificationClickEvent(Intent intent){
        // Only intents with intentFromNotification set to true are tracked; a null intent and any
        // other intent are ignored.
        if(intent != null && intent.getBooleanExtra("intentFromNotification", false)) {
            String jsonStr = intent.getStringExtra("intentExtraNotification");
            String notificationID = intent.getStringExtra("notificationID");

            JSONObject extra = new JSONObject();
            try {
                extra.putOpt("push_channel", "local");
                extra.putOpt("notificationID", notificationID);
                // Without the serialized entity, only push_channel and notificationID are sent. If
                // parsing throws, the fields added before it stay and the event is still tracked.
                if (!TextUtils.isEmpty(jsonStr)) {
                    NotificationEntity entity = JSON.parseObject(jsonStr, NotificationEntity.class);
                    extra.putOpt("title", entity.getTitle());
                    extra.putOpt("subtitle", entity.getSubtitle());
                    extra.putOpt("body", entity.getBody());
                    extra.putOpt("iconName", entity.getIconName());
                    extra.putOpt("dateTime", entity.getNotificationStartTimestamp());
                    extra.putOpt("notification_extra", entity.getExtra());
                }
            }catch (Exception e){
                BaseLog.e("notificationClickEvent", e);
            }

            JSONObject properties = getBizProperties("click", extra);
            TrackParams.Builder builder = new TrackParams.Builder().setProperties(properties);
            EchoTracker.getInstance().track("ClientUIEvent", builder.build());
        }
    }
}
