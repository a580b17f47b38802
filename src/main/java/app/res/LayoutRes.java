/*
 * Holds four int layout constants; video_dialog shares its name with an IdRes constant but not its
 * value.
 */
package app.res;

/** 
 * Konstanten sind auf int gesetzt
 */
public final class LayoutRes {

	public static final int custom_dialog = 2130903057;
	public static final int fusion_video_view = 2130903062;
	public static final int reminder_bar = 2130903087;
	public static final int video_dialog = 2130903089;
}
