/*
 * Holds seventeen int style constants listed by name; their values fill 2131427330 through
 * 2131427346 exactly once each, with Match the lowest and _WhiteHolo the highest.
 */
package app.res;

/** 
 * Konstanten sind auf int gesetzt
 */
public final class StyleRes {

	public static final int ConnectionDialog = 2131427341;
	public static final int CustomDialog = 2131427342;
	public static final int Match = 2131427330;
	public static final int Match_Wrap = 2131427331;
	public static final int Match_Zero = 2131427336;
	public static final int ProgressBarWhiteHolo = 2131427343;
	public static final int ReminderLabel = 2131427340;
	public static final int SeekBarWhiteHolo = 2131427344;
	public static final int SeparatorLabel = 2131427339;
	public static final int WhiteHolo = 2131427345;
	public static final int Wrap = 2131427332;
	public static final int Wrap_Match = 2131427333;
	public static final int Wrap_Zero = 2131427335;
	public static final int Zero = 2131427334;
	public static final int Zero_Match = 2131427337;
	public static final int Zero_Wrap = 2131427338;
	/**
	 * _WhiteHolo and WhiteHolo differ only by the leading underscore, yet they are distinct
	 * constants one apart (2131427346 and 2131427345), so swapping one for the other still
	 * compiles.
	 */
	public static final int _WhiteHolo = 2131427346;
}
