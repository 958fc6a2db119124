/*
 * Each setter is handed straight to the platform Notification.Builder, so androidx's version
 * handling is not here: the channel-id constructor uses the API 26 platform builder, whereas
 * androidx accepts a channel id on any API level.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Small working stand-in for androidx.core's NotificationCompat (an AAR, not on the class path):
 * the builder hands each call on to the platform's Notification.Builder.
 */
public class NotificationCompat {
    public static final int PRIORITY_MIN = Notification.PRIORITY_MIN;
    public static final int PRIORITY_MAX = Notification.PRIORITY_MAX;
    public static final String CATEGORY_PROMO = Notification.CATEGORY_PROMO;

    public static class Builder {
        private final Notification.Builder mBuilder;

        public Builder(Context context, String channelId) {
            mBuilder = new Notification.Builder(context, channelId);
        }

        public Builder setOngoing(boolean ongoing) {
            mBuilder.setOngoing(ongoing);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder setPriority(int priority) {
            mBuilder.setPriority(priority);
            return this;
        }

        public Builder setCategory(String category) {
            mBuilder.setCategory(category);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Notification build() {
            return mBuilder.build();
        }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            mBuilder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            mBuilder.setProgress(max, progress, indeterminate);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            mBuilder = new Notification.Builder(context);
        }

        @SuppressWarnings("deprecation")
        public Builder setDefaults(int defaults) {
            mBuilder.setDefaults(defaults);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            mBuilder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            mBuilder.setTicker(ticker);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder setVibrate(long[] pattern) {
            mBuilder.setVibrate(pattern);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        /**
         * Only BigTextStyle is accepted here, and a null style throws. In androidx, setStyle takes
         * any Style or null.
         */
        public Builder setStyle(BigTextStyle style) {
            mBuilder.setStyle(style.mStyle);
            return this;
        }
    }

    public static class BigTextStyle {
        final Notification.BigTextStyle mStyle = new Notification.BigTextStyle();

        public BigTextStyle bigText(CharSequence text) {
            mStyle.bigText(text);
            return this;
        }
    }
}
