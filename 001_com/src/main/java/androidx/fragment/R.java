package androidx.fragment;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int fragment_fast_out_extra_slow_in = com.beltador.pcsdktp.R.anim.fragment_fast_out_extra_slow_in;
    }

    public static final class attr {
        private attr() {}

        public static final int alpha = 0x7f030027;
        public static final int font = 0x7f03008C;
        public static final int fontProviderAuthority = 0x7f03008E;
        public static final int fontProviderCerts = 0x7f03008F;
        public static final int fontProviderFetchStrategy = 0x7f030090;
        public static final int fontProviderFetchTimeout = 0x7f030091;
        public static final int fontProviderPackage = 0x7f030092;
        public static final int fontProviderQuery = 0x7f030093;
        public static final int fontStyle = 0x7f030094;
        public static final int fontVariationSettings = 0x7f030095;
        public static final int fontWeight = 0x7f030096;
        public static final int ttcIndex = 0x7f030160;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 0x7f05004B;
        public static final int notification_icon_bg_color = 0x7f05004C;
        public static final int ripple_material_light = 0x7f05005A;
        public static final int secondary_text_default_material_light = 0x7f05005C;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 0x7f06004E;
        public static final int compat_button_inset_vertical_material = 0x7f06004F;
        public static final int compat_button_padding_horizontal_material = 0x7f060050;
        public static final int compat_button_padding_vertical_material = 0x7f060051;
        public static final int compat_control_corner_material = 0x7f060052;
        public static final int compat_notification_large_icon_max_height = 0x7f060053;
        public static final int compat_notification_large_icon_max_width = 0x7f060054;
        public static final int notification_action_icon_size = 0x7f060064;
        public static final int notification_action_text_size = 0x7f060065;
        public static final int notification_big_circle_margin = 0x7f060066;
        public static final int notification_content_margin_start = 0x7f060067;
        public static final int notification_large_icon_height = 0x7f060068;
        public static final int notification_large_icon_width = 0x7f060069;
        public static final int notification_main_column_padding_top = 0x7f06006A;
        public static final int notification_media_narrow_margin = 0x7f06006B;
        public static final int notification_right_icon_size = 0x7f06006C;
        public static final int notification_right_side_padding_top = 0x7f06006D;
        public static final int notification_small_icon_background_padding = 0x7f06006E;
        public static final int notification_small_icon_size_as_large = 0x7f06006F;
        public static final int notification_subtext_size = 0x7f060070;
        public static final int notification_top_pad = 0x7f060071;
        public static final int notification_top_pad_large_text = 0x7f060072;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 0x7f070077;
        public static final int notification_bg = 0x7f070078;
        public static final int notification_bg_low = 0x7f070079;
        public static final int notification_bg_low_normal = 0x7f07007A;
        public static final int notification_bg_low_pressed = 0x7f07007B;
        public static final int notification_bg_normal = 0x7f07007C;
        public static final int notification_bg_normal_pressed = 0x7f07007D;
        public static final int notification_icon_background = 0x7f07007E;
        public static final int notification_template_icon_bg = 0x7f07007F;
        public static final int notification_template_icon_low_bg = 0x7f070080;
        public static final int notification_tile_bg = 0x7f070081;
        public static final int notify_panel_notification_icon_bg = 0x7f070082;
    }

    public static final class id {
        private id() {}

        public static int fragment_container_view_tag = com.beltador.pcsdktp.R.id.fragment_container_view_tag;
        public static int special_effects_controller_view_tag = com.beltador.pcsdktp.R.id.special_effects_controller_view_tag;
        public static int visible_removing_fragment_view_tag = com.beltador.pcsdktp.R.id.visible_removing_fragment_view_tag;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 0x7f090005;
    }

    public static final class layout {
        private layout() {}

        public static final int custom_dialog = 0x7f0B001D;
        public static final int notification_action = 0x7f0B0020;
        public static final int notification_action_tombstone = 0x7f0B0021;
        public static final int notification_template_custom_big = 0x7f0B0028;
        public static final int notification_template_icon_group = 0x7f0B0029;
        public static final int notification_template_part_chronometer = 0x7f0B002D;
        public static final int notification_template_part_time = 0x7f0B002E;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 0x7f0D00BF;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 0x7f0E00F7;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0E00F8;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0E00FA;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0E00FD;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0E00FF;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0E0172;
        public static final int Widget_Compat_NotificationActionText = 0x7f0E0173;
    }

    public static final class animator {
        private animator() {}

        public static int fragment_close_enter = com.beltador.pcsdktp.R.animator.fragment_close_enter;
        public static int fragment_close_exit = com.beltador.pcsdktp.R.animator.fragment_close_exit;
        public static int fragment_fade_enter = com.beltador.pcsdktp.R.animator.fragment_fade_enter;
        public static int fragment_fade_exit = com.beltador.pcsdktp.R.animator.fragment_fade_exit;
        public static int fragment_open_enter = com.beltador.pcsdktp.R.animator.fragment_open_enter;
        public static int fragment_open_exit = com.beltador.pcsdktp.R.animator.fragment_open_exit;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] Fragment = com.beltador.pcsdktp.R.styleable.Fragment;
        public static int Fragment_android_name = com.beltador.pcsdktp.R.styleable.Fragment_android_name;
        public static int Fragment_android_id = com.beltador.pcsdktp.R.styleable.Fragment_android_id;
        public static int Fragment_android_tag = com.beltador.pcsdktp.R.styleable.Fragment_android_tag;

        public static int[] FragmentContainerView = com.beltador.pcsdktp.R.styleable.FragmentContainerView;
        public static int FragmentContainerView_android_name = com.beltador.pcsdktp.R.styleable.FragmentContainerView_android_name;
        public static int FragmentContainerView_android_tag = com.beltador.pcsdktp.R.styleable.FragmentContainerView_android_tag;
    }
}
