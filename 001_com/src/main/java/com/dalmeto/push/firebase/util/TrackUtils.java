/*
 * Builds the JSON payloads for push tracking and sends the click event for Firebase notifications.
 * getExtraJsonObject collects the message fields, and getBizProperties wraps them in a fixed
 * envelope tagged with an action type. notificationClickEvent rebuilds a RemoteMessage from intent
 * extras and sends the result as a "click" ClientUIEvent.
 */
package com.dalmeto.push.firebase.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.firebase.messaging.RemoteMessage;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.sdk.base.log.BaseLog;

import org.json.JSONObject;

public class TrackUtils {

    /**
     * 生成biz属性
     */
    public static JSONObject getBizProperties(String actionType, JSONObject eventExtra) {
        JSONObject bizProperties = new JSONObject();
        try {
            bizProperties.putOpt("modelname", "notification");
            bizProperties.putOpt("pagename", "system_push_list");
            bizProperties.putOpt("actiontype", actionType);
            bizProperties.putOpt("elementname", "system_push");
            bizProperties.putOpt("eventresult", 1);
            // The extra is stored as its string form, not as a nested object; a null eventExtra
            // gives "".
            bizProperties.putOpt("extra", eventExtra != null ? eventExtra.toString() : "");
        } catch (Exception e) {
            BaseLog.e("getBizProperties", e);
        }
        return bizProperties;
    }

    public static JSONObject getExtraJsonObject(String title,
                                                String body,
                                                String notificationId,
                                                String extra) {
        // org.json putOpt does nothing for a null value, so a missing title, body or id is left
        // out of the object rather than stored as null.
        JSONObject eventExtra = new JSONObject();
        try {
            eventExtra.putOpt("push_channel", "firebase");
            eventExtra.putOpt("title", title);
            eventExtra.putOpt("body", body);
            eventExtra.putOpt("notificationID", notificationId);
            eventExtra.putOpt("notification_extra", extra);
        } catch (Exception e) {
            BaseLog.e("getExtraJsonObject", e);
        }

        return eventExtra;
    }

    public static void notificationClickEvent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        Bundle extras = intent.getExtras();

        // The bundle is expected to hold the extras copied from RemoteMessage.toIntent() in
        // DzFirebaseMessagingService.showNotification.
        RemoteMessage remoteMessage = new RemoteMessage(extras);

        String messageId = remoteMessage.getMessageId();
        // Intents with no message id, such as an ordinary app launch, are not tracked.
        if (TextUtils.isEmpty(messageId)) {
            return;
        }

        RemoteMessage.Notification notification = remoteMessage.getNotification();

        String title = "";
        String body = "";

        if (notification != null) {
            // These getters can return null, which overrides the "" defaults; putOpt then drops
            // those keys.
            title = notification.getTitle();
            body = notification.getBody();
        }

        String extra = JSON.toJSONString(remoteMessage.getData());

        JSONObject extraJson = getExtraJsonObject(title, body, messageId, extra);

        JSONObject bizProperties = getBizProperties("click", extraJson);
        TrackParams.Builder builder = new TrackParams.Builder().setProperties(bizProperties);
        EchoTracker.getInstance().track("ClientUIEvent", builder.build());
    }


}
