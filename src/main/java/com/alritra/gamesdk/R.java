package com.alritra.gamesdk;

public final class R {
  private R() {}

  public static final class attr {
    public static final int font = 0x7f010020;
    public static final int fontProviderAuthority = 0x7f010021;
    public static final int fontProviderCerts = 0x7f010022;
    public static final int fontProviderFetchStrategy = 0x7f010023;
    public static final int fontProviderFetchTimeout = 0x7f010024;
    public static final int fontProviderPackage = 0x7f010025;
    public static final int fontProviderQuery = 0x7f010026;
    public static final int fontStyle = 0x7f010027;
    public static final int fontWeight = 0x7f010029;

    private attr() {}
  }

  public static final class styleable {
    public static final int[] FontFamily = { 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026 };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = { 0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f010020, 0x7f010027, 0x7f010028, 0x7f010029,
        0x7f01004e };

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

    private styleable() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f09001b;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f09001c;

    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f09001d;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f09001e;

    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f09001f;

    public static final int TextAppearance_Compat_Notification_Media = 0x7f090020;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f090021;

    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f090022;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f090023;

    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f090024;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f090028;

    public static final int Widget_Compat_NotificationActionText = 0x7f090029;

    private style() {}
  }

  public static final class string {
    public static final int LoginSDK = 0x7f080002;

    public static final int PaySDKs = 0x7f080006;

    public static final int allSdks = 0x7f080008;

    public static final int app_name = 0x7f080009;

    public static final int bind_account = 0x7f08000a;

    public static final int buildNumber = 0x7f08000b;

    public static final int buildType = 0x7f08000c;

    public static final int client_default = 0x7f08000d;

    public static final int defaultSDKs = 0x7f080020;

    public static final int exchange_failed = 0x7f080022;

    public static final int exchange_success = 0x7f080023;

    public static final int facebook_app_id = 0x7f080044;

    public static final int fb_login_protocol_scheme = 0x7f080045;

    public static final int get_identity_failed = 0x7f08004a;

    public static final int hall_version = 0x7f08004f;

    public static final int id_cannot_null = 0x7f080050;

    public static final int id_not_match = 0x7f080051;

    public static final int image_press_error = 0x7f080052;

    public static final int login_cancel = 0x7f080053;

    public static final int login_failed = 0x7f080054;

    public static final int login_status_not_match = 0x7f080055;

    public static final int login_type_ = 0x7f080056;

    public static final int main_channel_default = 0x7f080057;

    public static final int need_login = 0x7f080059;

    public static final int no_available_account = 0x7f08005a;

    public static final int no_available_token = 0x7f08005b;

    public static final int no_default = 0x7f08005c;

    public static final int no_network = 0x7f08005d;

    public static final int no_pay_type = 0x7f08005e;

    public static final int no_server = 0x7f08005f;

    public static final int no_share_type = 0x7f080060;

    public static final int no_user_id = 0x7f080061;

    public static final int order_failed = 0x7f080062;

    public static final int parameter_error = 0x7f080064;

    public static final int pay_cancel = 0x7f080065;

    public static final int pay_error = 0x7f080066;

    public static final int pay_failed = 0x7f080067;

    public static final int pay_success = 0x7f080068;

    public static final int paychannel_default = 0x7f080069;

    public static final int pkgName = 0x7f08006a;

    public static final int platform = 0x7f08006b;

    public static final int set_avatar = 0x7f080074;

    public static final int set_user_info = 0x7f080075;

    public static final int share_failed = 0x7f080076;

    public static final int share_success = 0x7f080077;

    public static final int special_default = 0x7f080078;

    public static final int status_bar_notification_info_overflow = 0x7f080079;

    public static final int subGameName = 0x7f08007a;

    public static final int sub_channel_default = 0x7f08007b;

    public static final int switch_account = 0x7f08007c;

    public static final int switch_failed = 0x7f08007d;

    public static final int alritra_pay_properties = 0x7f08007e;

    public static final int alritra_third_properties = 0x7f08007f;

    public static final int ty_appId = 0x7f080080;

    public static final int ty_appKey = 0x7f080081;

    public static final int ty_clientId = 0x7f080082;

    public static final int ty_cloudId = 0x7f080083;

    public static final int ty_gameId = 0x7f080084;

    public static final int ty_sdk_version = 0x7f080085;

    public static final int ty_server_url = 0x7f080086;

    public static final int versionCode = 0x7f080087;

    public static final int versionName = 0x7f080088;

    private string() {}
  }

  public static final class layout {
    public static final int notification_action = 0x7f07000e;

    public static final int notification_action_tombstone = 0x7f07000f;

    public static final int notification_media_action = 0x7f070010;

    public static final int notification_media_cancel_action = 0x7f070011;

    public static final int notification_template_big_media = 0x7f070012;

    public static final int notification_template_big_media_custom = 0x7f070013;

    public static final int notification_template_big_media_narrow = 0x7f070014;

    public static final int notification_template_big_media_narrow_custom = 0x7f070015;

    public static final int notification_template_custom_big = 0x7f070016;

    public static final int notification_template_icon_group = 0x7f070017;

    public static final int notification_template_lines_media = 0x7f070018;

    public static final int notification_template_media = 0x7f070019;

    public static final int notification_template_media_custom = 0x7f07001a;

    public static final int notification_template_part_chronometer = 0x7f07001b;

    public static final int notification_template_part_time = 0x7f07001c;

    private layout() {}
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 0x7f060000;

    public static final int status_bar_notification_info_maxnum = 0x7f060002;

    private integer() {}
  }

  public static final class id {
    public static final int action0 = 0x7f050000;

    public static final int action_container = 0x7f050001;

    public static final int action_divider = 0x7f050002;

    public static final int action_image = 0x7f050003;

    public static final int action_text = 0x7f050004;

    public static final int actions = 0x7f050005;

    public static final int async = 0x7f05000a;

    public static final int blocking = 0x7f05000c;

    public static final int cancel_action = 0x7f05000e;

    public static final int chronometer = 0x7f050012;

    public static final int end_padder = 0x7f050017;

    public static final int forever = 0x7f050033;

    public static final int icon = 0x7f050038;

    public static final int icon_group = 0x7f050039;

    public static final int info = 0x7f05003b;

    public static final int italic = 0x7f05003c;

    public static final int line1 = 0x7f050040;

    public static final int line3 = 0x7f050041;

    public static final int media_actions = 0x7f050044;

    public static final int normal = 0x7f050048;

    public static final int notification_background = 0x7f050049;

    public static final int notification_main_column = 0x7f05004a;

    public static final int notification_main_column_container = 0x7f05004b;

    public static final int right_icon = 0x7f05004e;

    public static final int right_side = 0x7f05004f;

    public static final int status_bar_latest_event_content = 0x7f050053;

    public static final int text = 0x7f050058;

    public static final int text2 = 0x7f050059;

    public static final int time = 0x7f05005b;

    public static final int title = 0x7f05005c;

    private id() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f030006;

    public static final int compat_button_inset_vertical_material = 0x7f030007;

    public static final int compat_button_padding_horizontal_material = 0x7f030008;

    public static final int compat_button_padding_vertical_material = 0x7f030009;

    public static final int compat_control_corner_material = 0x7f03000a;

    public static final int notification_action_icon_size = 0x7f030015;

    public static final int notification_action_text_size = 0x7f030016;

    public static final int notification_big_circle_margin = 0x7f030017;

    public static final int notification_content_margin_start = 0x7f030018;

    public static final int notification_large_icon_height = 0x7f030019;

    public static final int notification_large_icon_width = 0x7f03001a;

    public static final int notification_main_column_padding_top = 0x7f03001b;

    public static final int notification_media_narrow_margin = 0x7f03001c;

    public static final int notification_right_icon_size = 0x7f03001d;

    public static final int notification_right_side_padding_top = 0x7f03001e;

    public static final int notification_small_icon_background_padding = 0x7f03001f;

    public static final int notification_small_icon_size_as_large = 0x7f030020;

    public static final int notification_subtext_size = 0x7f030021;

    public static final int notification_top_pad = 0x7f030022;

    public static final int notification_top_pad_large_text = 0x7f030023;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f04003c;

    public static final int notification_bg = 0x7f04003d;

    public static final int notification_bg_low = 0x7f04003e;

    public static final int notification_bg_low_normal = 0x7f04003f;

    public static final int notification_bg_low_pressed = 0x7f040040;

    public static final int notification_bg_normal = 0x7f040041;

    public static final int notification_bg_normal_pressed = 0x7f040042;

    public static final int notification_icon_background = 0x7f040043;

    public static final int notification_template_icon_bg = 0x7f040044;

    public static final int notification_template_icon_low_bg = 0x7f040045;

    public static final int notification_tile_bg = 0x7f040046;

    public static final int notify_panel_notification_icon_bg = 0x7f040047;

    private drawable() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f020016;

    public static final int notification_icon_bg_color = 0x7f020017;

    public static final int notification_material_background_media_default_color = 0x7f020018;

    public static final int primary_text_default_material_dark = 0x7f020019;

    public static final int ripple_material_light = 0x7f02001a;

    public static final int secondary_text_default_material_dark = 0x7f02001b;

    public static final int secondary_text_default_material_light = 0x7f02001c;

    private color() {}
  }
}
