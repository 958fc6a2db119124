package com.dalmeto.sdk.downloader;

public final class R {
    private R() {
        // no instance
    }

    public static final class string {
        public static int beltador_download_service_foreground_notification_title = com.morefun.unisdk.R.string.beltador_download_service_foreground_notification_title;
        public static int beltador_download_service_foreground_notification_content = com.morefun.unisdk.R.string.beltador_download_service_foreground_notification_content;
        public static int beltador_download_service_notification_completed_title = com.morefun.unisdk.R.string.beltador_download_service_notification_completed_title;
        public static int beltador_download_service_notification_completed_content = com.morefun.unisdk.R.string.beltador_download_service_notification_completed_content;
        public static int dalremex_download_progress_title = com.morefun.unisdk.R.string.dalremex_download_progress_title;
        public static int dalremex_download_progress_content = com.morefun.unisdk.R.string.dalremex_download_progress_content;
        public static int dalremex_download_pause_without_wifi_notification_title = com.morefun.unisdk.R.string.dalremex_download_pause_without_wifi_notification_title;
        public static int dalremex_download_pause_without_wifi_notification_content = com.morefun.unisdk.R.string.dalremex_download_pause_without_wifi_notification_content;

        private string() {
        }
    }
}
