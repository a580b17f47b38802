/*
 * Holds forty-five int view-id constants listed by name, not by value, so their order here says
 * nothing about numeric order: ad_expand_button (2131165254) is one below ad_collapse_button
 * (2131165255). Some names also appear in other classes with different values, such as
 * video_dialog, which is 2131165260 here and 2130903089 in LayoutRes, so the class prefix must
 * match the lookup being made.
 */
package app.res;

/** 
 * Konstanten sind auf int gesetzt
 */
public final class IdRes {

	public static final int ad_collapse_button = 2131165255;
	public static final int ad_elapsed_time = 2131165256;
	public static final int ad_expand_button = 2131165254;
	public static final int ad_progress_bar = 2131165257;
	public static final int collapse_button = 2131165246;
	/**
	 * By value the custom_dialog_ ids run layout, title, title_seperator, message, placeholder,
	 * middle_seperator, negative, button_seperator, positive, from 2131165214 to 2131165222 with
	 * no gap.
	 */
	public static final int custom_dialog_button_seperator = 2131165221;
	public static final int custom_dialog_layout = 2131165214;
	public static final int custom_dialog_message = 2131165217;
	public static final int custom_dialog_middle_seperator = 2131165219;
	public static final int custom_dialog_negative = 2131165220;
	public static final int custom_dialog_placeholder = 2131165218;
	public static final int custom_dialog_positive = 2131165222;
	public static final int custom_dialog_title = 2131165215;
	public static final int custom_dialog_title_seperator = 2131165216;
	public static final int elapsed_time = 2131165244;
	public static final int error_window = 2131165259;
	public static final int expand_button = 2131165245;
	public static final int forward_button = 2131165251;
	public static final int listing_reminder_icon = 2131165302;
	/**
	 * By value the listing_reminder_time_ ids descend while the separators fall between them:
	 * time_4 ends in 305, separator_1 in 306, time_3 in 307, separator_2 in 308, time_2 in 309,
	 * separator_3 in 310 and time_1 in 311.
	 */
	public static final int listing_reminder_separator_1 = 2131165306;
	public static final int listing_reminder_separator_2 = 2131165308;
	public static final int listing_reminder_separator_3 = 2131165310;
	public static final int listing_reminder_text = 2131165303;
	public static final int listing_reminder_time_1 = 2131165311;
	public static final int listing_reminder_time_2 = 2131165309;
	public static final int listing_reminder_time_3 = 2131165307;
	public static final int listing_reminder_time_4 = 2131165305;
	public static final int listing_reminder_times = 2131165304;
	public static final int logo = 2131165242;
	public static final int message_text = 2131165313;
	public static final int pause_button = 2131165249;
	public static final int play_button = 2131165248;
	/**
	 * progress_bar opens a run of twenty-three ids spaced one apart, from 2131165238 up to
	 * video_dialog at 2131165260.
	 */
	public static final int progress_bar = 2131165238;
	public static final int restart_button = 2131165314;
	public static final int resume_button = 2131165315;
	public static final int rwind_button = 2131165250;
	public static final int tester_window = 2131165258;
	public static final int video_ad_view = 2131165252;
	public static final int video_control_view = 2131165243;
	public static final int video_dialog = 2131165260;
	public static final int video_holder = 2131165240;
	public static final int video_length = 2131165247;
	public static final int video_progress_bar = 2131165241;
	public static final int video_view = 2131165239;
	public static final int werbung = 2131165253;
}
