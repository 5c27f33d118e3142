package androidx.core.kotlin;

public final class R {

    public static final class attr {
        public static final int font = 2130968817;
        public static final int fontProviderAuthority = 2130968819;
        public static final int fontProviderCerts = 2130968820;
        public static final int fontProviderFetchStrategy = 2130968821;
        public static final int fontProviderFetchTimeout = 2130968822;
        public static final int fontProviderPackage = 2130968823;
        public static final int fontProviderQuery = 2130968824;
        public static final int fontStyle = 2130968825;
        public static final int fontWeight = 2130968826;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100560;
        public static final int notification_icon_bg_color = 2131100561;
        public static final int ripple_material_light = 2131100589;
        public static final int secondary_text_default_material_light = 2131100606;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165453;
        public static final int compat_button_inset_vertical_material = 2131165454;
        public static final int compat_button_padding_horizontal_material = 2131165455;
        public static final int compat_button_padding_vertical_material = 2131165456;
        public static final int compat_control_corner_material = 2131165457;
        public static final int notification_action_icon_size = 2131165666;
        public static final int notification_action_text_size = 2131165667;
        public static final int notification_big_circle_margin = 2131165668;
        public static final int notification_content_margin_start = 2131165671;
        public static final int notification_large_icon_height = 2131165672;
        public static final int notification_large_icon_width = 2131165673;
        public static final int notification_main_column_padding_top = 2131165674;
        public static final int notification_media_narrow_margin = 2131165675;
        public static final int notification_right_icon_size = 2131165676;
        public static final int notification_right_side_padding_top = 2131165677;
        public static final int notification_small_icon_background_padding = 2131165678;
        public static final int notification_small_icon_size_as_large = 2131165679;
        public static final int notification_subtext_size = 2131165680;
        public static final int notification_top_pad = 2131165681;
        public static final int notification_top_pad_large_text = 2131165682;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131233369;
        public static final int notification_bg = 2131233370;
        public static final int notification_bg_low = 2131233371;
        public static final int notification_bg_low_normal = 2131233372;
        public static final int notification_bg_low_pressed = 2131233373;
        public static final int notification_bg_normal = 2131233374;
        public static final int notification_bg_normal_pressed = 2131233375;
        public static final int notification_icon_background = 2131233376;
        public static final int notification_template_icon_bg = 2131233377;
        public static final int notification_template_icon_low_bg = 2131233378;
        public static final int notification_tile_bg = 2131233379;
        public static final int notify_panel_notification_icon_bg = 2131233380;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361837;
        public static final int action_divider = 2131361840;
        public static final int action_image = 2131361844;
        public static final int action_text = 2131361856;
        public static final int actions = 2131361857;
        public static final int async = 2131361933;
        public static final int blocking = 2131362012;
        public static final int chronometer = 2131362312;
        public static final int forever = 2131363143;
        public static final int icon = 2131363369;
        public static final int icon_group = 2131363373;
        public static final int info = 2131363427;
        public static final int italic = 2131363441;
        public static final int line1 = 2131363605;
        public static final int line3 = 2131363606;
        public static final int normal = 2131364021;
        public static final int notification_background = 2131364057;
        public static final int notification_main_column = 2131364058;
        public static final int notification_main_column_container = 2131364059;
        public static final int right_icon = 2131364419;
        public static final int right_side = 2131364420;
        public static final int tag_transition_group = 2131364823;
        public static final int text = 2131364834;
        public static final int text2 = 2131364835;
        public static final int time = 2131364889;
        public static final int title = 2131365010;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427366;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493447;
        public static final int notification_action_tombstone = 2131493448;
        public static final int notification_template_custom_big = 2131493458;
        public static final int notification_template_icon_group = 2131493459;
        public static final int notification_template_part_chronometer = 2131493463;
        public static final int notification_template_part_time = 2131493464;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755777;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820903;
        public static final int TextAppearance_Compat_Notification_Info = 2131820904;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820906;
        public static final int TextAppearance_Compat_Notification_Time = 2131820909;
        public static final int TextAppearance_Compat_Notification_Title = 2131820911;
        public static final int Widget_Compat_NotificationActionContainer = 2131821036;
        public static final int Widget_Compat_NotificationActionText = 2131821037;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968817, 2130968825, 2130968826};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }

    private R() {
    }
}
