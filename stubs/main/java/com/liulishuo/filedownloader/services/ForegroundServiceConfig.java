/*
 * Stand-in for the FileDownloader library (an AAR that Maven leaves off the class path): a small
 * working downloader over HttpURLConnection. See FileDownloader for what it does.
 */
package com.liulishuo.filedownloader.services;

import android.app.Notification;

/** Kept for the callers: this downloader runs in the app's process and has no service of its own. */
public class ForegroundServiceConfig {
    public static class Builder {
        public Builder needRecreateChannelId(boolean recreate) {
            return this;
        }

        public Builder notificationChannelId(String id) {
            return this;
        }

        public Builder notificationChannelName(String name) {
            return this;
        }

        public Builder notificationId(int id) {
            return this;
        }

        public Builder notification(Notification notification) {
            return this;
        }

        public ForegroundServiceConfig build() {
            return new ForegroundServiceConfig();
        }
    }
}
