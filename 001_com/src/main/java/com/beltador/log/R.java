package com.beltador.log;

public final class R {
    private R() {
    }

    public static final class array {
        public static int dalremex_log_levels = 2130837504;

        private array() {
        }
    }

    public static final class attr {
        public static int alpha = 2130903079;
        public static int coordinatorLayoutStyle = 2130903144;
        public static int fastScrollEnabled = 2130903174;
        public static int fastScrollHorizontalThumbDrawable = 2130903175;
        public static int fastScrollHorizontalTrackDrawable = 2130903176;
        public static int fastScrollVerticalThumbDrawable = 2130903177;
        public static int fastScrollVerticalTrackDrawable = 2130903178;
        public static int font = 2130903184;
        public static int fontProviderAuthority = 2130903186;
        public static int fontProviderCerts = 2130903187;
        public static int fontProviderFetchStrategy = 2130903188;
        public static int fontProviderFetchTimeout = 2130903189;
        public static int fontProviderPackage = 2130903190;
        public static int fontProviderQuery = 2130903191;
        public static int fontStyle = 2130903192;
        public static int fontVariationSettings = 2130903193;
        public static int fontWeight = 2130903194;
        public static int keylines = 2130903212;
        public static int layoutManager = 2130903215;
        public static int layout_anchor = 2130903216;
        public static int layout_anchorGravity = 2130903217;
        public static int layout_behavior = 2130903218;
        public static int layout_dodgeInsetEdges = 2130903260;
        public static int layout_insetEdge = 2130903269;
        public static int layout_keyline = 2130903270;
        public static int reverseLayout = 2130903323;
        public static int spanCount = 2130903336;
        public static int stackFromEnd = 2130903342;
        public static int statusBarBackground = 2130903344;
        public static int ttcIndex = 2130903396;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131034187;
        public static int notification_icon_bg_color = 2131034188;
        public static int ripple_material_light = 2131034202;
        public static int secondary_text_default_material_light = 2131034204;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131099726;
        public static int compat_button_inset_vertical_material = 2131099727;
        public static int compat_button_padding_horizontal_material = 2131099728;
        public static int compat_button_padding_vertical_material = 2131099729;
        public static int compat_control_corner_material = 2131099730;
        public static int compat_notification_large_icon_max_height = 2131099731;
        public static int compat_notification_large_icon_max_width = 2131099732;
        public static int fastscroll_default_thickness = 2131099735;
        public static int fastscroll_margin = 2131099736;
        public static int fastscroll_minimum_range = 2131099737;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131099745;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131099746;
        public static int item_touch_helper_swipe_escape_velocity = 2131099747;
        public static int notification_action_icon_size = 2131099748;
        public static int notification_action_text_size = 2131099749;
        public static int notification_big_circle_margin = 2131099750;
        public static int notification_content_margin_start = 2131099751;
        public static int notification_large_icon_height = 2131099752;
        public static int notification_large_icon_width = 2131099753;
        public static int notification_main_column_padding_top = 2131099754;
        public static int notification_media_narrow_margin = 2131099755;
        public static int notification_right_icon_size = 2131099756;
        public static int notification_right_side_padding_top = 2131099757;
        public static int notification_small_icon_background_padding = 2131099758;
        public static int notification_small_icon_size_as_large = 2131099759;
        public static int notification_subtext_size = 2131099760;
        public static int notification_top_pad = 2131099761;
        public static int notification_top_pad_large_text = 2131099762;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131165307;
        public static int notification_bg = 2131165308;
        public static int notification_bg_low = 2131165309;
        public static int notification_bg_low_normal = 2131165310;
        public static int notification_bg_low_pressed = 2131165311;
        public static int notification_bg_normal = 2131165312;
        public static int notification_bg_normal_pressed = 2131165313;
        public static int notification_icon_background = 2131165314;
        public static int notification_template_icon_bg = 2131165315;
        public static int notification_template_icon_low_bg = 2131165316;
        public static int notification_tile_bg = 2131165317;
        public static int notify_panel_notification_icon_bg = 2131165318;
        public static int dalremex_log_level_spinner_bg = 2131165325;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_container = 2131230767;
        public static int action_divider = 2131230769;
        public static int action_image = 2131230770;
        public static int action_text = 2131230776;
        public static int actions = 2131230777;
        public static int async = 2131230788;
        public static int blocking = 2131230794;
        public static int bottom = 2131230795;
        public static int chronometer = 2131230807;
        public static int end = 2131230827;
        public static int forever = 2131230836;
        public static int icon = 2131230847;
        public static int icon_group = 2131230848;
        public static int info = 2131230853;
        public static int italic = 2131230855;
        public static int item_touch_helper_previous_elevation = 2131230856;
        public static int left = 2131230858;
        public static int level_spinner = 2131230859;
        public static int line1 = 2131230861;
        public static int line3 = 2131230862;
        public static int log_filter = 2131230867;
        public static int log_level = 2131230869;
        public static int log_list = 2131230870;
        public static int log_text = 2131230871;
        public static int log_time = 2131230872;
        public static int log_tool = 2131230873;
        public static int none = 2131230883;
        public static int normal = 2131230884;
        public static int notification_background = 2131230886;
        public static int notification_main_column = 2131230887;
        public static int notification_main_column_container = 2131230888;
        public static int right = 2131230965;
        public static int right_icon = 2131230966;
        public static int right_side = 2131230967;
        public static int start = 2131230996;
        public static int submit_data_tv = 2131231002;
        public static int tag_transition_group = 2131231009;
        public static int tag_unhandled_key_event_manager = 2131231010;
        public static int tag_unhandled_key_listeners = 2131231011;
        public static int text = 2131231012;
        public static int text2 = 2131231013;
        public static int time = 2131231018;
        public static int time_sort_tv = 2131231020;
        public static int title = 2131231021;
        public static int top = 2131231028;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131296261;

        private integer() {
        }
    }

    public static final class layout {
        public static int notification_action = 2131427360;
        public static int notification_action_tombstone = 2131427361;
        public static int notification_template_custom_big = 2131427368;
        public static int notification_template_icon_group = 2131427369;
        public static int notification_template_part_chronometer = 2131427373;
        public static int notification_template_part_time = 2131427374;
        public static int dalremex_item_logcat = 2131427380;
        public static int dalremex_view_logcat = 2131427385;

        private layout() {
        }
    }

    public static final class string {
        public static int dalremex_log_copy_success = 2131624060;
        public static int dalremex_log_filter = 2131624061;
        public static int dalremex_log_search = 2131624062;
        public static int dalremex_log_submit_data = 2131624063;
        public static int dalremex_log_time = 2131624064;
        public static int status_bar_notification_info_overflow = 2131624141;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131689720;
        public static int TextAppearance_Compat_Notification_Info = 2131689721;
        public static int TextAppearance_Compat_Notification_Line2 = 2131689723;
        public static int TextAppearance_Compat_Notification_Time = 2131689726;
        public static int TextAppearance_Compat_Notification_Title = 2131689728;
        public static int Widget_Compat_NotificationActionContainer = 2131689843;
        public static int Widget_Compat_NotificationActionText = 2131689844;
        public static int Widget_Support_CoordinatorLayout = 2131689845;

        private style() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 2;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int RecyclerView_android_descendantFocusability = 1;
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_fastScrollEnabled = 2;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static int RecyclerView_layoutManager = 7;
        public static int RecyclerView_reverseLayout = 8;
        public static int RecyclerView_spanCount = 9;
        public static int RecyclerView_stackFromEnd = 10;
        public static int[] ColorStateListItem = {16843173, 16843551, 2130903079};
        public static int[] CoordinatorLayout = {2130903212, 2130903344};
        public static int[] CoordinatorLayout_Layout = {16842931, 2130903216, 2130903217, 2130903218, 2130903260, 2130903269, 2130903270};
        public static int[] FontFamily = {2130903186, 2130903187, 2130903188, 2130903189, 2130903190, 2130903191};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903184, 2130903192, 2130903193, 2130903194, 2130903396};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int[] RecyclerView = {16842948, 16842993, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903215, 2130903323, 2130903336, 2130903342};

        private styleable() {
        }
    }
}
