/*
 * Compact reminder control for one schedule item. It switches between a single text label and a
 * row of four lead-time choices: five, ten and fifteen minutes, and one hour. Tapping the label or
 * the icon toggles between the two states. Tapping a choice calls onPeriodSelected, which either
 * rejects a reminder time that has already passed or posts a PeriodChangedEvent and shows the
 * chosen period as the label. The showTimesNext flag decides which state the next toggle shows.
 * The animate flag is raised just before a user-driven change and cleared after each toggle, so
 * only those transitions animate. setItem must be called before any choice is tapped, because the
 * past check reads the item's start time.
 */
package com.veltavo.fusion.mobile.schedule.reminder;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.res.AnimRes;
import app.res.IdRes;
import app.res.LayoutRes;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.media.Drawables;
import com.veltavo.fusion.mobile.media.MessageDialog;
import com.veltavo.fusion.mobile.schedule.ScheduleUtils;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.veltavo.fusion.mobile.schedule.reminder.events.PeriodChangedEvent;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public class ReminderBarView extends RelativeLayout {
    /**
     * These labels are built once, when the class loads, from the localized strings available at
     * that moment. The minute and hour strings are format patterns, filled with the period value
     * and then upper-cased.
     */
    public static final String REMIND_LABEL = SettingsAccessor.getLocalizedString("button-remind");
    public static final String MIN_5_LABEL = String.format(SettingsAccessor.getLocalizedString("label-min"), ReminderUtils.PERIOD_5).toUpperCase();
    public static final String MIN_10_LABEL = String.format(SettingsAccessor.getLocalizedString("label-min"), ReminderUtils.PERIOD_10).toUpperCase();
    public static final String MIN_15_LABEL = String.format(SettingsAccessor.getLocalizedString("label-min"), ReminderUtils.PERIOD_15).toUpperCase();
    public static final String HOUR_1_LABEL = String.format(SettingsAccessor.getLocalizedString("label-hour"), 1).toUpperCase();
    private Context context;
    /**
     * Lead time in minutes before the item's start; PERIOD_NONE means no reminder is set.
     */
    private int period = ReminderUtils.PERIOD_NONE;
    private int textColor;
    private ImageView iconView;
    private TextView reminderText;
    private TextView time1View;
    private TextView time2View;
    private TextView time3View;
    private TextView time4View;
    private TextView separator1View;
    private TextView separator2View;
    private TextView separator3View;
    private LinearLayout timesLayout;
    private ScheduleItem item;
    private FragmentManager fragmentManager;
    /**
     * True when the next toggle should show the choices row, false when it should show the text
     * label; it flips after every toggle.
     */
    private boolean showTimesNext;
    /**
     * Package-visible so the click listeners can ask for an animated toggle; it is reset to false
     * at the end of each toggle.
     */
    boolean animate = false;

    public ReminderBarView(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public ReminderBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    /**
     * Resets showTimesNext first, so the following toggle always shows the text label for the given
     * period.
     */
    public void setPeriod(int period) {
        this.showTimesNext = false;
        this.setPeriodLocally(period);
    }

    /**
     * Required before onPeriodSelected, whose past check reads this item's start time.
     */
    public void setItem(ScheduleItem item) {
        this.item = item;
    }

    /**
     * Without a fragment manager, the past warning falls back to a toast.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Recolours the label, the four choices and the three separators at once; the icon is left
     * unchanged.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        this.applyTextColor();
    }

    /**
     * Unlike setPeriod, this keeps showTimesNext. A choice tapped while the row is showing leaves
     * the flag false, so this toggle returns to the text label.
     */
    private void setPeriodLocally(int period) {
        this.period = period;
        this.toggle();
    }

    /**
     * The layout must be inflated before findViews, and setTextColor needs the views that
     * findViews sets. Until setPeriod runs, showTimesNext stays false, so the first tap shows the
     * text label and only the second shows the choices.
     */
    private void init() {
        LayoutInflater.from(this.context).inflate(LayoutRes.reminder_bar, this, true);
        this.findViews();
        this.setTextColor(Color.WHITE);
        this.applyLabels();
        this.applyIcons();
        this.bindClicks();
        this.setMotionEventSplittingEnabled(false);
    }

    private void findViews() {
        this.reminderText = (TextView) this.findViewById(IdRes.listing_reminder_text);
        this.timesLayout = (LinearLayout) this.findViewById(IdRes.listing_reminder_times);
        this.time1View = (TextView) this.findViewById(IdRes.listing_reminder_time_1);
        this.time2View = (TextView) this.findViewById(IdRes.listing_reminder_time_2);
        this.time3View = (TextView) this.findViewById(IdRes.listing_reminder_time_3);
        this.time4View = (TextView) this.findViewById(IdRes.listing_reminder_time_4);
        this.iconView = (ImageView) this.findViewById(IdRes.listing_reminder_icon);
        this.separator1View = (TextView) this.findViewById(IdRes.listing_reminder_separator_1);
        this.separator2View = (TextView) this.findViewById(IdRes.listing_reminder_separator_2);
        this.separator3View = (TextView) this.findViewById(IdRes.listing_reminder_separator_3);
    }

    private void applyTextColor() {
        this.reminderText.setTextColor(this.textColor);
        this.time1View.setTextColor(this.textColor);
        this.time2View.setTextColor(this.textColor);
        this.time3View.setTextColor(this.textColor);
        this.time4View.setTextColor(this.textColor);
        this.separator1View.setTextColor(this.textColor);
        this.separator2View.setTextColor(this.textColor);
        this.separator3View.setTextColor(this.textColor);
    }

    private void applyLabels() {
        this.reminderText.setText(REMIND_LABEL);
        this.time1View.setText(MIN_5_LABEL);
        this.time2View.setText(MIN_10_LABEL);
        this.time3View.setText(MIN_15_LABEL);
        this.time4View.setText(HOUR_1_LABEL);
    }

    private void applyIcons() {
        this.iconView.setImageBitmap(FusionApp.getIconL1Cache().get("clock-reminder"));
        // Each tappable text view gets its own selector drawable, so the states set in
        // updateSelection highlight choices independently.
        this.reminderText.setBackgroundDrawable(Drawables.createShapeSelector());
        this.time1View.setBackgroundDrawable(Drawables.createShapeSelector());
        this.time2View.setBackgroundDrawable(Drawables.createShapeSelector());
        this.time3View.setBackgroundDrawable(Drawables.createShapeSelector());
        this.time4View.setBackgroundDrawable(Drawables.createShapeSelector());
    }

    private void bindClicks() {
        this.reminderText.setOnClickListener(new ReminderTextClickListener(this));
        this.iconView.setOnClickListener(new ReminderIconClickListener(this));
        this.time1View.setOnClickListener(new PeriodFiveClickListener(this));
        this.time2View.setOnClickListener(new PeriodTenClickListener(this));
        this.time3View.setOnClickListener(new PeriodFifteenClickListener(this));
        this.time4View.setOnClickListener(new PeriodHourClickListener(this));
    }

    /**
     * Example: with period 10 active, tapping 10 again becomes PERIOD_NONE. The past check then
     * compares the item's start time itself with now, so clearing a reminder is refused once the
     * item has started.
     */
    final void onPeriodSelected(int period) {
        // Raised before the past check, so the warning path leaves animate true until a later
        // toggle consumes it.
        this.animate = true;
        // Selecting the active period again clears the reminder
        if (period == this.period) {
            period = ReminderUtils.PERIOD_NONE;
        }

        if (this.isInPast(period)) {
            this.showPastWarning();
        } else {
            // Listeners get the adjusted value, PERIOD_NONE when a repeat tap cleared the
            // reminder; the view changes only after the event is posted.
            FusionApp.getEventBus().post(new PeriodChangedEvent(period));
            this.setPeriodLocally(period);
        }

    }

    /**
     * The warning is a cancelable dialog whose OK button dismisses it, or a short toast when no
     * fragment manager is set.
     */
    private void showPastWarning() {
        String message = SettingsAccessor.getLocalizedString("text-past-reminder-warning");
        if (this.fragmentManager != null) {
            MessageDialog dialog = MessageDialog.newInstance();
            dialog.setMessage(message);
            dialog.setPositiveButton(SettingsAccessor.getLocalizedString("button-ok"), new DismissDialogListener(this, dialog));
            dialog.setCancelable(true);
            dialog.show(this.fragmentManager, "reminder_in_the_past");
        } else {
            Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Subtracts the period in minutes from the item's start. Example: an item starting at 20:00
     * with period 15 gives 19:45, which counts as past from 19:45 on, the boundary included.
     */
    private boolean isInPast(int period) {
        DateTime remindTime = ScheduleUtils.addMinutes(this.item.getDateTime(), -period);
        return remindTime.lteq(DateTime.now(TimeZone.getDefault()));
    }

    /**
     * Shows whichever view showTimesNext indicates, then flips the flag so the next call shows the
     * other one.
     */
    final void toggle() {
        // Example: after setPeriod(5) the flag is false, so the label shows the five-minute text
        // and the flag becomes true; the next tap shows the row with five selected.
        if (this.showTimesNext) {
            this.showTimes();
        } else {
            this.showText();
        }

        this.flipState();
        // Cleared here so that programmatic setPeriod calls do not animate unless a user action
        // has just raised the flag.
        this.animate = false;
    }

    private void flipState() {
        this.showTimesNext = !this.showTimesNext;
    }

    private void showTimes() {
        this.hideText();
        this.revealTimes();
        this.updateSelection();
    }

    private void hideText() {
        if (this.animate) {
            this.reminderText.startAnimation(AnimationUtils.loadAnimation(this.context, AnimRes.fade_out_to_right));
        }

        this.reminderText.setVisibility(GONE);
    }

    private void revealTimes() {
        if (this.animate) {
            this.timesLayout.startAnimation(AnimationUtils.loadAnimation(this.context, AnimRes.fade_in_from_right));
        }

        this.timesLayout.setVisibility(VISIBLE);
    }

    /**
     * Selects at most one choice, the one matching period; with PERIOD_NONE none is selected.
     */
    private void updateSelection() {
        this.time1View.setSelected(this.period == ReminderUtils.PERIOD_5);
        this.time2View.setSelected(this.period == ReminderUtils.PERIOD_10);
        this.time3View.setSelected(this.period == ReminderUtils.PERIOD_15);
        this.time4View.setSelected(this.period == ReminderUtils.PERIOD_60);
    }

    private void showText() {
        this.hideTimes();
        this.revealText();
        this.updateText();
    }

    private void hideTimes() {
        if (this.animate) {
            this.timesLayout.startAnimation(AnimationUtils.loadAnimation(this.context, AnimRes.fade_out_to_right));
        }

        this.timesLayout.setVisibility(GONE);
    }

    private void revealText() {
        if (this.animate) {
            this.reminderText.startAnimation(AnimationUtils.loadAnimation(this.context, AnimRes.fade_in_from_right));
        }

        this.reminderText.setVisibility(VISIBLE);
    }

    /**
     * Any period other than the four known values, PERIOD_NONE included, shows the plain remind
     * label without a shadow.
     */
    private void updateText() {
        boolean shadowEnabled = true;
        switch (this.period) {
            case ReminderUtils.PERIOD_5:
                this.reminderText.setText(MIN_5_LABEL);
                break;
            case ReminderUtils.PERIOD_10:
                this.reminderText.setText(MIN_10_LABEL);
                break;
            case ReminderUtils.PERIOD_15:
                this.reminderText.setText(MIN_15_LABEL);
                break;
            case ReminderUtils.PERIOD_60:
                this.reminderText.setText(HOUR_1_LABEL);
                break;
            default:
                shadowEnabled = false;
                this.reminderText.setText(REMIND_LABEL);
        }

        Drawables.setShadowEnabled(this.reminderText, shadowEnabled);
    }
}
