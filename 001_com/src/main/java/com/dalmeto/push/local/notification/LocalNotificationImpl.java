/*
 * Schedules, cancels and displays local notifications through AlarmManager. register parses a JSON
 * NotificationEntity and checks exact-alarm permission. registerInternal then arms a broadcast
 * PendingIntent keyed by a generated request id, tracks a "request" event and appends the id to a
 * comma-joined list in persistence. cancel and cancelAll rebuild the matching PendingIntent for
 * each stored id to clear its alarm and prune that list, and showNotification posts the
 * notification with a launch intent that carries the entity, tracking an "expose" event.
 */
package com.dalmeto.push.local.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.push.local.notification.model.NotificationEntity;
import com.dalmeto.push.local.notification.util.PushUtils;
import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.base.utils.ResourceHelper;
import com.dalmeto.sdk.log.Log;
import com.dalmeto.sdk.push.api.local.ILocalNotification;
import com.dalmeto.sdk.push.api.local.NotificationCallback;
import com.dalmeto.sdk.push.api.util.NotificationIdGenerator;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.persis.PersistenceKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class LocalNotificationImpl implements ILocalNotification {

    /**
     * Log tag, used for the launch-intent failure in showNotification.
     */
    public static final String TAG = "NotificationHelper";

    /**
     * Persistence key holding the registered request ids joined by SPLIT, for example "id1,id2".
     */
    private final static String LOCAL_NOTIFICATION = "LOCAL_NOTIFICATION";

    private static final String KEY_REQUEST_ID = "requestId";

    /**
     * Request ids are joined and split on this separator, so an id that contains a comma would be
     * read back as two ids.
     */
    private static final String SPLIT = ",";

    @Override
    public void register(String extras, NotificationCallback callback) {
        // paramValid returns an error message, or an empty string when the entity is usable. A
        // non-empty result is reported as error -4 and nothing is scheduled.
        NotificationEntity notificationEntity = JSON.parseObject(extras, NotificationEntity.class);
        String notificationEntityParamValid = notificationEntity.paramValid();
        if (!TextUtils.isEmpty(notificationEntityParamValid)) {
            callback.onError(-4, notificationEntityParamValid);
            return;
        }
        AlarmManager alarmManager = (AlarmManager) Apps.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The exact-alarm check applies only when the app targets API 31+ and the device also runs
        // API 31+, because canScheduleExactAlarms exists only from API 31. A denied check reports
        // error -16 and schedules nothing.
        if (AppUtil.getAppInfo().targetSdkVersion >= 31 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                registerInternal(alarmManager, notificationEntity, callback);
            } else {
                callback.onError(-16, "AuthorizationStatusDenied");
            }
        } else {
            registerInternal(alarmManager,notificationEntity, callback);
        }
    }

    private static void registerInternal(AlarmManager alarmManager, NotificationEntity notificationEntity, NotificationCallback callback) {
        // The request id is the handle used from here on: as the PendingIntent request code, in
        // the callback result and in the persisted list.
        String requestId = PushUtils.generateRequestId();

        // The list is loaded here but saved only after the callback, so a registration that throws
        // midway leaves the stored list unchanged. The start timestamp must be built before the
        // event and the alarm below read it.
        List<String> localNotificationList = getLocalList();
        // 构建通知首次拉起时间戳
        notificationEntity.buildNotificationStartTimestamp();

        // 推送注册事件
        JSONObject eventExtra = new JSONObject();
        try {
            eventExtra.putOpt("push_channel", "local");
            eventExtra.putOpt("notificationID", requestId);
            eventExtra.putOpt("title", notificationEntity.getTitle());
            eventExtra.putOpt("subtitle", notificationEntity.getSubtitle());
            eventExtra.putOpt("body", notificationEntity.getBody());
            eventExtra.putOpt("iconName", notificationEntity.getIconName());
            eventExtra.putOpt("dateTime", notificationEntity.getNotificationStartTimestamp());
            eventExtra.putOpt("notification_extra", notificationEntity.getExtra());

        } catch (Exception e) {
            BaseLog.e("registerInternal", e);
        }

        // Sends the "request" event before the alarm is armed, so the event is recorded even if
        // scheduling later throws.
        JSONObject bizProperties = PushUtils.getBizProperties("request", eventExtra);
        TrackParams.Builder builder = new TrackParams.Builder().setProperties(bizProperties);
        EchoTracker.getInstance().track("ClientUIEvent", builder.build());


        Context context = Apps.getContext();

        // The request code comes from the request id, and cancelNotification derives the same code
        // from the same id. Together with the same component, action and package, this lets a
        // later cancel find this PendingIntent.
        PendingIntent broadcastAlarm = PendingIntent.getBroadcast(
                context,
                PushUtils.requestIdToInt(requestId),
                getBroadcastIntent(notificationEntity, requestId),
                getPendingIntentFlag());

        // Three schedules are tried in order. A non-negative time interval fires once, exactly, at
        // the built start timestamp. Otherwise a dateTime with a year fires once at its first
        // time, and otherwise the alarm repeats every interval milliseconds from the first time.
        // For example, 0 takes the first branch, while -1 with an empty year takes the repeating
        // alarm.
        long notificationStartTimestamp = notificationEntity.getTimeInterval();
        if (notificationStartTimestamp >= 0) {
            // 按时间间隔精确拉起
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setExactAndAllowWhileIdle (API 23+) still fires during Doze. RTC_WAKEUP reads
                // the time as wall-clock milliseconds since the epoch and wakes the device.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, notificationEntity.getNotificationStartTimestamp(), broadcastAlarm);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, notificationEntity.getNotificationStartTimestamp(), broadcastAlarm);
            }
        } else if (!TextUtils.isEmpty(notificationEntity.getDateTime().getYear())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, notificationEntity.getDateTime().getFirstTime(), broadcastAlarm);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, notificationEntity.getDateTime().getFirstTime(), broadcastAlarm);
            }
        } else {
            long interval = notificationEntity.getDateTime().getInterval();
            // Repeating alarms are inexact from API 19, so deliveries may drift from the requested
            // interval.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, notificationEntity.getDateTime().getFirstTime(), interval, broadcastAlarm);
        }

        // The caller receives {"requestId": id}, the value it later passes to cancel.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(KEY_REQUEST_ID, requestId);
        callback.onSuccess(object);

        // 注册成功后，记录列表用于查询和取消
        localNotificationList.add(requestId);
        setLocalList(localNotificationList);

    }

    @Override
    public void cancel(String requestIds) {
        // The input is a comma-separated id list, and only ids present in the stored list are
        // cancelled, so unknown and repeated ids are skipped. For example, input "a,b" with stored
        // "a,c" cancels a and stores "c".
        List<String> removeRequestIdList = Arrays.asList(requestIds.split(SPLIT));
        if (!removeRequestIdList.isEmpty()) {
            List<String> localRequestIdList = getLocalList();
            for (String requestId : removeRequestIdList) {
                if (localRequestIdList.contains(requestId)) {
                    cancelNotification(requestId);
                    localRequestIdList.remove(requestId);
                }
            }
            setLocalList(localRequestIdList);
        }
    }

    @Override
    public void cancelAll() {
        List<String> requestIdList = getLocalList();
        for (String requestId : requestIdList) {
            cancelNotification(requestId);
        }
        // Passing null clears the key to "", which getLocalList reads back as an empty list.
        setLocalList(null);
    }

    private static void cancelNotification(String noId) {
        Context context = Apps.getContext();
        // This intent must match getBroadcastIntent in component, action and package. Extras are
        // not part of PendingIntent matching, so leaving them out still finds the registered
        // alarm.
        Intent intent = new Intent(context, PaperNotificationReceiver.class);
        intent.setAction("com.dalmeto.local.notification");
        intent.setPackage(context.getPackageName());

        // These are the same flags that getPendingIntentFlag returns, so the flags used here match
        // those used at registration.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent pending = PendingIntent.getBroadcast(
                context,
                PushUtils.requestIdToInt(noId),
                intent,
                flags);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes any alarm set with an equal PendingIntent. The cancel event below is tracked
        // whether or not an alarm was pending.
        alarmManager.cancel(pending);

        //取消推送的事件
        JSONObject eventExtra = new JSONObject();
        try {
            eventExtra.putOpt("push_channel", "local");
            eventExtra.putOpt("notificationID", noId);
        } catch (Exception e) {
            BaseLog.e("cancelNotification", e);
        }
        JSONObject bizProperties = PushUtils.getBizProperties("cancel", eventExtra);
        TrackParams.Builder builder = new TrackParams.Builder().setProperties(bizProperties);
        EchoTracker.getInstance().track("ClientUIEvent", builder.build());

    }

    /**
     * Tracks an "expose" event for the entity and request id, then posts the notification.
     */
    public static void showNotification(Context context, String noId, NotificationEntity entity) {

        JSONObject eventExtra = new JSONObject();
        try {
            eventExtra.putOpt("push_channel", "local");
            eventExtra.putOpt("notificationID", noId);
            eventExtra.putOpt("title", entity.getTitle());
            eventExtra.putOpt("subtitle", entity.getSubtitle());
            eventExtra.putOpt("body", entity.getBody());
            eventExtra.putOpt("iconName", entity.getIconName());
            eventExtra.putOpt("dateTime", entity.getNotificationStartTimestamp());
            eventExtra.putOpt("notification_extra", entity.getExtra());

        } catch (Exception e) {
            BaseLog.e("registerInternal", e);
        }

        // 推送曝光事件
        JSONObject bizProperties = PushUtils.getBizProperties("expose", eventExtra);
        TrackParams.Builder builder = new TrackParams.Builder().setProperties(bizProperties);
        EchoTracker.getInstance().track("ClientUIEvent", builder.build());

        PendingIntent contentIntent = null;
        try {
            // getLaunchIntentForPackage returns null for an app with no launcher activity. The
            // resulting exception is caught and contentIntent stays null, so the notification
            // posts without a tap action.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // unique action keeps each PendingIntent distinct
            launchIntent.setAction(Long.toString(System.currentTimeMillis()));
            // The launch intent carries the serialized entity, a from-notification marker, the
            // request id and the entity's extra for the activity opened on tap.
            launchIntent.putExtra("intentExtraNotification", JSON.toJSONString(entity));
            launchIntent.putExtra("intentFromNotification", true);
            launchIntent.putExtra("notificationID", noId);

            launchIntent.putExtra("notification_extra", entity.getExtra());

            // Every tap intent uses request code 0, so the unique action is what stops
            // FLAG_UPDATE_CURRENT from overwriting an earlier notification's extras.
            contentIntent = PendingIntent.getActivity(context, 0, launchIntent, getPendingIntentFlag());
        } catch (Exception e) {
            Log.e(TAG, "showNotification", e);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName(), "notification",
                    NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager == null) {
                return;
            }

            manager.createNotificationChannel(notificationChannel);
            int resourceId = getSmallIconId(context, entity.getIconName());

            // No priority is set on API 26+ because the channel's importance decides it. The
            // channel id is the package name used when the channel was created above.
            Notification.Builder localBuilder = new Notification.Builder(context, context.getPackageName())
                    .setDefaults(0xFFFFFFFF)
                    .setSmallIcon(resourceId)
                    .setAutoCancel(true)
                    .setContentTitle(entity.getTitle())
                    .setStyle(new Notification.BigTextStyle().bigText(entity.getBody()))
                    .setContentText(entity.getBody())
                    .setVibrate(new long[]{100, 250, 100, 250, 100, 250})
                    .setCategory(Notification.CATEGORY_PROMO);
            if (contentIntent != null) {
                localBuilder.setContentIntent(contentIntent);
            }
            manager.notify(NotificationIdGenerator.generate(), localBuilder.build());
        } else {
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            if (manager == null) {
                return;
            }

            int resourceId = getSmallIconId(context, entity.getIconName());

            // Before API 26 there is no channel, so PRIORITY_MAX is set on the builder instead.
            Notification.Builder localBuilder = new Notification.Builder(context)
                    .setDefaults(0xFFFFFFFF)
                    .setSmallIcon(resourceId)
                    .setAutoCancel(true)
                    .setContentTitle(entity.getTitle())
                    .setStyle(new Notification.BigTextStyle().bigText(entity.getBody()))
                    .setContentText(entity.getBody())
                    .setVibrate(new long[]{100, 250, 100, 250, 100, 250})
                    .setPriority(Notification.PRIORITY_MAX)
                    .setCategory(Notification.CATEGORY_PROMO);
            if (contentIntent != null) {
                localBuilder.setContentIntent(contentIntent);
            }

            manager.notify(NotificationIdGenerator.generate(), localBuilder.build());
        }
    }

    /**
     * Returns a fresh ArrayList because Arrays.asList is fixed-size, and callers add to and remove
     * from the result. Empty or unset storage gives an empty list.
     */
    public static List<String> getLocalList() {
        String localArrays = PersistenceKt.findPersistence().getString(LOCAL_NOTIFICATION, "");
        if (TextUtils.isEmpty(localArrays)) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(Arrays.asList(localArrays.split(SPLIT)));
        }
    }

    public static void setLocalList(List<String> strings) {
        if (strings == null || strings.isEmpty()) {
            PersistenceKt.findPersistence().putString(LOCAL_NOTIFICATION, "");
        } else {
            PersistenceKt.findPersistence().putString(LOCAL_NOTIFICATION, TextUtils.join(SPLIT, strings));
        }
    }

    /**
     * Tries the entity's icon name first, then the "paper_app_icon" drawable, then the
     * "default_icon" mipmap. A result of zero or below counts as not found and moves on to the
     * next candidate.
     */
    private static int getSmallIconId(Context context, String iconName) {
        int resourceId = 0;
        if (!TextUtils.isEmpty(iconName)) {
            resourceId = ResourceHelper.getDrawableId(context, iconName);
        }
        if (resourceId <= 0) {
            resourceId = ResourceHelper.getDrawableId(context, "paper_app_icon");
        }
        if (resourceId <= 0) {
            resourceId = ResourceHelper.getId(context, "default_icon", "mipmap");
        }
        return resourceId;
    }

    /**
     * From API 31 a PendingIntent must state its mutability or creation fails. FLAG_UPDATE_CURRENT
     * puts the newest extras into an equal PendingIntent that already exists.
     */
    public static int getPendingIntentFlag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    /**
     * The explicit receiver class and package keep the broadcast inside this app. The extras give
     * the receiving side the request id and the entity as JSON.
     */
    private static Intent getBroadcastIntent(NotificationEntity entity, String requestId) {
        Context context = Apps.getContext();
        Intent intent = new Intent(context, PaperNotificationReceiver.class);
        intent.setAction("com.dalmeto.local.notification");
        intent.setPackage(context.getPackageName());
        intent.putExtra("notificationID", requestId);
        intent.putExtra("intentExtraNotification", JSON.toJSONString(entity));
        return intent;
    }
}
