/*
 * Holds twenty-seven int drawable constants listed by name. Their values rise in that same name
 * order, so no two share a value. ic_notification is 2130837542 and video_progress_bar is
 * 2130837546. The twenty-five whiteholo entries then run one apart, from 2130837547 to 2130837571.
 */
package app.res;

/** 
 * Konstanten sind auf int gesetzt
 */
public final class DrawableRes {

	public static final int ic_notification = 2130837542;
	/**
	 * video_progress_bar sits four above ic_notification (2130837546 − 2130837542), the only gap
	 * in this class; IdRes has its own video_progress_bar with a different value.
	 */
	public static final int video_progress_bar = 2130837546;
	public static final int whiteholo_fastscroll_thumb_default_holo = 2130837547;
	public static final int whiteholo_fastscroll_thumb_holo = 2130837548;
	public static final int whiteholo_fastscroll_thumb_pressed_holo = 2130837549;
	public static final int whiteholo_progress_bg_holo_light = 2130837550;
	public static final int whiteholo_progress_horizontal_holo_light = 2130837551;
	public static final int whiteholo_progress_indeterminate_horizontal_holo_light = 2130837552;
	public static final int whiteholo_progress_primary_holo_light = 2130837553;
	public static final int whiteholo_progress_secondary_holo_light = 2130837554;
	/**
	 * The eight indeterminate frames are consecutive, so holoN equals holo1 plus N − 1; for holo5
	 * that gives 2130837555 + 4 = 2130837559.
	 */
	public static final int whiteholo_progressbar_indeterminate_holo1 = 2130837555;
	public static final int whiteholo_progressbar_indeterminate_holo2 = 2130837556;
	public static final int whiteholo_progressbar_indeterminate_holo3 = 2130837557;
	public static final int whiteholo_progressbar_indeterminate_holo4 = 2130837558;
	public static final int whiteholo_progressbar_indeterminate_holo5 = 2130837559;
	public static final int whiteholo_progressbar_indeterminate_holo6 = 2130837560;
	public static final int whiteholo_progressbar_indeterminate_holo7 = 2130837561;
	public static final int whiteholo_progressbar_indeterminate_holo8 = 2130837562;
	public static final int whiteholo_scrubber_control_disabled_holo = 2130837563;
	public static final int whiteholo_scrubber_control_focused_holo = 2130837564;
	public static final int whiteholo_scrubber_control_normal_holo = 2130837565;
	public static final int whiteholo_scrubber_control_pressed_holo = 2130837566;
	public static final int whiteholo_scrubber_control_selector_holo_light = 2130837567;
	public static final int whiteholo_scrubber_primary_holo = 2130837568;
	public static final int whiteholo_scrubber_progress_horizontal_holo_light = 2130837569;
	public static final int whiteholo_scrubber_secondary_holo = 2130837570;
	public static final int whiteholo_scrubber_track_holo_light = 2130837571;
}
