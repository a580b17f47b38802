/*
 * Dialog fragment with an optional title, message, up to two buttons and an optional custom view,
 * set through chained setters before it is shown. onCreateView inflates the layout, binds its
 * views, then colors and fills them from the stored fields. Setters called after the view exists
 * therefore change nothing until the view is built again. show adds this fragment and removes any
 * earlier one under the same tag. The shown flag makes any instance that reaches onResume without
 * this show, such as one the framework re-creates from saved state, dismiss itself.
 */
package com.veltavo.fusion.mobile.media;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.widgets.ButtonRegular;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleRes;

public class MessageDialog extends DialogFragment {
    private ButtonRegular positiveButton;
    private ButtonRegular negativeButton;
    private TextView titleView;
    private TextView messageView;
    private View container;
    private View titleSeparator;
    private View buttonSeparator;
    private View middleSeparator;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private FrameLayout placeholder;
    private DismissListener cancelListener;
    private View customView;
    private boolean shown = false;

    public static MessageDialog newInstance() {
        return new MessageDialog();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // This must run before the dialog is created; STYLE_NO_TITLE removes the window title,
        // leaving the layout's own title view.
        setStyle(STYLE_NO_TITLE, StyleRes.CustomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(LayoutRes.custom_dialog, container, false);
        bindViews(v);
        applyContent(v);
        // The placeholder is made visible only here, when a custom view was set.
        if (null != customView) {
            placeholder.addView(customView);
            placeholder.setVisibility(View.VISIBLE);
        }
        return v;
    }

    private void applyContent(View v) {
        int textColor = 1;
        int backgroundColor = 1;
        int selectorColor = 1;

        try {
            textColor = SettingsAccessor.getColor("c1");
            backgroundColor = SettingsAccessor.getColor("c4");
            selectorColor = SettingsAccessor.getColor("c3");
        } catch (IllegalStateException e) {
            Crashlytics.logException(e);
        }

        // Built-in colors are used when any value is positive. A packed ARGB color with alpha 0x80
        // or more is a negative int, so an opaque setting such as 0xFF202020 is kept. The 1 left
        // by a failed read, even for just one key, makes all three colors fall back.
        if (textColor > 0 || backgroundColor > 0 || selectorColor > 0) {
            textColor = getResources().getColor(android.R.color.background_dark);
            backgroundColor = getResources().getColor(android.R.color.white);
            selectorColor = getResources().getColor(android.R.color.holo_orange_dark);
        }

        container.setBackgroundColor(backgroundColor);

        titleView.setTextColor(textColor);
        messageView.setTextColor(textColor);
        titleSeparator.setBackgroundColor(textColor);
        buttonSeparator.setBackgroundColor(textColor);
        middleSeparator.setBackgroundColor(textColor);

        positiveButton.setTextColor(textColor);
        negativeButton.setTextColor(textColor);

        // Each button gets its own selector instance, since a drawable reports to only one view at
        // a time.
        positiveButton.setBackgroundDrawable(Drawables.createSelector(selectorColor));
        negativeButton.setBackgroundDrawable(Drawables.createSelector(selectorColor));

        // title is null only when setTitle was never called, because the setters trim and a null
        // argument throws; an empty trimmed title is still shown.
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
            titleSeparator.setVisibility(View.GONE);
        }

        // With no message set, the message view keeps whatever text the layout gives it.
        if (message != null) {
            messageView.setText(message);
        }

        if (positiveText != null) {
            positiveButton.setText(positiveText);
            if (positiveListener != null) {
                positiveButton.setOnClickListener(positiveListener);
            }
        } else {
            positiveButton.setVisibility(View.GONE);
            // The button separator is hidden when either button is missing.
            buttonSeparator.setVisibility(View.GONE);
        }

        if (negativeText != null) {
            negativeButton.setText(negativeText);
            if (negativeListener != null) {
                negativeButton.setOnClickListener(negativeListener);
            }
        } else {
            negativeButton.setVisibility(View.GONE);
            buttonSeparator.setVisibility(View.GONE);
        }

        // When both buttons are gone, the middle separator is hidden too.
        if (positiveButton.getVisibility() == View.GONE && negativeButton.getVisibility() == View.GONE) {
            middleSeparator.setVisibility(View.GONE);
        }
    }

    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(IdRes.custom_dialog_title);
        messageView = (TextView) v.findViewById(IdRes.custom_dialog_message);
        container = v.findViewById(IdRes.custom_dialog_layout);
        positiveButton = (ButtonRegular) v.findViewById(IdRes.custom_dialog_positive);
        negativeButton = (ButtonRegular) v.findViewById(IdRes.custom_dialog_negative);
        titleSeparator = v.findViewById(IdRes.custom_dialog_title_seperator);
        buttonSeparator = v.findViewById(IdRes.custom_dialog_button_seperator);
        middleSeparator = v.findViewById(IdRes.custom_dialog_middle_seperator);
        placeholder = (FrameLayout)v.findViewById(IdRes.custom_dialog_placeholder);
    }

    public MessageDialog setCustomView(final View view) {
        customView = view;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MessageDialog setTitle(String title) {
        this.title = title.trim();
        return this;
    }

    public String getMessage() {
        return message;
    }

    public MessageDialog setMessage(String message) {
        this.message = message.trim();
        return this;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public MessageDialog setPositiveButton(final String text, final View.OnClickListener listener) {
        positiveText = text.trim();
        positiveListener = listener;
        return this;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public MessageDialog setNegativeButton(final String text, final View.OnClickListener listener) {
        negativeText = text.trim();
        negativeListener = listener;
        return this;
    }

    public MessageDialog setCancelListener(final DismissListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // This runs when the dialog is cancelled, e.g. by the back key or an outside touch, but
        // not on a plain dismiss().
        if (cancelListener != null) {
            cancelListener.onDismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isVisible()) {
            shown = true;
            // The lookup runs before the add is committed, so it finds the previous holder of the
            // tag.
            Fragment fragment = manager.findFragmentByTag(tag);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // commitAllowingStateLoss avoids the exception that committing after the activity
            // saved its state would throw, at the cost of the change possibly being lost on
            // restore.
            transaction.commitAllowingStateLoss();

            if (fragment != null) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onResume() {
        // shown is not saved with the instance state, so a re-created instance has it false and
        // closes at once.
        if (!shown) {
            dismiss();
        }
        super.onResume();
    }
}
