package com.veltavo.fusion.mobile.media;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.widget.TextView;

/**
 * Factory helpers for state-list and shape drawables used to tint controls from configured colors.
 */
public class Drawables {

    public static final int STROKE_WIDTH = 2;
    public static final int CORNER_RADIUS = 8;
    private static final int HALF_ALPHA = 0x80;

    /**
     * Pressed, selected and checked share the color; other states have no drawable, so the view is
     * blank when idle.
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
        // Keeps the RGB and forces alpha 0xC8, e.g. 0xFF336699 becomes 0xC8336699.
        return createSelector(0xC8000000 | color & 0x00FFFFFF);
    }

    public static ColorStateList createTextColors(final int selectedTextColor, final int normalTextColor) {
        // Order matters: the first matching state set wins, so any enabled view not in one of the
        // first four states gets the normal color.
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
        // The empty state set matches everything and is added last, so it acts only as the
        // fallback.
        sld.addState(
                new int[]{},
                createColorDrawable(normalColor)
        );
        return sld;
    }

    public static Drawable createBitmapSelector(Bitmap normalBitmap, Bitmap selectedBitmap, Resources res) {

        StateListDrawable sld = new StateListDrawable();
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

        // A disabled view matches no entry and shows nothing.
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
        // Transparent fallback for every other state.
        sld.addState(
                new int[]{},
                createColorDrawable(0x00000000)
        );
        return sld;
    }

    private static Drawable createRectDrawable() {
        return new ShapeDrawable(new RoundedScrimShape());
    }

    public static Drawable createRoundedSelector(int foreColor, int backColor) {
        final StateListDrawable sld = new StateListDrawable();
        sld.addState(
                new int[]{android.R.attr.state_pressed},
                createCornerDrawable(true, foreColor, backColor)
        );
        sld.addState(
                new int[]{android.R.attr.state_selected},
                createCornerDrawable(false, foreColor, backColor)
        );

        // Empty set is the catch-all and must stay after the specific states.
        sld.addState(
                new int[]{},
                createStrokeDrawable(foreColor, backColor)
        );
        return sld;
    }

    private static Drawable createStrokeDrawable(int foreColor, int backColor) {
        return new ShapeDrawable(
                createRoundedShape(STROKE_WIDTH, false, foreColor, backColor)
        );
    }

    private static Drawable createCornerDrawable(boolean top, int foreColor, int backColor) {
        return new ShapeDrawable(
                createRoundedShape(CORNER_RADIUS, top, foreColor, backColor)
        );
    }

    /**
     * Parameters are named backColor, foreColor here while callers pass foreColor, backColor; the
     * values reach BottomBarShape in the callers' order.
     */
    private static Shape createRoundedShape(float barHeight, boolean topCorners, int backColor, int foreColor) {
        return new BottomBarShape(backColor, foreColor, barHeight, topCorners);
    }

    public static final String SHADOW_COLOR = "#88333333";

    public static void setShadowEnabled(final TextView textView, final boolean enabled) {
        if (enabled) {
            // A zero-offset shadow in the current text color gives a glow; set it after the text
            // color, as later color changes do not update it.
            textView.setShadowLayer(10, 0, 0, textView.getCurrentTextColor());
        } else {
            textView.setShadowLayer(0, 0, 0, 0);
        }
    }
}
