/*
 * Keeps a message in a Bundle under this stub's own keys, message_id and notification.*, while
 * Firebase uses google.- and gcm.-prefixed keys, so Firebase-shaped extras all end up in getData
 * here.
 */
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for Firebase's RemoteMessage (not on Maven Central): a message kept in a Bundle,
 * with the id and the notification under keys of their own and the rest as data.
 */
public class RemoteMessage {
    public static final String KEY_MESSAGE_ID = "message_id";
    public static final String KEY_TITLE = "notification.title";
    public static final String KEY_BODY = "notification.body";
    public static final String KEY_TICKER = "notification.ticker";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getMessageId() {
        return bundle.getString(KEY_MESSAGE_ID);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.equals(KEY_MESSAGE_ID) && !key.startsWith("notification.")) {
                Object value = bundle.get(key);
                data.put(key, value == null ? null : value.toString());
            }
        }
        return data;
    }

    public Notification getNotification() {
        if (!bundle.containsKey(KEY_TITLE) && !bundle.containsKey(KEY_BODY)) {
            return null;
        }
        return new Notification(bundle.getString(KEY_TITLE), bundle.getString(KEY_BODY), bundle.getString(KEY_TICKER));
    }

    public Intent toIntent() {
        return new Intent().putExtras(bundle);
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String ticker;

        Notification(String title, String body, String ticker) {
            this.title = title;
            this.body = body;
            this.ticker = ticker;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getTicker() {
            return ticker;
        }
    }
}
