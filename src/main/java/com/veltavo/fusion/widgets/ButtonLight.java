/*
 * A Button that, except in layout editor previews, draws its text in the light typeface that
 * TextViewLight loads from the app assets and caches for reuse.
 */
package com.veltavo.fusion.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonLight extends Button {

    public ButtonLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Each constructor repeats this check because previews skip asset loading.
        if (!isInEditMode()) setTypeface(TextViewLight.loadTypeface(context));
    }

    public ButtonLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) setTypeface(TextViewLight.loadTypeface(context));
    }

    public ButtonLight(Context context) {
        super(context);

        if (!isInEditMode()) setTypeface(TextViewLight.loadTypeface(context));
    }
}
