/*
 * A TextView drawn in a font from the bundled assets. Its static loadTypeface reads the asset once
 * and returns the same Typeface to this class, ButtonLight and CheckedTextViewRegular.
 */
package com.veltavo.fusion.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewLight extends TextView {
    /**
     * Null until the first loadTypeface call from any of those widgets, then shared by them all.
     */
    private static Typeface cachedTypeface;

    private static final String FONT_PATH = "fonts/paris-sixty.ttf";

    public static Typeface loadTypeface(Context context) {
        // Only the first call reads the asset; later calls ignore the Context passed.
        if (cachedTypeface == null) {
            cachedTypeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
        }
        return cachedTypeface;
    }

    public TextViewLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) setTypeface(loadTypeface(context));
    }

    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) setTypeface(loadTypeface(context));
    }

    public TextViewLight(Context context) {
        super(context);

        if (!isInEditMode()) setTypeface(loadTypeface(context));
    }
}
