package com.dalmeto.sdk.risk;

public final class R {

    private R(){}

    public static final class color {
        private color() {}
        public static int black = com.morefun.unisdk.R.color.black;

        public static int pppc_risk_get_code_color = com.morefun.unisdk.R.color.pppc_risk_get_code_color;

        public static int pppc_risk_type_radio = com.morefun.unisdk.R.color.pppc_risk_type_radio;

        public static int white = com.morefun.unisdk.R.color.white;
    }

    public static final class dimen {
        private dimen() {}
        public static int pppc_risk_padding = com.morefun.unisdk.R.dimen.pppc_risk_padding;
    }

    public static final class drawable {
        private drawable() {}
        public static int pppc_risk_btn_bg = com.morefun.unisdk.R.drawable.pppc_risk_btn_bg;

        public static int pppc_risk_close = com.morefun.unisdk.R.drawable.pppc_risk_close;

        public static int pppc_risk_dialog_bg = com.morefun.unisdk.R.drawable.pppc_risk_dialog_bg;

        public static int pppc_risk_infold = com.morefun.unisdk.R.drawable.pppc_risk_infold;

        public static int pppc_risk_input_cursor = com.morefun.unisdk.R.drawable.pppc_risk_input_cursor;

        public static int pppc_risk_input_focus = com.morefun.unisdk.R.drawable.pppc_risk_input_focus;

        public static int pppc_risk_input_normal = com.morefun.unisdk.R.drawable.pppc_risk_input_normal;

        public static int pppc_risk_logo = com.morefun.unisdk.R.drawable.pppc_risk_logo;

        public static int pppc_risk_mark = com.morefun.unisdk.R.drawable.pppc_risk_mark;

        public static int pppc_risk_radio_left = com.morefun.unisdk.R.drawable.pppc_risk_radio_left;

        public static int pppc_risk_radio_left_selected = com.morefun.unisdk.R.drawable.pppc_risk_radio_left_selected;

        public static int pppc_risk_radio_left_unselected = com.morefun.unisdk.R.drawable.pppc_risk_radio_left_unselected;

        public static int pppc_risk_radio_right_selected = com.morefun.unisdk.R.drawable.pppc_risk_radio_right_selected;

        public static int pppc_risk_radio_right_unselected = com.morefun.unisdk.R.drawable.pppc_risk_radio_right_unselected;
    }

    public static final class id {
        private id() {}
        public static int pppc_risk_acc_mid = com.morefun.unisdk.R.id.pppc_risk_acc_mid;

        public static int pppc_risk_acc_post = com.morefun.unisdk.R.id.pppc_risk_acc_post;

        public static int pppc_risk_acc_pre = com.morefun.unisdk.R.id.pppc_risk_acc_pre;

        public static int pppc_risk_account_layout = com.morefun.unisdk.R.id.pppc_risk_account_layout;

        public static int pppc_risk_close = com.morefun.unisdk.R.id.pppc_risk_close;

        public static int pppc_risk_code = com.morefun.unisdk.R.id.pppc_risk_code;

        public static int pppc_risk_code_layout = com.morefun.unisdk.R.id.pppc_risk_code_layout;

        public static int pppc_risk_get_code = com.morefun.unisdk.R.id.pppc_risk_get_code;

        public static int pppc_risk_logo = com.morefun.unisdk.R.id.pppc_risk_logo;

        public static int pppc_risk_next = com.morefun.unisdk.R.id.pppc_risk_next;

        public static int pppc_risk_ok = com.morefun.unisdk.R.id.pppc_risk_ok;

        public static int pppc_risk_radios = com.morefun.unisdk.R.id.pppc_risk_radios;

        public static int pppc_risk_retry = com.morefun.unisdk.R.id.pppc_risk_retry;

        public static int pppc_risk_safe_email = com.morefun.unisdk.R.id.pppc_risk_safe_email;

        public static int pppc_risk_safe_phone = com.morefun.unisdk.R.id.pppc_risk_safe_phone;

        public static int pppc_risk_text1 = com.morefun.unisdk.R.id.pppc_risk_text1;

        public static int pppc_risk_text2 = com.morefun.unisdk.R.id.pppc_risk_text2;

        public static int pppc_risk_tips = com.morefun.unisdk.R.id.pppc_risk_tips;
    }

    public static final class layout {
        private layout() {}
        public static int pppc_risk_deny_verify = com.morefun.unisdk.R.layout.pppc_risk_deny_verify;

        public static int pppc_risk_second_verify = com.morefun.unisdk.R.layout.pppc_risk_second_verify;

        public static int pppc_risk_security_verify = com.morefun.unisdk.R.layout.pppc_risk_security_verify;
    }

    public static final class string {
        private string() {}
        public static int pppc_risk_verify_denied = com.morefun.unisdk.R.string.pppc_risk_verify_denied;

        public static int pppc_risk_verify_exit = com.morefun.unisdk.R.string.pppc_risk_verify_exit;

        public static int pppc_risk_verify_exit_ornot = com.morefun.unisdk.R.string.pppc_risk_verify_exit_ornot;

        public static int pppc_risk_verify_get_code = com.morefun.unisdk.R.string.pppc_risk_verify_get_code;

        public static int pppc_risk_verify_hint_code = com.morefun.unisdk.R.string.pppc_risk_verify_hint_code;

        public static int pppc_risk_verify_hint_phone = com.morefun.unisdk.R.string.pppc_risk_verify_hint_phone;

        public static int pppc_risk_verify_next = com.morefun.unisdk.R.string.pppc_risk_verify_next;

        public static int pppc_risk_verify_prompt_code = com.morefun.unisdk.R.string.pppc_risk_verify_prompt_code;

        public static int pppc_risk_verify_prompt_phone = com.morefun.unisdk.R.string.pppc_risk_verify_prompt_phone;

        public static int pppc_risk_verify_redo = com.morefun.unisdk.R.string.pppc_risk_verify_redo;

        public static int pppc_risk_verify_secure_email = com.morefun.unisdk.R.string.pppc_risk_verify_secure_email;

        public static int pppc_risk_verify_secure_phone = com.morefun.unisdk.R.string.pppc_risk_verify_secure_phone;

        public static int pppc_risk_verify_security = com.morefun.unisdk.R.string.pppc_risk_verify_security;

        public static int pppc_risk_verify_security_info = com.morefun.unisdk.R.string.pppc_risk_verify_security_info;
    }

    public static final class style {
        private style() {}
        public static int Pppc_Risk_Theme_Verify = com.morefun.unisdk.R.style.Pppc_Risk_Theme_Verify;
    }
}
