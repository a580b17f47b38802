/*
 * A CheckBox whose three constructors apply the regular typeface shared through TextViewRegular's
 * cache, leaving previews in the layout editor on the default font.
 */
package com.veltavo.fusion.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CheckBoxRegular extends CheckBox {

    public CheckBoxRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The Typeface is the same instance that regular text views and buttons use.
        if (!isInEditMode()) setTypeface(TextViewRegular.loadTypeface(context));
    }

    public CheckBoxRegular(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) setTypeface(TextViewRegular.loadTypeface(context));
    }

    public CheckBoxRegular(Context context) {
        super(context);

        if (!isInEditMode()) setTypeface(TextViewRegular.loadTypeface(context));
    }
}
