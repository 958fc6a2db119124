package androidx.core.app;

import android.app.Notification;
import android.content.Context;

/**
 * Small working stand-in for androidx.core's NotificationCompat (an AAR, not on the class path):
 * the builder hands each call on to the platform's Notification.Builder.
 */
public class NotificationCompat {
    public static final int PRIORITY_MIN = Notification.PRIORITY_MIN;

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
    }
}
