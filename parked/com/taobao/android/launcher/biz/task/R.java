package com.taobao.android.launcher.biz.task;

public final class R {
  private R() {}

  public static final class attr {
    public static final int font = 0x7f0402c4;
    public static final int fontProviderAuthority = 0x7f0402c6;
    public static final int fontProviderCerts = 0x7f0402c7;
    public static final int fontProviderFetchStrategy = 0x7f0402c8;
    public static final int fontProviderFetchTimeout = 0x7f0402c9;
    public static final int fontProviderPackage = 0x7f0402ca;
    public static final int fontProviderQuery = 0x7f0402cb;
    public static final int fontStyle = 0x7f0402cd;
    public static final int fontWeight = 0x7f0402cf;

    private attr() {}
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int enable_system_alarm_service_default = 0x7f050005;
    public static final int enable_system_job_service_default = 0x7f050007;
    public static final int workmanager_test_configuration = 0x7f05000e;

    private bool() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f0602e7;
    public static final int notification_icon_bg_color = 0x7f0602e8;
    public static final int ripple_material_light = 0x7f06032e;
    public static final int secondary_text_default_material_light = 0x7f060332;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f0700d3;
    public static final int compat_button_inset_vertical_material = 0x7f0700d4;
    public static final int compat_button_padding_horizontal_material = 0x7f0700d5;
    public static final int compat_button_padding_vertical_material = 0x7f0700d6;
    public static final int compat_control_corner_material = 0x7f0700d7;
    public static final int notification_action_icon_size = 0x7f070391;
    public static final int notification_action_text_size = 0x7f070392;
    public static final int notification_big_circle_margin = 0x7f070393;
    public static final int notification_content_margin_start = 0x7f070394;
    public static final int notification_large_icon_height = 0x7f070395;
    public static final int notification_large_icon_width = 0x7f070396;
    public static final int notification_main_column_padding_top = 0x7f070397;
    public static final int notification_media_narrow_margin = 0x7f070398;
    public static final int notification_right_icon_size = 0x7f070399;
    public static final int notification_right_side_padding_top = 0x7f07039a;
    public static final int notification_small_icon_background_padding = 0x7f07039b;
    public static final int notification_small_icon_size_as_large = 0x7f07039c;
    public static final int notification_subtext_size = 0x7f07039d;
    public static final int notification_top_pad = 0x7f07039e;
    public static final int notification_top_pad_large_text = 0x7f07039f;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f080262;
    public static final int notification_bg = 0x7f080263;
    public static final int notification_bg_low = 0x7f080264;
    public static final int notification_bg_low_normal = 0x7f080265;
    public static final int notification_bg_low_pressed = 0x7f080266;
    public static final int notification_bg_normal = 0x7f080267;
    public static final int notification_bg_normal_pressed = 0x7f080268;
    public static final int notification_icon_background = 0x7f080269;
    public static final int notification_template_icon_bg = 0x7f08026a;
    public static final int notification_template_icon_low_bg = 0x7f08026b;
    public static final int notification_tile_bg = 0x7f08026c;
    public static final int notify_panel_notification_icon_bg = 0x7f08026d;

    private drawable() {}
  }

  public static final class id {
    public static final int action_container = 0x7f0a0041;
    public static final int action_divider = 0x7f0a0043;
    public static final int action_image = 0x7f0a0044;
    public static final int action_text = 0x7f0a004a;
    public static final int actions = 0x7f0a004b;
    public static final int async = 0x7f0a006d;
    public static final int blocking = 0x7f0a0080;
    public static final int chronometer = 0x7f0a00e7;
    public static final int forever = 0x7f0a01e3;
    public static final int icon = 0x7f0a021b;
    public static final int icon_group = 0x7f0a021e;
    public static final int info = 0x7f0a022e;
    public static final int italic = 0x7f0a023a;
    public static final int line1 = 0x7f0a02a1;
    public static final int line3 = 0x7f0a02a2;
    public static final int normal = 0x7f0a033e;
    public static final int notification_background = 0x7f0a033f;
    public static final int notification_main_column = 0x7f0a0344;
    public static final int notification_main_column_container = 0x7f0a0345;
    public static final int right_icon = 0x7f0a03c2;
    public static final int right_side = 0x7f0a03c4;
    public static final int text = 0x7f0a04a9;
    public static final int text2 = 0x7f0a04aa;
    public static final int time = 0x7f0a04c3;
    public static final int title = 0x7f0a04c5;

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0b0020;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 0x7f0d0152;
    public static final int notification_action_tombstone = 0x7f0d0153;
    public static final int notification_template_custom_big = 0x7f0d015a;
    public static final int notification_template_icon_group = 0x7f0d015b;
    public static final int notification_template_part_chronometer = 0x7f0d015f;
    public static final int notification_template_part_time = 0x7f0d0160;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 0x7f1200c6;
    public static final int status_bar_notification_info_overflow = 0x7f1202d5;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f130204;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f130205;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f130207;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f13020a;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f13020c;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f130306;
    public static final int Widget_Compat_NotificationActionText = 0x7f130307;

    private style() {}
  }

  public static final class styleable {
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
    public static final int[] FontFamily = {0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402ca, 0x7f0402cb,
        0x7f0402cc};
    public static final int[] FontFamilyFont = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0402c4,
        0x7f0402cd, 0x7f0402ce, 0x7f0402cf, 0x7f04063e};

    private styleable() {}
  }
}
