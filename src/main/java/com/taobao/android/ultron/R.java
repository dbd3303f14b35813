package com.taobao.android.ultron;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int font = 2130969284;
    public static final int fontProviderAuthority = 2130969286;
    public static final int fontProviderCerts = 2130969287;
    public static final int fontProviderFetchStrategy = 2130969288;
    public static final int fontProviderFetchTimeout = 2130969289;
    public static final int fontProviderPackage = 2130969290;
    public static final int fontProviderQuery = 2130969291;
    public static final int fontStyle = 2130969293;
    public static final int fontWeight = 2130969295;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 2131034112;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 2131100391;
    public static final int notification_icon_bg_color = 2131100392;
    public static final int notification_material_background_media_default_color = 2131100393;
    public static final int primary_text_default_material_dark = 2131100418;
    public static final int ripple_material_light = 2131100462;
    public static final int secondary_text_default_material_dark = 2131100465;
    public static final int secondary_text_default_material_light = 2131100466;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 2131165395;
    public static final int compat_button_inset_vertical_material = 2131165396;
    public static final int compat_button_padding_horizontal_material = 2131165397;
    public static final int compat_button_padding_vertical_material = 2131165398;
    public static final int compat_control_corner_material = 2131165399;
    public static final int notification_action_icon_size = 2131166097;
    public static final int notification_action_text_size = 2131166098;
    public static final int notification_big_circle_margin = 2131166099;
    public static final int notification_content_margin_start = 2131166100;
    public static final int notification_large_icon_height = 2131166101;
    public static final int notification_large_icon_width = 2131166102;
    public static final int notification_main_column_padding_top = 2131166103;
    public static final int notification_media_narrow_margin = 2131166104;
    public static final int notification_right_icon_size = 2131166105;
    public static final int notification_right_side_padding_top = 2131166106;
    public static final int notification_small_icon_background_padding = 2131166107;
    public static final int notification_small_icon_size_as_large = 2131166108;
    public static final int notification_subtext_size = 2131166109;
    public static final int notification_top_pad = 2131166110;
    public static final int notification_top_pad_large_text = 2131166111;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 2131231330;
    public static final int notification_bg = 2131231331;
    public static final int notification_bg_low = 2131231332;
    public static final int notification_bg_low_normal = 2131231333;
    public static final int notification_bg_low_pressed = 2131231334;
    public static final int notification_bg_normal = 2131231335;
    public static final int notification_bg_normal_pressed = 2131231336;
    public static final int notification_icon_background = 2131231337;
    public static final int notification_template_icon_bg = 2131231338;
    public static final int notification_template_icon_low_bg = 2131231339;
    public static final int notification_tile_bg = 2131231340;
    public static final int notify_panel_notification_icon_bg = 2131231341;
  }

  public static final class id {
    private id() {}

    public static final int action0 = 2131361849;
    public static final int action_container = 2131361857;
    public static final int action_divider = 2131361859;
    public static final int action_image = 2131361860;
    public static final int action_text = 2131361866;
    public static final int actions = 2131361867;
    public static final int async = 2131361901;
    public static final int blocking = 2131361920;
    public static final int cancel_action = 2131361997;
    public static final int chronometer = 2131362023;
    public static final int end_padder = 2131362190;
    public static final int forever = 2131362275;
    public static final int icon = 2131362331;
    public static final int icon_group = 2131362334;
    public static final int info = 2131362350;
    public static final int italic = 2131362362;
    public static final int line1 = 2131362465;
    public static final int line3 = 2131362466;
    public static final int media_actions = 2131362552;
    public static final int normal = 2131362622;
    public static final int notification_background = 2131362623;
    public static final int notification_main_column = 2131362628;
    public static final int notification_main_column_container = 2131362629;
    public static final int right_icon = 2131362754;
    public static final int right_side = 2131362756;
    public static final int status_bar_latest_event_content = 2131362911;
    public static final int text = 2131362985;
    public static final int text2 = 2131362986;
    public static final int time = 2131363011;
    public static final int title = 2131363013;
  }

  public static final class integer {
    private integer() {}

    public static final int cancel_button_image_alpha = 2131427332;
    public static final int status_bar_notification_info_maxnum = 2131427360;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 2131558738;
    public static final int notification_action_tombstone = 2131558739;
    public static final int notification_media_action = 2131558740;
    public static final int notification_media_cancel_action = 2131558741;
    public static final int notification_template_big_media = 2131558742;
    public static final int notification_template_big_media_custom = 2131558743;
    public static final int notification_template_big_media_narrow = 2131558744;
    public static final int notification_template_big_media_narrow_custom = 2131558745;
    public static final int notification_template_custom_big = 2131558746;
    public static final int notification_template_icon_group = 2131558747;
    public static final int notification_template_lines_media = 2131558748;
    public static final int notification_template_media = 2131558749;
    public static final int notification_template_media_custom = 2131558750;
    public static final int notification_template_part_chronometer = 2131558751;
    public static final int notification_template_part_time = 2131558752;
  }

  public static final class string {
    private string() {}

    public static final int status_bar_notification_info_overflow = 2131886805;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 2131952132;
    public static final int TextAppearance_Compat_Notification_Info = 2131952133;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131952134;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131952135;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131952136;
    public static final int TextAppearance_Compat_Notification_Media = 2131952137;
    public static final int TextAppearance_Compat_Notification_Time = 2131952138;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131952139;
    public static final int TextAppearance_Compat_Notification_Title = 2131952140;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131952141;
    public static final int Widget_Compat_NotificationActionContainer = 2131952390;
    public static final int Widget_Compat_NotificationActionText = 2131952391;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily = { 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292 };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int FontFamily_fontProviderSystemFontFamily = 6;
    public static final int[] FontFamilyFont = {
        android.R.attr.font,
        android.R.attr.fontWeight,
        android.R.attr.fontStyle,
        android.R.attr.ttcIndex,
        android.R.attr.fontVariationSettings,
        2130969284,
        2130969293,
        2130969294,
        2130969295,
        2130970174
    };
  }
}
