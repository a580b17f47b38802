/*
 * Holds one constant, isTablet, typed int rather than boolean.
 */
package app.res;

public final class BoolRes {

	public static final int isTablet = 2131492864;
}
