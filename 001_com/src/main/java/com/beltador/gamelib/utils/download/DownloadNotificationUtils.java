/*
 * Builds and posts the app's download notice on a low-importance channel. Texts come from the
 * values set by init when they are non-empty, and otherwise from string resources looked up by
 * name. A small icon lookup that returns 0 falls back to the stock arrow drawable. Every notice
 * posted here uses the fixed id from getNotificationId, so a progress, completed or pause notice
 * replaces whichever one is showing, and cancel removes it. On API 26 and later,
 * createNotificationChannel has to run before any notice is posted, because both builders name
 * NOTIFICATION_CHANNEL_ID and the platform does not show notices for a channel that does not
 * exist.
 */
package com.beltador.gamelib.utils.download;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.ResourceHelper;

import java.util.Locale;

public class DownloadNotificationUtils {

    public static final String NOTIFICATION_CHANNEL_ID = "dalremex_download_service_channel";
    public static final String NOTIFICATION_CHANNEL_NAME = "download service";
    /**
     * Optional texts set through init and shared by every caller for the life of the process; a
     * null or empty value makes the getters fall back to resources.
     */
    private static String downloadingTitle, downloadingBody;
    private static String completedTitle, completedBody;

    /**
     * All four texts are replaced together, so passing null for one of them restores its resource
     * text on the next build.
     */
    static void init(String dTitle, String dBody, String cTitle, String cBody) {
        DownloadNotificationUtils.downloadingTitle = dTitle;
        DownloadNotificationUtils.downloadingBody = dBody;
        DownloadNotificationUtils.completedTitle = cTitle;
        DownloadNotificationUtils.completedBody = cBody;
    }

    /**
     * Uses the compat builder with its own foreground title and content strings; unlike
     * createNotification it adds no progress bar and no tap intent.
     */
    public static Notification buildForegroundNotification(Context context) {
        String title = ResourceHelper.getString(context, "beltador_download_service_foreground_notification_title");
        String content = ResourceHelper.getString(context, "beltador_download_service_foreground_notification_content");
        int smallIconId = ResourceHelper.getDrawableId(context, "beltador_download_service_small_icon");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIconId != 0 ? smallIconId : android.R.drawable.arrow_down_float);
        return builder.build();
    }


    private static String getDownloadingTitle(Context context) {
        String dTitle = downloadingTitle;
        if (TextUtils.isEmpty(dTitle)) {
            dTitle = ResourceHelper.getString(context, "dalremex_download_progress_title");
        }
        return dTitle;
    }

    /**
     * A custom body is used as given and ignores progress; only the resource body is formatted.
     * For example, progress 42 passes the text "42%" as the single format argument.
     */
    private static String getDownloadingBody(Context context, int progress) {
        String dBody = downloadingBody;
        if (TextUtils.isEmpty(dBody)) {
            String content = ResourceHelper.getString(context, "dalremex_download_progress_content");
            dBody = String.format(Locale.CHINA, content, progress + "%");
        }
        return dBody;
    }

    /**
     * Posts under the shared id with a bar at the given progress, so each call replaces the
     * previous progress notice instead of stacking a new one.
     */
    public static void notifyProgress(Context context, int progress) {
        PGLog.d("notifyProgress " + progress);
        String dTitle = getDownloadingTitle(context);
        String dBody = getDownloadingBody(context, progress);
        notify(context,
                dTitle,
                dBody,
                ResourceHelper.getDrawableId(context, "beltador_download_service_small_icon"),
                progress);
    }

    public static Notification createProgressNotification(Context context) {
        return createProgressNotification(context, 0);
    }

    /**
     * Builds the notice without posting it, for callers such as startForeground that post it
     * themselves.
     */
    public static Notification createProgressNotification(Context context, int progress) {
        return createNotification(context,
                getDownloadingTitle(context),
                getDownloadingBody(context, progress),
                ResourceHelper.getDrawableId(context, "beltador_download_service_small_icon"),
                progress);
    }

    /**
     * Each text falls back to its resource on its own, so a custom title can be paired with the
     * default body. The notice is posted with progress -1, which means no bar.
     */
    public static void notifyCompleted(Context context) {
        String cTitle = completedTitle;
        String cBody = completedBody;
        if (TextUtils.isEmpty(cTitle)) {
            cTitle = ResourceHelper.getString(context, "beltador_download_service_notification_completed_title");
        }
        if (TextUtils.isEmpty(cBody)) {
            cBody = ResourceHelper.getString(context, "beltador_download_service_notification_completed_content");
        }
        notify(context,
                cTitle,
                cBody,
                ResourceHelper.getDrawableId(context, "beltador_download_service_small_icon"));
    }

    /**
     * Reads resource texts only and ignores the init overrides; -1 leaves out the progress bar.
     */
    public static Notification createCompletedNotification(Context context) {
        return createNotification(context,
                ResourceHelper.getString(context, "beltador_download_service_notification_completed_title"),
                ResourceHelper.getString(context, "beltador_download_service_notification_completed_content"),
                ResourceHelper.getDrawableId(context, "beltador_download_service_small_icon"),
                -1);
    }

    /**
     * Takes no context, so it uses the application held by the DALREMEX singleton.
     */
    static void notifyPauseBecauseNetwork() {
        Application application = DALREMEX.getInstance().getApplication();
        notify(application,
                ResourceHelper.getString(application, "dalremex_download_pause_without_wifi_notification_title"),
                ResourceHelper.getString(application, "dalremex_download_pause_without_wifi_notification_content"),
                ResourceHelper.getDrawableId(application, "beltador_download_service_small_icon"));
    }

    public static void notify(Context context, String title, String body, int smallIconId) {
        notify(context, title, body, smallIconId, -1);
    }

    /**
     * Any negative progress leaves out the bar. A value of 0 or more is drawn against a maximum of
     * 100, so 42 fills 42 percent of the bar.
     */
    public static Notification createNotification(Context context, String title, String body, int smallIconId, int progress) {
        // Tapping the notice opens the app's launch activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT means every notice shares one PendingIntent,
        // which is updated in place. On Android 12 (S) and later a mutability flag is required, so
        // FLAG_IMMUTABLE is added there.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0,
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);
        // Auto-cancel removes the notice when it is tapped. Only-alert-once keeps later progress
        // updates under the same id from alerting again.
        builder.setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(smallIconId != 0 ? smallIconId : android.R.drawable.arrow_down_float)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);

        if (progress >= 0) {
            builder.setProgress(100, progress, false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Show the foreground service notification without the default delay
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
        return builder.build();
    }

    /**
     * Creates the channel only when none is registered under the id, so repeated calls leave an
     * existing channel and its user settings alone. Low importance means notices on it make no
     * sound.
     */
    public static void createNotificationChannel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            PGLog.d("create notification channel");
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Silently does nothing when the notification service is unavailable.
     */
    private static void notify(Context context, String title, String body, int smallIconId, int progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        manager.notify(getNotificationId(),
                createNotification(context, title, body, smallIconId, progress));
    }

    /**
     * Removes whichever notice currently holds the shared id.
     */
    public static void cancel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        manager.cancel(getNotificationId());
    }

    /**
     * The single id shared by all notices from this class.
     */
    public static int getNotificationId() {
        return 1001;
    }
}
