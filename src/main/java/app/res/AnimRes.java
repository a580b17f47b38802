/*
 * Holds four int animation constants whose values rise by one, 2130968576 through 2130968579, in
 * the same order as their names.
 */
package app.res;

/** 
 * Konstanten sind auf int gesetzt
 */
public final class AnimRes {

	public static final int fade_in_from_right = 2130968576;
	public static final int fade_in_from_top = 2130968577;
	public static final int fade_out_to_right = 2130968578;
	public static final int fade_out_to_top = 2130968579;
}
