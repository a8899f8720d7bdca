package com.zalvono.sylibx.gdprhelper;

public final class R {
    private R() {}

    public static final class attr {
        public static final int gdprAcceptBackgroundColor = 2130969159;
        public static final int gdprAcceptTextColor = 2130969160;
        public static final int gdprAnalyticsPrefsToolbarBackground = 2130969161;
        public static final int gdprAnalyticsPrefsToolbarElevation = 2130969162;
        public static final int gdprAnalyticsPrefsToolbarNavigationIcon = 2130969163;
        public static final int gdprAnalyticsPrefsToolbarNavigationTint = 2130969164;
        public static final int gdprAnalyticsPrefsToolbarStyle = 2130969165;
        public static final int gdprContentTextAppearance = 2130969166;
        public static final int gdprDialogBackgroundColor = 2130969167;
        public static final int gdprLinkTextAppearance = 2130969168;
        public static final int gdprSkipTextColor = 2130969169;
        public static final int gdprTitleTextAppearance = 2130969170;
        public static final int gdprTvIndicatorColor = 2130969171;

        private attr() {}
    }

    public static final class bool {
        public static final int gdpr_light_status_bar = 2131034123;
        public static final int large_screen = 2131034124;

        private bool() {}
    }

    public static final class color {
        public static final int colorPrimary = 2131099755;
        public static final int gdprColorBtnRipple = 2131099836;
        public static final int gdprColorSkipBtnPressed = 2131099837;
        public static final int gdprPrefsPageBgColor = 2131099838;
        public static final int gdprPrefsPageBgColorDark = 2131099839;
        public static final int gdprPrefsPageBgColorLight = 2131099840;
        public static final int gdprPrefsToolbarBg = 2131099841;
        public static final int gdprPrefsToolbarBgDark = 2131099842;
        public static final int gdprPrefsToolbarBgLight = 2131099843;
        public static final int gdprPrefsToolbarNaviTintColor = 2131099844;
        public static final int gdprPrefsToolbarNaviTintColorDark = 2131099845;
        public static final int gdprPrefsToolbarNaviTintColorLight = 2131099846;

        private color() {}
    }

    public static final class dimen {
        public static final int gdpr_analytics_prefs_toolbar_elevation = 2131165372;
        public static final int gdpr_button_font_size = 2131165373;
        public static final int gdpr_button_margin = 2131165374;
        public static final int gdpr_large_dialog_height = 2131165375;
        public static final int gdpr_large_dialog_width = 2131165376;
        public static final int gdpr_skip_button_font_size = 2131165377;

        private dimen() {}
    }

    public static final class drawable {
        public static final int gdpr_bt_radio_on_tv = 2131230995;
        public static final int gdpr_btn_accept_bg_radius_5dp = 2131230996;
        public static final int gdpr_skip_btn_bg = 2131230997;
        public static final int wizard_gdpr = 2131231563;

        private drawable() {}
    }

    public static final class id {
        public static final int barrier = 2131296430;
        public static final int btn_ok = 2131296461;
        public static final int container = 2131296531;
        public static final int description = 2131296583;
        public static final int gdpr_agree = 2131296728;
        public static final int gdpr_introview = 2131296729;
        public static final int gdpr_skip = 2131296730;
        public static final int intro_content = 2131296843;
        public static final int intro_title = 2131296852;
        public static final int toolbar = 2131297488;

        private id() {}
    }

    public static final class layout {
        public static final int dialog_gdpr_dialog_tv = 2131492939;
        public static final int dialog_gdpr_layout = 2131492940;
        public static final int dialog_gdpr_layout_for_tv = 2131492941;
        public static final int gdpr_prefs_activity_layout = 2131493055;

        private layout() {}
    }

    public static final class string {
        public static final int eula_url_china = 2131952332;
        public static final int eula_url_global = 2131952333;
        public static final int lib_gdpr_disable_effect_next_launch = 2131952600;
        public static final int lib_gdpr_eula_link = 2131952601;
        public static final int lib_gdpr_must_accept_to_use_app = 2131952602;
        public static final int lib_gdpr_privacy_link = 2131952603;
        public static final int lib_gdpr_tos_btn_accept = 2131952604;
        public static final int lib_gdpr_tos_btn_cn_udc_accept = 2131952605;
        public static final int lib_gdpr_tos_btn_not_agree_for_now = 2131952606;
        public static final int lib_gdpr_tos_btn_skip = 2131952607;
        public static final int lib_gdpr_tos_content = 2131952608;
        public static final int lib_gdpr_tos_content_cn = 2131952609;
        public static final int lib_gdpr_tos_link = 2131952610;
        public static final int lib_gdpr_tos_scroll_down_btn = 2131952611;
        public static final int lib_gdpr_tos_title = 2131952612;
        public static final int lib_gdpr_tv_tos_content = 2131952613;
        public static final int lib_gdpr_tv_tos_content_cn = 2131952614;
        public static final int lib_gdpr_udc_option_cn_desc = 2131952615;
        public static final int lib_gdpr_udc_option_desc = 2131952616;
        public static final int lib_gdpr_udc_option_title = 2131952617;
        public static final int lib_gdpr_udc_page_title = 2131952618;
        public static final int privacy_url_china = 2131953099;
        public static final int privacy_url_global = 2131953100;
        public static final int str_back = 2131953343;
        public static final int str_cancel = 2131953344;
        public static final int str_close = 2131953351;
        public static final int str_delete = 2131953353;
        public static final int str_done = 2131953355;
        public static final int str_no = 2131953383;
        public static final int str_no_items = 2131953384;
        public static final int str_ok = 2131953387;
        public static final int str_open_setting = 2131953389;
        public static final int str_remove = 2131953392;
        public static final int str_yes = 2131953401;

        private string() {}
    }

    public static final class style {
        public static final int Base_Button_GDPR_Agree = 2132017167;
        public static final int Base_GDPRPhoneTheme_DialogWhenLarge = 2132017180;
        public static final int Base_GDPRTabletTheme_DialogWhenLarge = 2132017181;
        public static final int Base_GDPRTheme_DialogWhenLarge = 2132017182;
        public static final int Base_GDPR_AnalyticsPrefs_Theme = 2132017171;
        public static final int Base_GDPR_AnalyticsPrefs_Theme_Dark = 2132017172;
        public static final int Base_GDPR_AnalyticsPrefs_Theme_Light = 2132017173;
        public static final int Base_GDPR_AnalyticsPrefs_ToolbarStyle = 2132017174;
        public static final int Base_GDPR_AnalyticsPrefs_ToolbarStyle_Dark = 2132017175;
        public static final int Base_GDPR_AnalyticsPrefs_ToolbarStyle_Light = 2132017176;
        public static final int Base_GDPR_TextAppearance_Content = 2132017177;
        public static final int Base_GDPR_TextAppearance_Link = 2132017178;
        public static final int Base_GDPR_TextAppearance_Title = 2132017179;
        public static final int Base_Theme_GDPR_AlertDialog_Udc = 2132017252;
        public static final int Base_Theme_GDPR_Dialog = 2132017253;
        public static final int Button_GDPR_Agree_Radius = 2132017442;
        public static final int Button_GDPR_Skip = 2132017443;
        public static final int GDPR_AlertDialog_ButtonStyle = 2132017475;
        public static final int GDPR_AnalyticsPrefs_Theme = 2132017476;
        public static final int GDPR_AnalyticsPrefs_Theme_Dark = 2132017477;
        public static final int GDPR_AnalyticsPrefs_Theme_Light = 2132017478;
        public static final int Internal_GDPR_AnalyticsPrefs_ToolbarNavigationButtonTheme = 2132017490;
        public static final int Internal_GDPR_AnalyticsPrefs_ToolbarStyle = 2132017491;
        public static final int Theme_GDPR_AlertDialog_Udc = 2132017838;
        public static final int Theme_GDPR_Dialog = 2132017839;

        private style() {}
    }

    public static final class xml {
        public static final int gdpr_prefs_analytics_setting = 2132149077;

        private xml() {}
    }
}
