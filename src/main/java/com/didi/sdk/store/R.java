package com.didi.sdk.store;

public final class R {
  public static final class attr {
    public static final int font=2130903186;
    public static final int fontProviderAuthority=2130903188;
    public static final int fontProviderCerts=2130903189;
    public static final int fontProviderFetchStrategy=2130903190;
    public static final int fontProviderFetchTimeout=2130903191;
    public static final int fontProviderPackage=2130903192;
    public static final int fontProviderQuery=2130903193;
    public static final int fontStyle=2130903194;
    public static final int fontWeight=2130903196;
  }
  public static final class bool {
    public static final int abc_action_bar_embed_tabs=2130968576;
  }
  public static final class color {
    public static final int notification_action_color_filter=2131034397;
    public static final int notification_icon_bg_color=2131034398;
    public static final int notification_material_background_media_default_color=2131034399;
    public static final int primary_text_default_material_dark=2131034488;
    public static final int ripple_material_light=2131034511;
    public static final int secondary_text_default_material_dark=2131034512;
    public static final int secondary_text_default_material_light=2131034513;
  }
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material=2131099812;
    public static final int compat_button_inset_vertical_material=2131099813;
    public static final int compat_button_padding_horizontal_material=2131099814;
    public static final int compat_button_padding_vertical_material=2131099815;
    public static final int compat_control_corner_material=2131099816;
    public static final int notification_action_icon_size=2131100374;
    public static final int notification_action_text_size=2131100375;
    public static final int notification_big_circle_margin=2131100376;
    public static final int notification_content_margin_start=2131100377;
    public static final int notification_large_icon_height=2131100378;
    public static final int notification_large_icon_width=2131100379;
    public static final int notification_main_column_padding_top=2131100380;
    public static final int notification_media_narrow_margin=2131100381;
    public static final int notification_right_icon_size=2131100382;
    public static final int notification_right_side_padding_top=2131100383;
    public static final int notification_small_icon_background_padding=2131100384;
    public static final int notification_small_icon_size_as_large=2131100385;
    public static final int notification_subtext_size=2131100386;
    public static final int notification_top_pad=2131100387;
    public static final int notification_top_pad_large_text=2131100388;
  }
  public static final class drawable {
    public static final int notification_action_background=2131165810;
    public static final int notification_bg=2131165811;
    public static final int notification_bg_low=2131165812;
    public static final int notification_bg_low_normal=2131165813;
    public static final int notification_bg_low_pressed=2131165814;
    public static final int notification_bg_normal=2131165815;
    public static final int notification_bg_normal_pressed=2131165816;
    public static final int notification_icon_background=2131165817;
    public static final int notification_template_icon_bg=2131165818;
    public static final int notification_template_icon_low_bg=2131165819;
    public static final int notification_tile_bg=2131165820;
    public static final int notify_panel_notification_icon_bg=2131165821;
  }
  public static final class id {
    public static final int action0=2131230761;
    public static final int action_container=2131230771;
    public static final int action_divider=2131230773;
    public static final int action_image=2131230774;
    public static final int action_text=2131230780;
    public static final int actions=2131230781;
    public static final int async=2131230801;
    public static final int blocking=2131230811;
    public static final int cancel_action=2131230880;
    public static final int chronometer=2131230900;
    public static final int end_padder=2131230997;
    public static final int forever=2131231042;
    public static final int icon=2131231077;
    public static final int icon_group=2131231078;
    public static final int info=2131231232;
    public static final int italic=2131231236;
    public static final int line1=2131231316;
    public static final int line3=2131231317;
    public static final int media_actions=2131231401;
    public static final int normal=2131231430;
    public static final int notification_background=2131231431;
    public static final int notification_main_column=2131231432;
    public static final int notification_main_column_container=2131231433;
    public static final int right_icon=2131231587;
    public static final int right_side=2131231588;
    public static final int status_bar_latest_event_content=2131231695;
    public static final int text=2131231737;
    public static final int text2=2131231738;
    public static final int time=2131231761;
    public static final int title=2131231770;
  }
  public static final class integer {
    public static final int cancel_button_image_alpha=2131296258;
    public static final int status_bar_notification_info_maxnum=2131296271;
  }
  public static final class layout {
    public static final int notification_action=2131362054;
    public static final int notification_action_tombstone=2131362055;
    public static final int notification_media_action=2131362056;
    public static final int notification_media_cancel_action=2131362057;
    public static final int notification_template_big_media=2131362058;
    public static final int notification_template_big_media_custom=2131362059;
    public static final int notification_template_big_media_narrow=2131362060;
    public static final int notification_template_big_media_narrow_custom=2131362061;
    public static final int notification_template_custom_big=2131362062;
    public static final int notification_template_icon_group=2131362063;
    public static final int notification_template_lines_media=2131362064;
    public static final int notification_template_media=2131362065;
    public static final int notification_template_media_custom=2131362066;
    public static final int notification_template_part_chronometer=2131362067;
    public static final int notification_template_part_time=2131362068;
  }
  public static final class string {
    public static final int status_bar_notification_info_overflow=2131559387;
  }
  public static final class style {
    public static final int TextAppearance_Compat_Notification=2131624218;
    public static final int TextAppearance_Compat_Notification_Info=2131624219;
    public static final int TextAppearance_Compat_Notification_Info_Media=2131624220;
    public static final int TextAppearance_Compat_Notification_Line2=2131624221;
    public static final int TextAppearance_Compat_Notification_Line2_Media=2131624222;
    public static final int TextAppearance_Compat_Notification_Media=2131624223;
    public static final int TextAppearance_Compat_Notification_Time=2131624224;
    public static final int TextAppearance_Compat_Notification_Time_Media=2131624225;
    public static final int TextAppearance_Compat_Notification_Title=2131624226;
    public static final int TextAppearance_Compat_Notification_Title_Media=2131624227;
    public static final int Widget_Compat_NotificationActionContainer=2131624338;
    public static final int Widget_Compat_NotificationActionText=2131624339;
  }
  public static final class styleable {
    public static final int[] FontFamily={
      2130903188, 2130903189, 2130903190, 2130903191, 
      2130903192, 2130903193
    };
    public static final int[] FontFamilyFont={
      16844082, 16844083, 16844095, 16844143, 
      16844144, 2130903186, 2130903194, 2130903195, 
      2130903196, 2130903495
    };
    public static final int FontFamilyFont_android_font=0;
    public static final int FontFamilyFont_android_fontStyle=2;
    public static final int FontFamilyFont_android_fontVariationSettings=4;
    public static final int FontFamilyFont_android_fontWeight=1;
    public static final int FontFamilyFont_android_ttcIndex=3;
    public static final int FontFamilyFont_font=5;
    public static final int FontFamilyFont_fontStyle=6;
    public static final int FontFamilyFont_fontVariationSettings=7;
    public static final int FontFamilyFont_fontWeight=8;
    public static final int FontFamilyFont_ttcIndex=9;
    public static final int FontFamily_fontProviderAuthority=0;
    public static final int FontFamily_fontProviderCerts=1;
    public static final int FontFamily_fontProviderFetchStrategy=2;
    public static final int FontFamily_fontProviderFetchTimeout=3;
    public static final int FontFamily_fontProviderPackage=4;
    public static final int FontFamily_fontProviderQuery=5;
  }
}
