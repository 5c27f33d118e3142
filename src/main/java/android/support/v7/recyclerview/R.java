package android.support.v7.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int coordinatorLayoutStyle = 2130968735;

    public static final int fastScrollEnabled = 2130968800;

    public static final int fastScrollHorizontalThumbDrawable = 2130968801;

    public static final int fastScrollHorizontalTrackDrawable = 2130968802;

    public static final int fastScrollVerticalThumbDrawable = 2130968803;

    public static final int fastScrollVerticalTrackDrawable = 2130968804;

    public static final int font = 2130968808;

    public static final int fontProviderAuthority = 2130968810;

    public static final int fontProviderCerts = 2130968811;

    public static final int fontProviderFetchStrategy = 2130968812;

    public static final int fontProviderFetchTimeout = 2130968813;

    public static final int fontProviderPackage = 2130968814;

    public static final int fontProviderQuery = 2130968815;

    public static final int fontStyle = 2130968816;

    public static final int fontWeight = 2130968817;

    public static final int keylines = 2130968862;

    public static final int layoutManager = 2130968864;

    public static final int layout_anchor = 2130968866;

    public static final int layout_anchorGravity = 2130968867;

    public static final int layout_behavior = 2130968868;

    public static final int layout_dodgeInsetEdges = 2130968912;

    public static final int layout_insetEdge = 2130968926;

    public static final int layout_keyline = 2130968927;

    public static final int reverseLayout = 2130969040;

    public static final int spanCount = 2130969089;

    public static final int stackFromEnd = 2130969095;

    public static final int statusBarBackground = 2130969099;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 2131100550;

    public static final int notification_icon_bg_color = 2131100551;

    public static final int ripple_material_light = 2131100579;

    public static final int secondary_text_default_material_light = 2131100596;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 2131165453;

    public static final int compat_button_inset_vertical_material = 2131165454;

    public static final int compat_button_padding_horizontal_material = 2131165455;

    public static final int compat_button_padding_vertical_material = 2131165456;

    public static final int compat_control_corner_material = 2131165457;

    public static final int fastscroll_default_thickness = 2131165524;

    public static final int fastscroll_margin = 2131165525;

    public static final int fastscroll_minimum_range = 2131165526;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165575;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165576;

    public static final int item_touch_helper_swipe_escape_velocity = 2131165577;

    public static final int notification_action_icon_size = 2131165664;

    public static final int notification_action_text_size = 2131165665;

    public static final int notification_big_circle_margin = 2131165666;

    public static final int notification_content_margin_start = 2131165669;

    public static final int notification_large_icon_height = 2131165670;

    public static final int notification_large_icon_width = 2131165671;

    public static final int notification_main_column_padding_top = 2131165672;

    public static final int notification_media_narrow_margin = 2131165673;

    public static final int notification_right_icon_size = 2131165674;

    public static final int notification_right_side_padding_top = 2131165675;

    public static final int notification_small_icon_background_padding = 2131165676;

    public static final int notification_small_icon_size_as_large = 2131165677;

    public static final int notification_subtext_size = 2131165678;

    public static final int notification_top_pad = 2131165679;

    public static final int notification_top_pad_large_text = 2131165680;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 2131233169;

    public static final int notification_bg = 2131233170;

    public static final int notification_bg_low = 2131233171;

    public static final int notification_bg_low_normal = 2131233172;

    public static final int notification_bg_low_pressed = 2131233173;

    public static final int notification_bg_normal = 2131233174;

    public static final int notification_bg_normal_pressed = 2131233175;

    public static final int notification_icon_background = 2131233176;

    public static final int notification_template_icon_bg = 2131233177;

    public static final int notification_template_icon_low_bg = 2131233178;

    public static final int notification_tile_bg = 2131233179;

    public static final int notify_panel_notification_icon_bg = 2131233180;
  }

  public static final class id {
    private id() {}

    public static final int action_container = 2131296306;

    public static final int action_divider = 2131296309;

    public static final int action_image = 2131296314;

    public static final int action_text = 2131296325;

    public static final int actions = 2131296326;

    public static final int async = 2131296410;

    public static final int blocking = 2131296501;

    public static final int bottom = 2131296507;

    public static final int chronometer = 2131296846;

    public static final int end = 2131297296;

    public static final int forever = 2131297535;

    public static final int icon = 2131297682;

    public static final int icon_group = 2131297686;

    public static final int info = 2131297735;

    public static final int italic = 2131297750;

    public static final int item_touch_helper_previous_elevation = 2131297774;

    public static final int left = 2131297931;

    public static final int line1 = 2131297942;

    public static final int line3 = 2131297943;

    public static final int none = 2131298341;

    public static final int normal = 2131298342;

    public static final int notification_background = 2131298377;

    public static final int notification_main_column = 2131298378;

    public static final int notification_main_column_container = 2131298379;

    public static final int right = 2131298779;

    public static final int right_icon = 2131298781;

    public static final int right_side = 2131298782;

    public static final int start = 2131298978;

    public static final int tag_transition_group = 2131299021;

    public static final int text = 2131299033;

    public static final int text2 = 2131299034;

    public static final int time = 2131299090;

    public static final int title = 2131299212;

    public static final int top = 2131299262;
  }

  public static final class integer {
    private integer() {}

    public static final int status_bar_notification_info_maxnum = 2131361830;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 2131427885;

    public static final int notification_action_tombstone = 2131427886;

    public static final int notification_template_custom_big = 2131427896;

    public static final int notification_template_icon_group = 2131427897;

    public static final int notification_template_part_chronometer = 2131427901;

    public static final int notification_template_part_time = 2131427902;
  }

  public static final class string {
    private string() {}

    public static final int status_bar_notification_info_overflow = 2131624573;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 2131689822;

    public static final int TextAppearance_Compat_Notification_Info = 2131689823;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131689825;

    public static final int TextAppearance_Compat_Notification_Time = 2131689828;

    public static final int TextAppearance_Compat_Notification_Title = 2131689830;

    public static final int Widget_Compat_NotificationActionContainer = 2131689955;

    public static final int Widget_Compat_NotificationActionText = 2131689956;

    public static final int Widget_Support_CoordinatorLayout = 2131689976;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] CoordinatorLayout = { 2130968862, 2130969099 };

    public static final int CoordinatorLayout_keylines = 0;

    public static final int CoordinatorLayout_statusBarBackground = 1;

    public static final int[] CoordinatorLayout_Layout = { 16842931, 2130968866, 2130968867, 2130968868, 2130968912, 2130968926, 2130968927 };

    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

    public static final int CoordinatorLayout_Layout_layout_anchor = 1;

    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

    public static final int CoordinatorLayout_Layout_layout_behavior = 3;

    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

    public static final int CoordinatorLayout_Layout_layout_keyline = 6;

    public static final int[] FontFamily = { 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815 };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130968808, 2130968816, 2130968817 };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_font = 3;

    public static final int FontFamilyFont_fontStyle = 4;

    public static final int FontFamilyFont_fontWeight = 5;

    public static final int[] RecyclerView = { 16842948, 16842993, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968864, 2130969040, 2130969089, 2130969095 };

    public static final int RecyclerView_android_descendantFocusability = 1;

    public static final int RecyclerView_android_orientation = 0;

    public static final int RecyclerView_fastScrollEnabled = 2;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;

    public static final int RecyclerView_layoutManager = 7;

    public static final int RecyclerView_reverseLayout = 8;

    public static final int RecyclerView_spanCount = 9;

    public static final int RecyclerView_stackFromEnd = 10;
  }
}
