/*
 * Horizontally scrolling strip of date tabs, one per day for fourteen days starting today in the
 * device's default time zone. Construction builds the date list and an empty horizontal container;
 * populateTabs then creates one button per date, labelled by the TabFormatter, and selects the
 * first. Selecting a tab, whether from code or through TabClickListener, recolours the old and new
 * buttons and posts a DateSelectedEvent on the app event bus. ScrollToSelectedListener scrolls to
 * the selected tab once, after the first layout. The colour setters only store values, which reach
 * the screen when tabs or the container are next built by populateTabs or refresh.
 */
package com.veltavo.fusion.mobile.schedule.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.media.Drawables;
import com.veltavo.fusion.mobile.schedule.fragments.model.DateSelectedEvent;
import com.veltavo.fusion.widgets.ButtonLight;

import hirondelle.date4j.DateTime;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class TabScrollView extends HorizontalScrollView {
    /**
     * Number of consecutive days, today included, that each get a tab.
     */
    public static final int DAY_COUNT = 14;

    private static final int PADDING_TOP = 15;
    private static final int PADDING_HORIZONTAL = 10;
    private Context context;
    private List<DateTime> dates;
    /**
     * Package-visible so ScrollToSelectedListener can reach its view tree observer; it holds one
     * button per date, in date order.
     */
    LinearLayout container;
    /**
     * The highlighted tab or null; when set it is one of the buttons from createTabButton, which
     * is why the Button casts below hold.
     */
    View selectedTab;
    private TabFormatter formatter;
    private int tabBackgroundColor;
    private int textColor;
    private int tabSelectedTextColor;
    private int strokeColor;

    public TabScrollView(Context context) {
        super(context);
        this.context = context;
        this.initialize();
    }

    public TabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initialize();
    }

    /**
     * Order matters: colours must be settled before createContainer and setBackgroundColor read
     * tabBackgroundColor. refresh calls this again, which rebuilds the dates so that the first tab
     * follows the current day.
     */
    private void initialize() {
        this.applyDefaultColors();
        this.createDates();
        this.createContainer();
        this.selectedTab = null;
        this.setBackgroundColor(this.tabBackgroundColor);
    }

    /**
     * Zero counts as unset, so any colour left at 0, or set to 0 through a setter, is replaced by
     * its default on the next initialize.
     */
    private void applyDefaultColors() {
        if (this.tabBackgroundColor == 0) {
            this.tabBackgroundColor = Color.BLACK;
        }

        if (this.textColor == 0) {
            this.textColor = Color.WHITE;
        }

        if (this.tabSelectedTextColor == 0) {
            this.tabSelectedTextColor = Color.BLUE;
        }

        if (this.strokeColor == 0) {
            this.strokeColor = Color.BLUE;
        }

    }

    /**
     * Unhighlights the current tab without posting any event, unlike selectTab.
     */
    public void clearSelection() {
        if (this.selectedTab != null) {
            this.selectedTab.setSelected(false);
            ((Button) this.selectedTab).setTextColor(this.textColor);
            this.selectedTab = null;
        }

    }

    public void setTabBackgroundColor(int tabBackgroundColor) {
        this.tabBackgroundColor = tabBackgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTabSelectedTextColor(int tabSelectedTextColor) {
        this.tabSelectedTextColor = tabSelectedTextColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFormatter(TabFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Example: when built on day D, dates holds D through D+13, and each entry keeps the time of
     * day of the moment it was created.
     */
    private void createDates() {
        DateTime[] dates = new DateTime[DAY_COUNT];
        DateTime current = DateTime.now(TimeZone.getDefault());

        for (int i = 0; i < DAY_COUNT; ++i) {
            dates[i] = current;
            current = current.plusDays(1);
        }

        this.dates = Arrays.asList(dates);
    }

    private void createContainer() {
        this.container = new LinearLayout(this.context);
        // The width wraps its content, so the row can grow wider than the scroll view and be
        // scrolled.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(params);
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        // Turning off splitting keeps a multi-touch gesture from pressing two tabs at the same
        // time.
        this.container.setMotionEventSplittingEnabled(false);
        this.container.setBackgroundColor(this.tabBackgroundColor);
        this.addView(this.container);
        // Registered on every initialize, because refresh creates a new container each time.
        this.container.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToSelectedListener(this));
    }

    /**
     * Clears the old buttons and selection, builds one tab per date, then selects the first, which
     * posts a DateSelectedEvent for today. Calling it again gives the same strip.
     */
    public void populateTabs() {
        this.container.removeAllViewsInLayout();
        this.selectedTab = null;
        if (this.formatter == null) {
            this.formatter = new DefaultTabFormatter(this);
        }

        for (DateTime date : this.dates) {
            View tab = this.createTab(date);
            // indexOf compares with equals, and the dates are one day apart, so only the first
            // date matches and exactly one tab is selected.
            if (this.selectedTab == null && this.dates.indexOf(date) == 0) {
                this.selectTab(tab, this.dates.get(0));
            }
        }

    }

    /**
     * Detaches the old container, rebuilds dates, default colours and the container from scratch,
     * then repopulates, so the first day is selected and announced again.
     */
    public void refresh() {
        this.removeAllViewsInLayout();
        this.initialize();
        this.populateTabs();
    }

    private View createTab(DateTime date) {
        View tab = this.createTabButton(this.formatter.format(date));
        tab.setOnClickListener(new TabClickListener(this, date));
        this.container.addView(tab);
        return tab;
    }

    /**
     * Package-visible for TabClickListener. Choosing the tab that is already selected still posts
     * the event again.
     */
    final void selectTab(View tab, DateTime date) {
        if (this.selectedTab != null) {
            this.selectedTab.setSelected(false);
            ((Button) this.selectedTab).setTextColor(this.textColor);
        }

        this.selectedTab = tab;
        this.selectedTab.setSelected(true);
        ((Button) this.selectedTab).setTextColor(this.tabSelectedTextColor);
        // Subscribers learn the chosen date here; no other method of this class posts a
        // DateSelectedEvent.
        FusionApp.getEventBus().post(new DateSelectedEvent(date));
    }

    private View createTabButton(String text) {
        // Each button gets its own selector built from the current background and stroke colours,
        // so buttons do not share drawable state.
        Drawable background = Drawables.createBottomBarSelector(this.tabBackgroundColor, this.strokeColor);
        Button button = new ButtonLight(this.context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(this.textColor);
        button.setText(text);
        button.setBackgroundDrawable(background);
        button.setPadding(PADDING_HORIZONTAL, PADDING_TOP, PADDING_HORIZONTAL, 23);
        return button;
    }
}
