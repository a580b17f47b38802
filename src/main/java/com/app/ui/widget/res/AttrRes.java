/*
 * Each int constant is a zero-based index into the array whose name it starts with, so
 * NAME[NAME_attr] yields one entry. The TwoWayView array has seventy entries, and its seventy
 * index constants cover slots 0 to 69 once each. The five com_facebook_ arrays are small and carry
 * their own indices. Each index is tied to array order, so inserting, removing or reordering an
 * entry shifts every later index. Using an index with a shorter array than its own can throw
 * ArrayIndexOutOfBoundsException.
 */
package com.app.ui.widget.res;

/** 
 * Attribut-Arrays und zugehörige Indizes für TwoWayView
 * und die Facebook-Views.
 */
public final class AttrRes {

	/**
	 * Seventy entries in ascending order with no repeat, from 16842851 to 16843700. The first
	 * seven are one apart, but later gaps are uneven, so a value's slot cannot be worked out by
	 * arithmetic and must be read from its index constant.
	 */
	public static final int[] TwoWayView = {
		16842851, 16842852, 16842853, 16842854, 16842855, 16842856, 16842857,
		16842879, 16842948, 16842960, 16842961, 16842962, 16842963, 16842964,
		16842965, 16842966, 16842967, 16842968, 16842969, 16842970, 16842971,
		16842972, 16842973, 16842974, 16842975, 16842976, 16842977, 16842978,
		16842979, 16842980, 16842981, 16842982, 16842983, 16842984, 16842985,
		16843003, 16843004, 16843051, 16843071, 16843072, 16843285, 16843286,
		16843342, 16843358, 16843375, 16843379, 16843432, 16843433, 16843434,
		16843457, 16843460, 16843551, 16843552, 16843553, 16843554, 16843555,
		16843556, 16843557, 16843558, 16843559, 16843560, 16843572, 16843580,
		16843604, 16843685, 16843696, 16843697, 16843698, 16843699, 16843700
	};
	/**
	 * The index constants are listed by name, not by slot, so slot order must be read from the
	 * values: TwoWayView_android_orientation is 8, which selects 16842948, and
	 * TwoWayView_android_id is 9, which selects 16842960.
	 */
	public static final int TwoWayView_android_alpha = 51;
	public static final int TwoWayView_android_background = 13;
	public static final int TwoWayView_android_choiceMode = 37;
	public static final int TwoWayView_android_clickable = 30;
	public static final int TwoWayView_android_contentDescription = 45;
	public static final int TwoWayView_android_drawSelectorOnTop = 36;
	public static final int TwoWayView_android_drawingCacheQuality = 33;
	public static final int TwoWayView_android_duplicateParentState = 34;
	public static final int TwoWayView_android_fadeScrollbars = 48;
	public static final int TwoWayView_android_fadingEdge = 24;
	public static final int TwoWayView_android_fadingEdgeLength = 25;
	public static final int TwoWayView_android_filterTouchesWhenObscured = 50;
	public static final int TwoWayView_android_fitsSystemWindows = 22;
	public static final int TwoWayView_android_focusable = 19;
	public static final int TwoWayView_android_focusableInTouchMode = 20;
	public static final int TwoWayView_android_hapticFeedbackEnabled = 43;
	public static final int TwoWayView_android_id = 9;
	public static final int TwoWayView_android_isScrollContainer = 42;
	public static final int TwoWayView_android_keepScreenOn = 41;
	public static final int TwoWayView_android_layerType = 63;
	public static final int TwoWayView_android_layoutDirection = 67;
	public static final int TwoWayView_android_listSelector = 35;
	public static final int TwoWayView_android_longClickable = 31;
	public static final int TwoWayView_android_minHeight = 39;
	public static final int TwoWayView_android_minWidth = 38;
	public static final int TwoWayView_android_nextFocusDown = 29;
	public static final int TwoWayView_android_nextFocusForward = 62;
	public static final int TwoWayView_android_nextFocusLeft = 26;
	public static final int TwoWayView_android_nextFocusRight = 27;
	public static final int TwoWayView_android_nextFocusUp = 28;
	public static final int TwoWayView_android_onClick = 44;
	public static final int TwoWayView_android_orientation = 8;
	public static final int TwoWayView_android_overScrollMode = 49;
	public static final int TwoWayView_android_padding = 14;
	public static final int TwoWayView_android_paddingBottom = 18;
	/**
	 * paddingEnd holds 69, the highest slot, selecting the last entry 16843700; paddingStart is
	 * 68, one below it.
	 */
	public static final int TwoWayView_android_paddingEnd = 69;
	public static final int TwoWayView_android_paddingLeft = 15;
	public static final int TwoWayView_android_paddingRight = 17;
	public static final int TwoWayView_android_paddingStart = 68;
	public static final int TwoWayView_android_paddingTop = 16;
	public static final int TwoWayView_android_requiresFadingEdge = 64;
	public static final int TwoWayView_android_rotation = 58;
	public static final int TwoWayView_android_rotationX = 59;
	public static final int TwoWayView_android_rotationY = 60;
	public static final int TwoWayView_android_saveEnabled = 32;
	public static final int TwoWayView_android_scaleX = 56;
	public static final int TwoWayView_android_scaleY = 57;
	public static final int TwoWayView_android_scrollX = 11;
	public static final int TwoWayView_android_scrollY = 12;
	public static final int TwoWayView_android_scrollbarAlwaysDrawHorizontalTrack = 5;
	public static final int TwoWayView_android_scrollbarAlwaysDrawVerticalTrack = 6;
	public static final int TwoWayView_android_scrollbarDefaultDelayBeforeFade = 47;
	public static final int TwoWayView_android_scrollbarFadeDuration = 46;
	/**
	 * scrollbarSize holds slot 0, so TwoWayView[TwoWayView_android_scrollbarSize] is 16842851;
	 * slots 1 to 7 belong to the scrollbarThumb, scrollbarTrack, scrollbarAlwaysDraw and
	 * scrollbarStyle indices.
	 */
	public static final int TwoWayView_android_scrollbarSize = 0;
	public static final int TwoWayView_android_scrollbarStyle = 7;
	public static final int TwoWayView_android_scrollbarThumbHorizontal = 1;
	public static final int TwoWayView_android_scrollbarThumbVertical = 2;
	public static final int TwoWayView_android_scrollbarTrackHorizontal = 3;
	public static final int TwoWayView_android_scrollbarTrackVertical = 4;
	public static final int TwoWayView_android_scrollbars = 23;
	public static final int TwoWayView_android_soundEffectsEnabled = 40;
	public static final int TwoWayView_android_tag = 10;
	public static final int TwoWayView_android_textAlignment = 66;
	public static final int TwoWayView_android_textDirection = 65;
	public static final int TwoWayView_android_transformPivotX = 52;
	public static final int TwoWayView_android_transformPivotY = 53;
	public static final int TwoWayView_android_translationX = 54;
	public static final int TwoWayView_android_translationY = 55;
	public static final int TwoWayView_android_verticalScrollbarPosition = 61;
	public static final int TwoWayView_android_visibility = 21;
	/**
	 * Together the five com_facebook_ arrays hold eighteen values, 2130771968 through 2130771985,
	 * and each value appears in only one of them. This one-entry array takes 2130771975, so its
	 * only valid index is 0.
	 */
	public static final int[] com_facebook_friend_picker_fragment = {
			  2130771975 
	};
	public static final int com_facebook_friend_picker_fragment_multi_select = 0;
	/**
	 * Four entries whose indices 0 to 3 follow name order, from confirm_logout (2130771980) to
	 * logout_text (2130771983).
	 */
	public static final int[] com_facebook_login_view = {
			  2130771980, 2130771981, 2130771982, 2130771983 
	};
	public static final int com_facebook_login_view_confirm_logout = 0;
	public static final int com_facebook_login_view_fetch_user_info = 1;
	public static final int com_facebook_login_view_login_text = 2;
	public static final int com_facebook_login_view_logout_text = 3;
	/**
	 * Seven entries, 2130771968 to 2130771974, whose indices do not follow name order:
	 * show_pictures is 0 and done_button_background is 6, so indexing with
	 * com_facebook_picker_fragment_title_text gives slot 3, 2130771971.
	 */
	public static final int[] com_facebook_picker_fragment = {
			  2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 
			  2130771974 
	};
	/**
	 * Index 6 is valid only for this seven-entry array; used with the four-entry
	 * com_facebook_login_view it would throw ArrayIndexOutOfBoundsException.
	 */
	public static final int com_facebook_picker_fragment_done_button_background = 6;
	public static final int com_facebook_picker_fragment_done_button_text = 4;
	public static final int com_facebook_picker_fragment_extra_fields = 1;
	public static final int com_facebook_picker_fragment_show_pictures = 0;
	public static final int com_facebook_picker_fragment_show_title_bar = 2;
	public static final int com_facebook_picker_fragment_title_bar_background = 5;
	public static final int com_facebook_picker_fragment_title_text = 3;
	/**
	 * Four entries, 2130771976 to 2130771979, indexed 0 to 3 in name order from radius_in_meters
	 * to show_search_box.
	 */
	public static final int[] com_facebook_place_picker_fragment = {
			  2130771976, 2130771977, 2130771978, 2130771979 
	};
	public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
	public static final int com_facebook_place_picker_fragment_results_limit = 1;
	public static final int com_facebook_place_picker_fragment_search_text = 2;
	public static final int com_facebook_place_picker_fragment_show_search_box = 3;
	/**
	 * Two entries: preset_size takes slot 0 (2130771984) and is_cropped takes slot 1 (2130771985),
	 * the reverse of the order in which their index constants are listed.
	 */
	public static final int[] com_facebook_profile_picture_view = {
			  2130771984, 2130771985 
	};
	public static final int com_facebook_profile_picture_view_is_cropped = 1;
	public static final int com_facebook_profile_picture_view_preset_size = 0;
}
