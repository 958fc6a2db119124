package com.dalmeto.bfflogin.login_type;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int pppc_logintype_getcode_color = com.morefun.unisdk.R.color.pppc_logintype_getcode_color;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int pppc_logintype_bg = com.morefun.unisdk.R.drawable.pppc_logintype_bg;
        public static int pppc_logintype_close = com.morefun.unisdk.R.drawable.pppc_logintype_close;
        public static int pppc_logintype_getcode_bg = com.morefun.unisdk.R.drawable.pppc_logintype_getcode_bg;
        public static int pppc_logintype_input_bg = com.morefun.unisdk.R.drawable.pppc_logintype_input_bg;
        public static int pppc_logintype_submit_bg = com.morefun.unisdk.R.drawable.pppc_logintype_submit_bg;
        public static int pppc_logintype_underline_bg = com.morefun.unisdk.R.drawable.pppc_logintype_underline_bg;
    }

    public static final class id {
        private id() {
        }

        public static int pppc_logintype_account = com.morefun.unisdk.R.id.pppc_logintype_account;
        public static int pppc_logintype_close = com.morefun.unisdk.R.id.pppc_logintype_close;
        public static int pppc_logintype_code = com.morefun.unisdk.R.id.pppc_logintype_code;
        public static int pppc_logintype_getcode = com.morefun.unisdk.R.id.pppc_logintype_getcode;
        public static int pppc_logintype_next = com.morefun.unisdk.R.id.pppc_logintype_next;
        public static int pppc_logintype_switch = com.morefun.unisdk.R.id.pppc_logintype_switch;
    }

    public static final class layout {
        private layout() {
        }

        public static int pppc_logintype_force_bind = com.morefun.unisdk.R.layout.pppc_logintype_force_bind;
    }

    public static final class string {
        private string() {
        }

        public static int pppc_logintype_code_empty = com.morefun.unisdk.R.string.pppc_logintype_code_empty;
        public static int pppc_logintype_email_empty = com.morefun.unisdk.R.string.pppc_logintype_email_empty;
        public static int pppc_logintype_email_error = com.morefun.unisdk.R.string.pppc_logintype_email_error;
        public static int pppc_logintype_email_summary = com.morefun.unisdk.R.string.pppc_logintype_email_summary;
        public static int pppc_logintype_email_title = com.morefun.unisdk.R.string.pppc_logintype_email_title;
        public static int pppc_logintype_get_code = com.morefun.unisdk.R.string.pppc_logintype_get_code;
        public static int pppc_logintype_hint_code = com.morefun.unisdk.R.string.pppc_logintype_hint_code;
        public static int pppc_logintype_hint_email = com.morefun.unisdk.R.string.pppc_logintype_hint_email;
        public static int pppc_logintype_hint_phone = com.morefun.unisdk.R.string.pppc_logintype_hint_phone;
        public static int pppc_logintype_phone_empty = com.morefun.unisdk.R.string.pppc_logintype_phone_empty;
        public static int pppc_logintype_phone_error = com.morefun.unisdk.R.string.pppc_logintype_phone_error;
        public static int pppc_logintype_phone_summary = com.morefun.unisdk.R.string.pppc_logintype_phone_summary;
        public static int pppc_logintype_phone_title = com.morefun.unisdk.R.string.pppc_logintype_phone_title;
        public static int pppc_logintype_submit = com.morefun.unisdk.R.string.pppc_logintype_submit;
        public static int pppc_logintype_switch_account = com.morefun.unisdk.R.string.pppc_logintype_switch_account;
    }

    public static final class style {
        private style() {
        }

        public static int PPPC_LoginType_Dialog = com.morefun.unisdk.R.style.PPPC_LoginType_Dialog;
    }
}
