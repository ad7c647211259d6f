package com.didichuxing.omega.nc;

public final class R {
    public static final class attr {
        public static final int font = 0x7f030092;
        public static final int fontProviderAuthority = 0x7f030094;
        public static final int fontProviderCerts = 0x7f030095;
        public static final int fontProviderFetchStrategy = 0x7f030096;
        public static final int fontProviderFetchTimeout = 0x7f030097;
        public static final int fontProviderPackage = 0x7f030098;
        public static final int fontProviderQuery = 0x7f030099;
        public static final int fontStyle = 0x7f03009a;
        public static final int fontWeight = 0x7f03009c;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;
    }
    public static final class color {
        public static final int notification_action_color_filter = 0x7f05011d;
        public static final int notification_icon_bg_color = 0x7f05011e;
        public static final int notification_material_background_media_default_color = 0x7f05011f;
        public static final int primary_text_default_material_dark = 0x7f050178;
        public static final int ripple_material_light = 0x7f05018f;
        public static final int secondary_text_default_material_dark = 0x7f050190;
        public static final int secondary_text_default_material_light = 0x7f050191;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f0600a4;
        public static final int compat_button_inset_vertical_material = 0x7f0600a5;
        public static final int compat_button_padding_horizontal_material = 0x7f0600a6;
        public static final int compat_button_padding_vertical_material = 0x7f0600a7;
        public static final int compat_control_corner_material = 0x7f0600a8;
        public static final int notification_action_icon_size = 0x7f0602d6;
        public static final int notification_action_text_size = 0x7f0602d7;
        public static final int notification_big_circle_margin = 0x7f0602d8;
        public static final int notification_content_margin_start = 0x7f0602d9;
        public static final int notification_large_icon_height = 0x7f0602da;
        public static final int notification_large_icon_width = 0x7f0602db;
        public static final int notification_main_column_padding_top = 0x7f0602dc;
        public static final int notification_media_narrow_margin = 0x7f0602dd;
        public static final int notification_right_icon_size = 0x7f0602de;
        public static final int notification_right_side_padding_top = 0x7f0602df;
        public static final int notification_small_icon_background_padding = 0x7f0602e0;
        public static final int notification_small_icon_size_as_large = 0x7f0602e1;
        public static final int notification_subtext_size = 0x7f0602e2;
        public static final int notification_top_pad = 0x7f0602e3;
        public static final int notification_top_pad_large_text = 0x7f0602e4;
    }
    public static final class drawable {
        public static final int notification_action_background = 0x7f070272;
        public static final int notification_bg = 0x7f070273;
        public static final int notification_bg_low = 0x7f070274;
        public static final int notification_bg_low_normal = 0x7f070275;
        public static final int notification_bg_low_pressed = 0x7f070276;
        public static final int notification_bg_normal = 0x7f070277;
        public static final int notification_bg_normal_pressed = 0x7f070278;
        public static final int notification_icon_background = 0x7f070279;
        public static final int notification_template_icon_bg = 0x7f07027a;
        public static final int notification_template_icon_low_bg = 0x7f07027b;
        public static final int notification_tile_bg = 0x7f07027c;
        public static final int notify_panel_notification_icon_bg = 0x7f07027d;
    }
    public static final class id {
        public static final int action0 = 0x7f080029;
        public static final int action_container = 0x7f080033;
        public static final int action_divider = 0x7f080035;
        public static final int action_image = 0x7f080036;
        public static final int action_text = 0x7f08003c;
        public static final int actions = 0x7f08003d;
        public static final int async = 0x7f080051;
        public static final int blocking = 0x7f08005b;
        public static final int cancel_action = 0x7f0800a0;
        public static final int chronometer = 0x7f0800b4;
        public static final int end_padder = 0x7f080115;
        public static final int forever = 0x7f080142;
        public static final int icon = 0x7f080165;
        public static final int icon_group = 0x7f080166;
        public static final int info = 0x7f080200;
        public static final int italic = 0x7f080204;
        public static final int line1 = 0x7f080254;
        public static final int line3 = 0x7f080255;
        public static final int media_actions = 0x7f0802a9;
        public static final int normal = 0x7f0802c6;
        public static final int notification_background = 0x7f0802c7;
        public static final int notification_main_column = 0x7f0802c8;
        public static final int notification_main_column_container = 0x7f0802c9;
        public static final int right_icon = 0x7f080363;
        public static final int right_side = 0x7f080364;
        public static final int status_bar_latest_event_content = 0x7f0803cf;
        public static final int text = 0x7f0803f9;
        public static final int text2 = 0x7f0803fa;
        public static final int time = 0x7f080411;
        public static final int title = 0x7f08041a;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f090002;
        public static final int status_bar_notification_info_maxnum = 0x7f09000f;
    }
    public static final class layout {
        public static final int notification_action = 0x7f0a0106;
        public static final int notification_action_tombstone = 0x7f0a0107;
        public static final int notification_media_action = 0x7f0a0108;
        public static final int notification_media_cancel_action = 0x7f0a0109;
        public static final int notification_template_big_media = 0x7f0a010a;
        public static final int notification_template_big_media_custom = 0x7f0a010b;
        public static final int notification_template_big_media_narrow = 0x7f0a010c;
        public static final int notification_template_big_media_narrow_custom = 0x7f0a010d;
        public static final int notification_template_custom_big = 0x7f0a010e;
        public static final int notification_template_icon_group = 0x7f0a010f;
        public static final int notification_template_lines_media = 0x7f0a0110;
        public static final int notification_template_media = 0x7f0a0111;
        public static final int notification_template_media_custom = 0x7f0a0112;
        public static final int notification_template_part_chronometer = 0x7f0a0113;
        public static final int notification_template_part_time = 0x7f0a0114;
    }
    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0d03db;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0e011a;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0e011b;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e011c;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e011d;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e011e;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0e011f;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0e0120;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e0121;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0e0122;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e0123;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0192;
        public static final int Widget_Compat_NotificationActionText = 0x7f0e0193;
    }
    public static final class styleable {
        public static final int[] FontFamily = { 0x7f030094, 0x7f030095, 0x7f030096, 0x7f030097, 0x7f030098, 0x7f030099 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f030092, 0x7f03009a, 0x7f03009b, 0x7f03009c, 0x7f0301c7 };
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
    }
}
