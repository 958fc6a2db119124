package com.dalmeto.sdk.login.ps;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static int login_icon_psn = com.morefun.unisdk.R.drawable.login_icon_psn;

        private drawable() {
        }
    }

    public static final class id {
        public static int progress_bar = com.morefun.unisdk.R.id.progress_bar;
        public static int webview = com.morefun.unisdk.R.id.webview;

        private id() {
        }
    }

    public static final class layout {
        public static int login_playstation_ui = com.morefun.unisdk.R.layout.login_playstation_ui;

        private layout() {
        }
    }

    public static final class string {
        public static int login_psn_description = com.morefun.unisdk.R.string.login_psn_description;

        private string() {
        }
    }
}
