/*
 * Static helpers that build state-dependent backgrounds and text colors for views. Each selector
 * is a StateListDrawable that tries its entries in insertion order and draws the first one whose
 * states all match. For that reason, catch-all entries with an empty state set are added last.
 * Every call builds new drawable instances, so each view can be given its own.
 */
package com.veltavo.fusion.mobile.media;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.widget.TextView;

public class Drawables {

    public static final int THIN_BAR_HEIGHT = 2;
    public static final int THICK_BAR_HEIGHT = 8;
    static final int HALF_ALPHA = 0x80;

    /**
     * Pressed, selected and checked all draw the same solid color; no default entry is added, so
     * in any other state nothing is drawn.
     */
    public static Drawable createSelector(int color) {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(
                new int[]{android.R.attr.state_pressed},
                createColorDrawable(color)
        );
        sld.addState(
                new int[]{android.R.attr.state_selected},
                createColorDrawable(color)
        );
        sld.addState(
                new int[]{android.R.attr.state_checked},
                createColorDrawable(color)
        );

        return sld;
    }

    public static Drawable createTranslucentSelector(int color) {
        // & binds tighter than |, so the color's RGB is kept and its alpha is replaced with 0xC8
        // (200 of 255), e.g. 0xFF336699 becomes 0xC8336699.
        return createSelector(0xC8000000 | color & 0x00FFFFFF);
    }

    public static ColorStateList createTextColors(final int selectedTextColor, final int normalTextColor) {
        // The first matching spec wins: focused, checked, selected or pressed gives the selected
        // color, and an enabled view in none of those states gives the normal one.
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_checked},
                        new int[]{android.R.attr.state_selected},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{
                        selectedTextColor,
                        selectedTextColor,
                        selectedTextColor,
                        selectedTextColor,
                        normalTextColor
                });
    }

    public static Drawable createSelectorWithDefault(int selectedColor, int normalColor) {
        final StateListDrawable sld = (StateListDrawable) createSelector(selectedColor);
        // The empty state set matches every state, so this catch-all goes after the three entries
        // added by createSelector.
        sld.addState(
                new int[]{},
                createColorDrawable(normalColor)
        );
        return sld;
    }

    public static Drawable createBitmapSelector(Bitmap normalBitmap, Bitmap selectedBitmap, Resources res) {

        StateListDrawable sld = new StateListDrawable();
        // Passing the resources lets BitmapDrawable scale the bitmaps for the screen density.
        BitmapDrawable normal = new BitmapDrawable(res, normalBitmap);
        BitmapDrawable selected = new BitmapDrawable(res, selectedBitmap);

        sld.addState(
                new int[]{android.R.attr.state_pressed},
                selected
        );
        sld.addState(
                new int[]{android.R.attr.state_selected},
                selected
        );
        sld.addState(
                new int[]{android.R.attr.state_checked},
                selected
        );

        // Normal is bound to enabled rather than to an empty set, so a disabled view that is not
        // pressed, selected or checked shows nothing.
        sld.addState(
                new int[]{android.R.attr.state_enabled},
                normal
        );

        return sld;
    }

    private static Drawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    public static Drawable createShapeSelector() {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(
                new int[]{android.R.attr.state_pressed},
                createRectDrawable()
        );
        sld.addState(
                new int[]{android.R.attr.state_selected},
                createRectDrawable()
        );
        sld.addState(
                new int[]{android.R.attr.state_checked},
                createRectDrawable()
        );
        // Transparent catch-all, added last, for every state not listed above.
        sld.addState(
                new int[]{},
                createColorDrawable(Color.TRANSPARENT)
        );
        return sld;
    }

    private static Drawable createRectDrawable() {
        return new ShapeDrawable(new RoundedScrimShape());
    }

    public static Drawable createBottomBarSelector(int backgroundColor, int barColor) {
        final StateListDrawable sld = new StateListDrawable();
        // Pressed is tried before selected, so a view that is both pressed and selected gets the
        // thick bar with showTint true.
        sld.addState(
                new int[]{android.R.attr.state_pressed},
                createThickBarDrawable(true, backgroundColor, barColor)
        );
        sld.addState(
                new int[]{android.R.attr.state_selected},
                createThickBarDrawable(false, backgroundColor, barColor)
        );

        // Any other state falls back to the thin bar of THIN_BAR_HEIGHT.
        sld.addState(
                new int[]{},
                createThinBarDrawable(backgroundColor, barColor)
        );
        return sld;
    }

    private static Drawable createThinBarDrawable(int backgroundColor, int barColor) {
        return new ShapeDrawable(
                createBottomBarShape(THIN_BAR_HEIGHT, false, backgroundColor, barColor)
        );
    }

    private static Drawable createThickBarDrawable(boolean showTint, int backgroundColor, int barColor) {
        return new ShapeDrawable(
                createBottomBarShape(THICK_BAR_HEIGHT, showTint, backgroundColor, barColor)
        );
    }

    private static Shape createBottomBarShape(float barHeight, boolean showTint, int backgroundColor, int barColor) {
        return new BottomBarShape(backgroundColor, barColor, barHeight, showTint);
    }

    public static final String SHADOW_COLOR = "#88333333";

    public static void setShadowEnabled(final TextView textView, final boolean enabled) {
        if (enabled) {
            // Radius 10 with zero offset draws the shadow around the text in its own color. That
            // color is read now, so a later text color change leaves the shadow color as it was.
            textView.setShadowLayer(10, 0, 0, textView.getCurrentTextColor());
        } else {
            // A radius of 0 removes the shadow layer.
            textView.setShadowLayer(0, 0, 0, 0);
        }
    }
}
