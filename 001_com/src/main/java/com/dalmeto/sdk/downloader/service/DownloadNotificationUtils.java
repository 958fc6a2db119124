/*
 * Builds and posts the download service's status notifications: a foreground notice, a progress
 * bar, a completion notice and a paused-for-network notice. Texts set through init are held in
 * static fields and used by the progress and completion paths, which fall back to string resources
 * when a text is null or empty. Every posting path goes through the private notify, which builds
 * with createNotification and posts under the single ID from getNotificationId, so each post
 * replaces the last and cancel removes it. On API 26+ the builders use NOTIFICATION_CHANNEL_ID, so
 * createNotificationChannel should run before anything is posted.
 */
package com.dalmeto.sdk.downloader.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.beltador.gamelib.DALREMEX;
import com.dalmeto.sdk.downloader.R;

import java.util.Locale;

public class DownloadNotificationUtils {

    public static final String NOTIFICATION_CHANNEL_ID = "dalremex_download_service_channel";
    public static final String NOTIFICATION_CHANNEL_NAME = "download service";

    /**
     * Process-wide overrides written only by init; a null or empty value means the matching string
     * resource is used instead.
     */
    private static String downloadingTitle;
    private static String downloadingBody;
    private static String completedTitle;
    private static String completedBody;

    /**
     * Nothing is validated, so passing null or "" for any argument restores that text's resource
     * default. Only the progress getters and notifyCompleted read these;
     * createCompletedNotification and buildForegroundNotification do not.
     */
    public static void init(String downloadingTitle, String downloadingBody, String completedTitle, String completedBody) {
        DownloadNotificationUtils.downloadingTitle = downloadingTitle;
        DownloadNotificationUtils.downloadingBody = downloadingBody;
        DownloadNotificationUtils.completedTitle = completedTitle;
        DownloadNotificationUtils.completedBody = completedBody;
    }

    /**
     * Uses its own strings and sets only title, text and icon, with no content intent, progress
     * bar or auto-cancel, unlike createNotification.
     */
    public static Notification buildForegroundNotification(Context context){
        String title = context.getString(R.string.beltador_download_service_foreground_notification_title);
        String content = context.getString(R.string.beltador_download_service_foreground_notification_content);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        builder
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(android.R.drawable.arrow_down_float);
        return builder.build();
    }


    private static String getDownloadingTitle(Context context) {
        String title = DownloadNotificationUtils.downloadingTitle;
        if(TextUtils.isEmpty(title)) {
            title = context.getString(R.string.dalremex_download_progress_title);
        }
        return title;
    }

    /**
     * A custom body is returned verbatim and never receives the progress. With no override, the
     * resource format gets the progress as text with a percent sign, e.g. progress 42 passes
     * "42%".
     */
    private static String getDownloadingBody(Context context, int progress) {
        String content = DownloadNotificationUtils.downloadingBody;
        if(TextUtils.isEmpty(content)) {
            String contentFormat = context.getString(R.string.dalremex_download_progress_content);
            content = String.format(Locale.CHINA, contentFormat, progress + "%");
        }
        return content;
    }

    public static void notifyProgress(Context context, int progress) {
        String title = getDownloadingTitle(context);
        String content = getDownloadingBody(context, progress);
        final int smallIconId = android.R.drawable.arrow_down_float;
        notify(context, title, content, smallIconId, progress);
    }

    /**
     * Starts the bar at 0.
     */
    public static Notification createProgressNotification(Context context) {
        return createProgressNotification(context, 0);
    }

    public static Notification createProgressNotification(Context context, int progress) {
        String title = getDownloadingTitle(context);
        String content = getDownloadingBody(context, progress);
        final int smallIconId = android.R.drawable.arrow_down_float;
        return createNotification(context, title, content, smallIconId, progress);
    }

    public static void notifyCompleted(Context context) {
        String title = DownloadNotificationUtils.completedTitle;
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.beltador_download_service_notification_completed_title);
        }
        String content = DownloadNotificationUtils.completedBody;
        if (TextUtils.isEmpty(content)) {
            content = context.getString(R.string.beltador_download_service_notification_completed_content);
        }
        final int smallIconId = android.R.drawable.arrow_down_float;
        notify(context, title, content, smallIconId);
    }

    /**
     * Reads the resources directly, so completion texts set through init do not appear here; -1
     * leaves out the progress bar.
     */
    public static Notification createCompletedNotification(Context context) {
        String title = context.getString(R.string.beltador_download_service_notification_completed_title);
        String content = context.getString(R.string.beltador_download_service_notification_completed_content);
        final int smallIconId = android.R.drawable.arrow_down_float;
        return createNotification(context, title, content, smallIconId, -1);
    }

    /**
     * Uses the application held by DALREMEX rather than a passed-in context.
     */
    static void notifyPauseBecauseNetwork() {
        Context context = DALREMEX.getInstance().getApplication();
        String title = context.getString(R.string.dalremex_download_pause_without_wifi_notification_title);
        String content = context.getString(R.string.dalremex_download_pause_without_wifi_notification_content);
        final int smallIconId = android.R.drawable.arrow_down_float;
        notify(context, title, content, smallIconId);
    }


    /**
     * -1 marks the notification as having no progress bar.
     */
    public static void notify(Context context, String title, String content, int smallIconId) {
        notify(context, title, content, smallIconId, -1);
    }

    public static Notification createNotification(Context context, String title, String content, int smallIconId, int progress) {

        PackageManager packageManager = context.getPackageManager();
        // Tapping the notification opens this package's launcher activity.
        Intent notificationIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        // From API 31 a PendingIntent must state its mutability or creation fails. With request
        // code 0 and FLAG_UPDATE_CURRENT, every notification shares one PendingIntent and
        // refreshes it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                Build.VERSION.SDK_INT >= 31 ?  PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT :
                        PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;

        if (Build.VERSION.SDK_INT >= 26) {
            Notification.Builder builder =
                    new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(smallIconId == 0 ? android.R.drawable.arrow_down_float: smallIconId)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true);
            // Progress is a percentage of a fixed max of 100, e.g. 42 fills 42% of the bar; any
            // negative value omits the bar.
            if (progress >= 0) {
                builder.setProgress(100, progress, false);
            }
            if (Build.VERSION.SDK_INT >= 31) {
                // Asks the system to show the notification at once instead of delaying it, as API
                // 31+ may do for foreground service notifications.
                builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
            }
            notification = builder.build();
        }
        else {
            // Pre-26 path; older platforms have no channels, so the channel ID is not used there.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(smallIconId == 0 ? android.R.drawable.arrow_down_float: smallIconId)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true);
            if (progress >= 0) {
                builder.setProgress(100, progress, false);
            }
            notification = builder.build();
        }

        return notification;
    }

    public static void createNotificationChannel(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, so earlier versions do nothing here.
        if (notificationManager != null && Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            // Creates the channel only if it is absent, so repeated calls are harmless and an
            // existing channel keeps its settings; low importance shows it without sound.
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private static void notify(Context context, String title, String content, int smallIconId, int progress) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no notification service the post is silently dropped.
        if(notificationManager == null){
            return;
        }
        Notification notification =
                createNotification(context, title, content, smallIconId, progress);
        // The fixed ID makes each post replace the previous download notification.
        notificationManager.notify(getNotificationId(), notification);
    }

    public static void cancel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager == null){
            return;
        }
        notificationManager.cancel(getNotificationId());
    }


    /**
     * The one ID shared by posting and cancel; changing it here moves both together.
     */
    public static int getNotificationId() {
        return 1001;
    }

}
