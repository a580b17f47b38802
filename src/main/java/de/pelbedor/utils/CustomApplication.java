package de.pelbedor.utils;

import android.app.Application;

import com.squareup.otto.Subscribe;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.data.Screen;
import com.veltavo.fusion.mobile.events.SettingsEvent;

import java.util.List;

import de.pelbedor.activities.EpisodeActivity;
import de.pelbedor.activities.FeaturedActivity;
import de.pelbedor.activities.ScheduleActivity;

/**
 * The application: sets up FusionApp and maps the branding's drawer screens, in their order, to
 * the home, series and TV activities.
 */
public class CustomApplication extends Application {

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
        FusionApp.getEventBus().register(this);
    }

    @Subscribe
    public void onSettingsLoaded(SettingsEvent event) {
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
     * Position of the activity's screen in the drawer, or -1 if it has none.
     */
    public static int getDrawerPosition(Class<?> clazz) {
        for (int i = 0; i < getDrawerSize(); i++) {
            if (DRAWER_ACTIVITIES[i].equals(clazz)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Activity of the drawer screen at the position, or null if there is none.
     */
    public static Class<?> getDrawerActivity(int position) {
        return position >= 0 && position < getDrawerSize() ? DRAWER_ACTIVITIES[position] : null;
    }

    private static int getDrawerSize() {
        final List<Screen> screens = SettingsAccessor.getScreens();
        return screens == null ? 0 : Math.min(screens.size(), DRAWER_ACTIVITIES.length);
    }
}
