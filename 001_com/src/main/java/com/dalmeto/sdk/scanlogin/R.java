package com.dalmeto.sdk.scanlogin;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int pppc_scanlogin_auth_back = com.morefun.unisdk.R.drawable.pppc_scanlogin_auth_back;
        public static int pppc_scanlogin_auth_bg = com.morefun.unisdk.R.drawable.pppc_scanlogin_auth_bg;
        public static int pppc_scanlogin_auth_service = com.morefun.unisdk.R.drawable.pppc_scanlogin_auth_service;
        public static int pppc_scanlogin_camera = com.morefun.unisdk.R.drawable.pppc_scanlogin_camera;
        public static int pppc_scanlogin_dot = com.morefun.unisdk.R.drawable.pppc_scanlogin_dot;
        public static int pppc_scanlogin_shadow = com.morefun.unisdk.R.drawable.pppc_scanlogin_shadow;
        public static int pppc_scanlogin_tip_divider = com.morefun.unisdk.R.drawable.pppc_scanlogin_tip_divider;

        private drawable() {
        }
    }

    public static final class id {
        public static int pppc_scanlogin_back = com.morefun.unisdk.R.id.pppc_scanlogin_back;
        public static int pppc_scanlogin_cancel = com.morefun.unisdk.R.id.pppc_scanlogin_cancel;
        public static int pppc_scanlogin_icon = com.morefun.unisdk.R.id.pppc_scanlogin_icon;
        public static int pppc_scanlogin_info = com.morefun.unisdk.R.id.pppc_scanlogin_info;
        public static int pppc_scanlogin_login = com.morefun.unisdk.R.id.pppc_scanlogin_login;
        public static int pppc_scanlogin_nopermission = com.morefun.unisdk.R.id.pppc_scanlogin_nopermission;
        public static int pppc_scanlogin_pop = com.morefun.unisdk.R.id.pppc_scanlogin_pop;
        public static int pppc_scanlogin_scan = com.morefun.unisdk.R.id.pppc_scanlogin_scan;
        public static int pppc_scanlogin_scroll = com.morefun.unisdk.R.id.pppc_scanlogin_scroll;
        public static int pppc_scanlogin_service = com.morefun.unisdk.R.id.pppc_scanlogin_service;
        public static int pppc_scanlogin_tips = com.morefun.unisdk.R.id.pppc_scanlogin_tips;
        public static int pppc_scanlogin_title_bar = com.morefun.unisdk.R.id.pppc_scanlogin_title_bar;

        private id() {
        }
    }

    public static final class layout {
        public static int pppc_scanlogin_auth = com.morefun.unisdk.R.layout.pppc_scanlogin_auth;
        public static int pppc_scanlogin_nopermission = com.morefun.unisdk.R.layout.pppc_scanlogin_nopermission;
        public static int pppc_scanlogin_qr = com.morefun.unisdk.R.layout.pppc_scanlogin_qr;
        public static int pppc_scanlogin_tip_item = com.morefun.unisdk.R.layout.pppc_scanlogin_tip_item;

        private layout() {
        }
    }

    public static final class string {
        public static int pppc_scanlogin_authcancel = com.morefun.unisdk.R.string.pppc_scanlogin_authcancel;
        public static int pppc_scanlogin_authlogin = com.morefun.unisdk.R.string.pppc_scanlogin_authlogin;
        public static int pppc_scanlogin_authsuccess = com.morefun.unisdk.R.string.pppc_scanlogin_authsuccess;
        public static int pppc_scanlogin_authtips = com.morefun.unisdk.R.string.pppc_scanlogin_authtips;
        public static int pppc_scanlogin_info = com.morefun.unisdk.R.string.pppc_scanlogin_info;
        public static int pppc_scanlogin_neterror = com.morefun.unisdk.R.string.pppc_scanlogin_neterror;
        public static int pppc_scanlogin_no_camera_permission = com.morefun.unisdk.R.string.pppc_scanlogin_no_camera_permission;
        public static int pppc_scanlogin_nologin = com.morefun.unisdk.R.string.pppc_scanlogin_nologin;
        public static int pppc_scanlogin_scan = com.morefun.unisdk.R.string.pppc_scanlogin_scan;

        private string() {
        }
    }
}
