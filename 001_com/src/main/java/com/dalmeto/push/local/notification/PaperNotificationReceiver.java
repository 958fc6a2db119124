/*
 * Handles the broadcast that fires a scheduled local notification. It checks the action, rebuilds
 * the NotificationEntity from the JSON extra and passes it with its id to
 * LocalNotificationImpl.showNotification. For a one-off entity it then drops that id from the list
 * kept by LocalNotificationImpl, so repeating schedules keep their entry.
 */
package com.dalmeto.push.local.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalmeto.push.local.notification.model.NotificationEntity;
import com.dalmeto.sdk.base.log.BaseLog;

import java.util.List;

public class PaperNotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION = "com.dalmeto.local.notification";

    public PaperNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null) {
            String action = intent.getAction();
            if (ACTION_NOTIFICATION.equals(action)) {
                String notificationEntityJson = intent.getStringExtra("intentExtraNotification");
                // An absent or empty extra only logs an error; nothing is shown and the id list is
                // left as is.
                if(!TextUtils.isEmpty(notificationEntityJson)) {
                    NotificationEntity notificationEntity = JSON.parseObject(notificationEntityJson, NotificationEntity.class);
                    String notificationId = intent.getStringExtra("notificationID");
                    BaseLog.d(" receive notification time = " + System.currentTimeMillis() + " notificationId = " + notificationId);
                    LocalNotificationImpl.showNotification(context, notificationId, notificationEntity);
                    // isRepeat is true only for dateTime schedules without a year, so
                    // interval-based and fixed-year notifications lose their id after showing
                    // once.
                    if (!notificationEntity.isRepeat()) {
                        removeLocal(notificationId);
                    }
                } else {
                    BaseLog.e("receive notification error: NotificationEntity is empty ");
                }
            }
        }
    }

    /**
     * Reads the list, removes the id if present and writes it back; setLocalList is not called
     * when the id is absent.
     */
    private void removeLocal(String id) {
        List<String> idList = LocalNotificationImpl.getLocalList();
        if (idList.contains(id)) {
            idList.remove(id);
            LocalNotificationImpl.setLocalList(idList);
        }
    }
}
