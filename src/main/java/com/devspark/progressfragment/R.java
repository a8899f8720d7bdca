package com.devspark.progressfragment;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int font = 2130969133;

        public static final int fontProviderAuthority = 2130969135;

        public static final int fontProviderCerts = 2130969136;

        public static final int fontProviderFetchStrategy = 2130969138;

        public static final int fontProviderFetchTimeout = 2130969139;

        public static final int fontProviderPackage = 2130969140;

        public static final int fontProviderQuery = 2130969141;

        public static final int fontStyle = 2130969143;

        public static final int fontWeight = 2130969145;
    }

    public static final class bool {

        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {

        private color() {
        }

        public static final int notification_action_color_filter = 2131100392;

        public static final int notification_icon_bg_color = 2131100394;

        public static final int notification_material_background_media_default_color = 2131100395;

        public static final int primary_text_default_material_dark = 2131100416;

        public static final int ripple_material_light = 2131100424;

        public static final int secondary_text_default_material_dark = 2131100451;

        public static final int secondary_text_default_material_light = 2131100452;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165279;

        public static final int compat_button_inset_vertical_material = 2131165280;

        public static final int compat_button_padding_horizontal_material = 2131165281;

        public static final int compat_button_padding_vertical_material = 2131165282;

        public static final int compat_control_corner_material = 2131165283;

        public static final int notification_action_icon_size = 2131165872;

        public static final int notification_action_text_size = 2131165873;

        public static final int notification_big_circle_margin = 2131165874;

        public static final int notification_content_margin_start = 2131165875;

        public static final int notification_large_icon_height = 2131165876;

        public static final int notification_large_icon_width = 2131165877;

        public static final int notification_main_column_padding_top = 2131165878;

        public static final int notification_media_narrow_margin = 2131165879;

        public static final int notification_right_icon_size = 2131165880;

        public static final int notification_right_side_padding_top = 2131165881;

        public static final int notification_small_icon_background_padding = 2131165882;

        public static final int notification_small_icon_size_as_large = 2131165883;

        public static final int notification_subtext_size = 2131165884;

        public static final int notification_top_pad = 2131165885;

        public static final int notification_top_pad_large_text = 2131165886;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int notification_action_background = 2131231435;

        public static final int notification_bg = 2131231436;

        public static final int notification_bg_low = 2131231437;

        public static final int notification_bg_low_normal = 2131231438;

        public static final int notification_bg_low_pressed = 2131231439;

        public static final int notification_bg_normal = 2131231440;

        public static final int notification_bg_normal_pressed = 2131231441;

        public static final int notification_icon_background = 2131231443;

        public static final int notification_template_icon_bg = 2131231445;

        public static final int notification_template_icon_low_bg = 2131231446;

        public static final int notification_tile_bg = 2131231447;

        public static final int notify_panel_notification_icon_bg = 2131231448;
    }

    public static final class id {

        private id() {
        }

        public static final int action0 = 2131296323;

        public static final int action_container = 2131296336;

        public static final int action_divider = 2131296338;

        public static final int action_image = 2131296339;

        public static final int action_text = 2131296371;

        public static final int actions = 2131296372;

        public static final int async = 2131296409;

        public static final int blocking = 2131296448;

        public static final int cancel_action = 2131296473;

        public static final int chronometer = 2131296493;

        public static final int content_container = 2131296536;

        public static final int end_padder = 2131296680;

        public static final int forever = 2131296716;

        public static final int grid = 2131296739;

        public static final int grid_container = 2131296740;

        public static final int header_container = 2131296752;

        public static final int icon = 2131296790;

        public static final int icon_group = 2131296794;

        public static final int info = 2131296814;

        public static final int italic = 2131296875;

        public static final int line1 = 2131296911;

        public static final int line3 = 2131296912;

        public static final int list_container = 2131296921;

        public static final int media_actions = 2131296981;

        public static final int normal = 2131297100;

        public static final int notification_background = 2131297107;

        public static final int notification_main_column = 2131297109;

        public static final int notification_main_column_container = 2131297110;

        public static final int progress_container = 2131297195;

        public static final int progress_text = 2131297198;

        public static final int right_icon = 2131297237;

        public static final int right_side = 2131297238;

        public static final int status_bar_latest_event_content = 2131297391;

        public static final int text = 2131297443;

        public static final int text2 = 2131297444;

        public static final int time = 2131297466;

        public static final int title = 2131297480;
    }

    public static final class integer {

        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131361799;

        public static final int status_bar_notification_info_maxnum = 2131361902;
    }

    public static final class layout {

        private layout() {
        }

        public static final int fragment_dialog_progress = 2131492995;

        public static final int fragment_progress = 2131493021;

        public static final int fragment_progress_grid = 2131493022;

        public static final int fragment_progress_list = 2131493023;

        public static final int notification_action = 2131493163;

        public static final int notification_action_tombstone = 2131493164;

        public static final int notification_media_action = 2131493166;

        public static final int notification_media_cancel_action = 2131493167;

        public static final int notification_template_big_media = 2131493168;

        public static final int notification_template_big_media_custom = 2131493169;

        public static final int notification_template_big_media_narrow = 2131493170;

        public static final int notification_template_big_media_narrow_custom = 2131493171;

        public static final int notification_template_custom_big = 2131493172;

        public static final int notification_template_icon_group = 2131493173;

        public static final int notification_template_lines_media = 2131493174;

        public static final int notification_template_media = 2131493175;

        public static final int notification_template_media_custom = 2131493176;

        public static final int notification_template_part_chronometer = 2131493177;

        public static final int notification_template_part_time = 2131493178;
    }

    public static final class string {

        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131953329;
    }

    public static final class style {

        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2132017708;

        public static final int TextAppearance_Compat_Notification_Info = 2132017709;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2132017710;

        public static final int TextAppearance_Compat_Notification_Line2 = 2132017711;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2132017712;

        public static final int TextAppearance_Compat_Notification_Media = 2132017713;

        public static final int TextAppearance_Compat_Notification_Time = 2132017714;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2132017715;

        public static final int TextAppearance_Compat_Notification_Title = 2132017716;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2132017717;

        public static final int Widget_Compat_NotificationActionContainer = 2132018116;

        public static final int Widget_Compat_NotificationActionText = 2132018117;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] FontFamily = {2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140,
                2130969141, 2130969142};

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontVariationSettings = 4;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_android_ttcIndex = 3;

        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144,
                2130969133, 2130969143, 2130969144, 2130969145, 2130969966};

        public static final int FontFamilyFont_font = 5;

        public static final int FontFamilyFont_fontStyle = 6;

        public static final int FontFamilyFont_fontVariationSettings = 7;

        public static final int FontFamilyFont_fontWeight = 8;

        public static final int FontFamilyFont_ttcIndex = 9;

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFallbackQuery = 2;

        public static final int FontFamily_fontProviderFetchStrategy = 3;

        public static final int FontFamily_fontProviderFetchTimeout = 4;

        public static final int FontFamily_fontProviderPackage = 5;

        public static final int FontFamily_fontProviderQuery = 6;

        public static final int FontFamily_fontProviderSystemFontFamily = 7;
    }
}
