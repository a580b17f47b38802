/*
 * Runnable that styles one inflated options-menu item view after inflation has finished. A
 * ViewGroup gets its text colors from applyTextColors and, only when that reports no image, a
 * selector background built from two settings colors. A TextView gets a settings color, size 18
 * and the typeface from TextViewLight.loadTypeface.
 */
package de.pelbedor.activities;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.media.Drawables;
import com.veltavo.fusion.widgets.TextViewLight;

class MenuItemStyler implements Runnable {
    final MenuItemFactory factory;
    final View view;

    MenuItemStyler(MenuItemFactory factory, View view) {
        this.factory = factory;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            ViewGroup viewGroup = (ViewGroup) view;
            if (BaseActivity.callApplyTextColors(factory.activity, viewGroup)) {
                Drawable selectionDrawable = Drawables.createSelectorWithDefault(
                        SettingsAccessor.getColor("c1"),
                        SettingsAccessor.getColor("c4"));
                view.setBackgroundDrawable(selectionDrawable);
            }
        } catch (ClassCastException e) {
            // not a ViewGroup
        }
        // A TextView is not a ViewGroup, so at most one of the two blocks changes the view; any
        // other view type is left as it is.
        try {
            ((TextView) view).setTextColor(SettingsAccessor.getColor("c1"));
            ((TextView) view).setTextSize(18);
            ((TextView) view).setTypeface(TextViewLight.loadTypeface(factory.activity.getBaseContext()));
        } catch (ClassCastException e) {
           // not a TextView
        }
    }
}
