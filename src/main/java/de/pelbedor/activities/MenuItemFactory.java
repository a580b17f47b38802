package de.pelbedor.activities;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

// styles the menu item views when they are inflated
class MenuItemFactory implements LayoutInflater.Factory {

    final BaseActivity activity;

    MenuItemFactory(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (name.contains("MenuItemView")) {
            try {
                View view = activity.getLayoutInflater().createView(name, null, attrs);
                // Posted to the handler because the children and text are not populated until
                // inflation completes.
                new Handler().post(new MenuItemStyler(this, view)); // style the view once inflation has finished
                return view;
            } catch (InflateException e) {
                // do nothing
            } catch (ClassNotFoundException e) {
                // do nothing
            }
        }
        return null;
    }
}
