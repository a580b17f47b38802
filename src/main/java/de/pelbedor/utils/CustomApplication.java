package de.pelbedor.utils;

import android.app.Application;

import com.squareup.otto.Subscribe;
import com.veltavo.fusion.mobile.AppStrings;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.data.Screen;
import com.veltavo.fusion.mobile.events.SettingsEvent;

import java.util.Arrays;
import java.util.List;

import de.pelbedor.activities.EpisodeActivity;
import de.pelbedor.activities.FeaturedActivity;
import de.pelbedor.activities.ScheduleActivity;

/**
 * The application: sets up FusionApp and maps the branding's drawer screens to the home, series
 * and TV activities, each known by the title key of its branding entry.
 */
public class CustomApplication extends Application {

    /**
     * DRAWER_TITLES and DRAWER_ACTIVITIES are parallel: the title at index i maps to the activity
     * at index i, so both change together.
     */
    private static final List<String> DRAWER_TITLES = Arrays.asList(AppStrings.labelHomeScreenTitle,
            AppStrings.labelSeriesScreenTitle, AppStrings.labelTvScreenTitle);
    private static final Class<?>[] DRAWER_ACTIVITIES = {
            FeaturedActivity.class, EpisodeActivity.class, ScheduleActivity.class };

    private static final AppState appState = new AppState();
    private static final AppPreferences preferences = new AppPreferences();

    /**
     * Set by the first SettingsEvent, which SettingsLoader posts only once settings, localization,
     * branding and icons have all loaded.
     */
    private static boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        FusionApp.init(this);
        // Registered for the process's life, so the first SettingsEvent always sets initialized.
        FusionApp.getEventBus().register(this);
    }

    @Subscribe
    public void onSettingsLoaded(SettingsEvent event) {
        // Stays true from then on; later events change nothing.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static AppState getAppState() {
        return appState;
    }

    public static AppPreferences getPreferences() {
        return preferences;
    }

    /**
     * Position of the activity's screen in the drawer, or -1 if the branding has none.
     */
    public static int getDrawerPosition(Class<?> clazz) {
        // Walks the branding's positions, so the result is a branding position. With two screens
        // of one title the first wins; no screens give -1.
        final List<Screen> screens = SettingsAccessor.getScreens();
        for (int i = 0; screens != null && i < screens.size(); i++) {
            if (clazz.equals(getDrawerActivity(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Activity of the drawer screen at the position, or null if there is none.
     */
    public static Class<?> getDrawerActivity(int position) {
        final List<Screen> screens = SettingsAccessor.getScreens();
        // A null list, an out-of-range position or an unknown title give null. Example: branding
        // titles [labelSeriesScreenTitle, labelHomeScreenTitle] map position 0 to EpisodeActivity
        // and 1 to FeaturedActivity.
        final int index = screens == null || position < 0 || position >= screens.size() ? -1
                : DRAWER_TITLES.indexOf(screens.get(position).title);
        return index < 0 ? null : DRAWER_ACTIVITIES[index];
    }
}
