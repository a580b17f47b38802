/*
 * A CheckedTextView whose constructors apply the light typeface from TextViewLight's cache, the
 * same instance ButtonLight uses, except in layout editor previews.
 */
package com.veltavo.fusion.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class CheckedTextViewRegular extends CheckedTextView {

    public CheckedTextViewRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Each constructor repeats this call, so every creation path gets the font.
        if (!isInEditMode()) setTypeface(TextViewLight.loadTypeface(context));
    }

    public CheckedTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) setTypeface(TextViewLight.loadTypeface(context));
    }

    public CheckedTextViewRegular(Context context) {
        super(context);

        if (!isInEditMode()) setTypeface(TextViewLight.loadTypeface(context));
    }
}
