/*
 * A Button that, except in layout editor previews, draws its text in the regular typeface that
 * TextViewRegular loads from the app assets and caches for reuse.
 */
package com.veltavo.fusion.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRegular extends Button {

    public ButtonRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Each constructor repeats this check because previews skip asset loading.
        if (!isInEditMode()) setTypeface(TextViewRegular.loadTypeface(context));
    }

    public ButtonRegular(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) setTypeface(TextViewRegular.loadTypeface(context));
    }

    public ButtonRegular(Context context) {
        super(context);

        if (!isInEditMode()) setTypeface(TextViewRegular.loadTypeface(context));
    }
}
