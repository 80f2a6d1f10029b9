package com.taobao.highavailable;

/** 
 *  This class enumerates application resources to enable simplified reference
 *  in the code. The fields can be used as integer references to resources.
 */
public final class R {
    private R() {}

	public static final class attr {
		private attr() {}
		public static final int alpha = 2130968620;
		public static final int font = 2130968783;
		public static final int fontProviderAuthority = 2130968785;
		public static final int fontProviderCerts = 2130968786;
		public static final int fontProviderFetchStrategy = 2130968787;
		public static final int fontProviderFetchTimeout = 2130968788;
		public static final int fontProviderPackage = 2130968789;
		public static final int fontProviderQuery = 2130968790;
		public static final int fontStyle = 2130968791;
		public static final int fontWeight = 2130968792;
		public static final int keylines = 2130968829;
		public static final int layout_anchor = 2130968834;
		public static final int layout_anchorGravity = 2130968835;
		public static final int layout_behavior = 2130968836;
		public static final int layout_dodgeInsetEdges = 2130968873;
		public static final int layout_insetEdge = 2130968885;
		public static final int layout_keyline = 2130968886;
		public static final int statusBarBackground = 2130969102;
	}
	public static final class color {
		private color() {}
		public static final int notification_action_color_filter = 2131099729;
		public static final int notification_icon_bg_color = 2131099730;
		public static final int ripple_material_light = 2131099744;
		public static final int secondary_text_default_material_light = 2131099753;
	}
	public static final class dimen {
		private dimen() {}
		public static final int compat_button_inset_horizontal_material = 2131165261;
		public static final int compat_button_inset_vertical_material = 2131165262;
		public static final int compat_button_padding_horizontal_material = 2131165263;
		public static final int compat_button_padding_vertical_material = 2131165264;
		public static final int compat_control_corner_material = 2131165265;
		public static final int notification_action_icon_size = 2131165324;
		public static final int notification_action_text_size = 2131165325;
		public static final int notification_big_circle_margin = 2131165326;
		public static final int notification_content_margin_start = 2131165327;
		public static final int notification_large_icon_height = 2131165328;
		public static final int notification_large_icon_width = 2131165329;
		public static final int notification_main_column_padding_top = 2131165330;
		public static final int notification_media_narrow_margin = 2131165331;
		public static final int notification_right_icon_size = 2131165332;
		public static final int notification_right_side_padding_top = 2131165333;
		public static final int notification_small_icon_background_padding = 2131165334;
		public static final int notification_small_icon_size_as_large = 2131165335;
		public static final int notification_subtext_size = 2131165336;
		public static final int notification_top_pad = 2131165337;
		public static final int notification_top_pad_large_text = 2131165338;
	}
	public static final class drawable {
		private drawable() {}
		public static final int notification_action_background = 2131230831;
		public static final int notification_bg = 2131230832;
		public static final int notification_bg_low = 2131230833;
		public static final int notification_bg_low_normal = 2131230834;
		public static final int notification_bg_low_pressed = 2131230835;
		public static final int notification_bg_normal = 2131230836;
		public static final int notification_bg_normal_pressed = 2131230837;
		public static final int notification_icon_background = 2131230838;
		public static final int notification_template_icon_bg = 2131230839;
		public static final int notification_template_icon_low_bg = 2131230840;
		public static final int notification_tile_bg = 2131230841;
		public static final int notify_panel_notification_icon_bg = 2131230842;
	}
	public static final class id {
		private id() {}
		public static final int action_container = 2131296281;
		public static final int action_divider = 2131296283;
		public static final int action_image = 2131296284;
		public static final int action_text = 2131296294;
		public static final int actions = 2131296296;
		public static final int async = 2131296332;
		public static final int blocking = 2131296347;
		public static final int bottom = 2131296349;
		public static final int chronometer = 2131296394;
		public static final int end = 2131296465;
		public static final int forever = 2131296504;
		public static final int icon = 2131296531;
		public static final int icon_group = 2131296533;
		public static final int info = 2131296858;
		public static final int italic = 2131296868;
		public static final int left = 2131296955;
		public static final int line1 = 2131296965;
		public static final int line3 = 2131296966;
		public static final int none = 2131297076;
		public static final int normal = 2131297077;
		public static final int notification_background = 2131297078;
		public static final int notification_main_column = 2131297079;
		public static final int notification_main_column_container = 2131297080;
		public static final int right = 2131297182;
		public static final int right_icon = 2131297186;
		public static final int right_side = 2131297189;
		public static final int start = 2131297310;
		public static final int text = 2131297350;
		public static final int text2 = 2131297351;
		public static final int time = 2131297362;
		public static final int title = 2131297368;
		public static final int top = 2131297383;
	}
	public static final class integer {
		private integer() {}
		public static final int status_bar_notification_info_maxnum = 2131361801;
	}
	public static final class layout {
		private layout() {}
		public static final int notification_action = 2131427379;
		public static final int notification_action_tombstone = 2131427380;
		public static final int notification_template_custom_big = 2131427387;
		public static final int notification_template_icon_group = 2131427388;
		public static final int notification_template_part_chronometer = 2131427392;
		public static final int notification_template_part_time = 2131427393;
	}
	public static final class string {
		private string() {}
		public static final int status_bar_notification_info_overflow = 2131624521;
	}
	public static final class style {
		private style() {}
		public static final int TextAppearance_Compat_Notification = 2131689766;
		public static final int TextAppearance_Compat_Notification_Info = 2131689767;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131689769;
		public static final int TextAppearance_Compat_Notification_Time = 2131689772;
		public static final int TextAppearance_Compat_Notification_Title = 2131689774;
		public static final int Widget_Compat_NotificationActionContainer = 2131689895;
		public static final int Widget_Compat_NotificationActionText = 2131689896;
	}
	public static final class styleable {
		private styleable() {}
		public static final int ColorStateListItem_alpha = 2;
		public static final int ColorStateListItem_android_alpha = 1;
		public static final int ColorStateListItem_android_color = 0;
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
		public static final int CoordinatorLayout_Layout_layout_anchor = 1;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
		public static final int CoordinatorLayout_Layout_layout_behavior = 3;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
		public static final int CoordinatorLayout_Layout_layout_keyline = 6;
		public static final int CoordinatorLayout_keylines = 0;
		public static final int CoordinatorLayout_statusBarBackground = 1;
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int[] ColorStateListItem = { 16843173, 16843551, 2130968620 };
		public static final int[] CoordinatorLayout = { 2130968829, 2130969102 };
		public static final int[] CoordinatorLayout_Layout = { 16842931, 2130968834, 2130968835, 2130968836, 2130968873, 2130968885, 2130968886 };
		public static final int[] FontFamily = { 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790 };
		public static final int[] FontFamilyFont = { 2130968783, 2130968791, 2130968792 };
	}
}
