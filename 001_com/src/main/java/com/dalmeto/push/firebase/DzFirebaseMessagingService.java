/*
 * Shows a system notification for each incoming Firebase Cloud Messaging message that carries a
 * notification payload, and passes refreshed registration tokens to AppsFlyer for uninstall
 * tracking. Messages whose data has the af-uinstall-tracking key are dropped before any work. For
 * the rest, showNotification builds a tap intent that relaunches the app with the message's
 * extras, sends an "expose" ClientUIEvent built with TrackUtils through EchoTracker, and then
 * posts the notification on a channel named after the package.
 */
package com.dalmeto.push.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.push.firebase.util.TrackUtils;
import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.base.utils.ResourceHelper;
import com.dalmeto.sdk.push.api.util.NotificationIdGenerator;
import com.dalmeto.sdk.util.Apps;

import java.util.Map;

import org.json.JSONObject;

public class DzFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        BaseLog.i("receive msg = " + message.getMessageId());
        Map<String, String> data = message.getData();
        // Returning here means these messages post no notification and send no exposure event.
        if (data.containsKey("af-uinstall-tracking")) {// af uninstall tracking
            return;
        }
        showNotification(message);

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Any Throwable from AppsFlyer is logged and swallowed, so a token refresh cannot crash
        // the service. The token is not written to the persistence key that FirebasePush reads.
        try {
            AppsFlyerLib.getInstance().updateServerUninstallToken(this.getApplicationContext(), token);
        } catch (Throwable tr) {
            BaseLog.e("updateServerUninstallToken", tr);
        }
    }

    private void showNotification(RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        // Data-only messages have no Notification part, so they produce neither a notification nor
        // an exposure event.
        if (notification == null) {
            return;
        }

        PendingIntent contentIntent = null;

        try {
            PackageManager packageManager = getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(getPackageName());
            // With no launcher activity there is nothing to open, so the method exits before
            // tracking or posting anything.
            if (launchIntent == null) {
                return;
            }

            // unique action keeps each PendingIntent distinct
            launchIntent.setAction(Long.toString(System.currentTimeMillis()));
            // The message's own extras ride along on the launch intent.
            // TrackUtils.notificationClickEvent expects this bundle: it rebuilds a RemoteMessage
            // from intent extras and needs its message id.
            Bundle bundle = message.toIntent().getExtras();
            if (bundle != null) {
                launchIntent.putExtras(bundle);
            }
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // From API 31 a PendingIntent must declare its mutability or creation throws, so
            // FLAG_IMMUTABLE is added. FLAG_UPDATE_CURRENT would overwrite the extras of an equal
            // earlier PendingIntent, and the request code is always 0, so only the time-based
            // action above keeps them apart.
            if (Build.VERSION.SDK_INT >= 31) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }

            contentIntent = PendingIntent.getActivity(this, 0, launchIntent, flags);
        } catch (Exception e) {
            BaseLog.e("showNotification", e);
        }

        // 推送曝光事件
        JSONObject extra = TrackUtils.getExtraJsonObject(notification.getTitle(), notification.getBody(), message.getMessageId(), JSON.toJSONString(message.getData()));
        // The exposure event is sent before the manager lookup, so it is recorded even if posting
        // later returns early. The message data is serialized with fastjson and stored as a string
        // inside the extra.
        JSONObject map = TrackUtils.getBizProperties("expose", extra);
        TrackParams.Builder builder = new TrackParams.Builder().setProperties(map);
        EchoTracker.getInstance().track("ClientUIEvent", builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name, and the builder below uses the same id. Creating
            // a channel that already exists is allowed and keeps the user's settings for it.
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName(), "notification",
                    NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager == null) {
                return;
            }

            manager.createNotificationChannel(notificationChannel);

            // On API 26+ the channel's IMPORTANCE_DEFAULT decides how prominent the notification
            // is, so setPriority only matters on older versions. The vibration pattern alternates
            // wait and buzz durations in milliseconds: wait 100 ms, buzz 250 ms, three times.
            NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(this, getPackageName())
                    .setDefaults(0xFFFFFFFF)
                    .setSmallIcon(ResourceHelper.getDrawableId(Apps.getContext(), "paper_app_icon"))
                    .setAutoCancel(true)
                    .setContentTitle(notification.getTitle())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getBody()))
                    .setContentText(notification.getBody())
                    .setTicker(notification.getTicker())
                    .setVibrate(new long[]{100, 250, 100, 250, 100, 250})
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_PROMO);
            if (contentIntent != null) {
                localBuilder.setContentIntent(contentIntent);
            }
            // Posting with an id that is already showing would replace that notification rather
            // than add another.
            manager.notify(NotificationIdGenerator.generate(), localBuilder.build());
        } else {
            // Before API 26 there are no channels, so the builder is created without a channel id
            // and PRIORITY_MAX takes effect directly.
            NotificationManager manager = (NotificationManager) getApplicationContext()
                    .getSystemService(NOTIFICATION_SERVICE);

            if (manager == null) {
                return;
            }

            NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(this)
                    .setDefaults(0xFFFFFFFF)
                    .setSmallIcon(ResourceHelper.getDrawableId(Apps.getContext(), "paper_app_icon"))
                    .setAutoCancel(true)
                    .setContentTitle(notification.getTitle())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getBody()))
                    .setContentText(notification.getBody())
                    .setTicker(notification.getTicker())
                    .setVibrate(new long[]{100, 250, 100, 250, 100, 250})
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_PROMO);

            if (contentIntent != null) {
                localBuilder.setContentIntent(contentIntent);
            }
            manager.notify(NotificationIdGenerator.generate(), localBuilder.build());
        }
    }
}
