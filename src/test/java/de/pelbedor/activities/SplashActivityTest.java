package de.pelbedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.PreferencesHolder;
import com.veltavo.fusion.mobile.media.MessageDialog;
import com.veltavo.fusion.standin.ChannelServer;
import com.veltavo.fusion.standin.TestChannel;

import de.pelbedor.utils.CustomApplication;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.IdRes;

/**
 * The launch job against the stand-in service: as shipped its data says the app has expired; with
 * the test's own setAppExpired(false) a first start asks the consent and goes on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static ChannelServer server;

    @BeforeClass
    public static void startService() {
        server = TestChannel.server();
    }

    @Test
    public void launch() throws Exception {
        // Clears all stored preferences, so the start counts as a first one and consent has not
        // been given yet.
        PreferencesHolder.getPreferences().edit().clear().commit();
        server.setAppExpired(true);
        expireCachedSettings();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MessageDialog dialog = awaitDialog(splash);
        assertEquals("Diese Version der App wird nicht mehr unterstützt. Bitte aktualisiere die App.", dialog.getMessage());
        // The application is initialized even when the expiry message stops the launch.
        assertTrue(CustomApplication.isInitialized());
        dialog.getView().findViewById(IdRes.custom_dialog_positive).performClick();
        assertTrue(splash.isFinishing());
        // Confirming the expiry message only finishes the splash; no further screen is started.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // The test's own call; the cached (expired) settings are made stale so they load again.
        server.setAppExpired(false);
        expireCachedSettings();

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        dialog = awaitDialog(splash);
        assertEquals("Reichweitenmessung", dialog.getTitle());
        // Tracking state -1 means no answer yet; accepting the consent dialog sets it to 1.
        assertEquals(-1, CustomApplication.getPreferences().getTrackingState());
        dialog.getView().findViewById(IdRes.custom_dialog_positive).performClick();
        assertEquals(1, CustomApplication.getPreferences().getTrackingState());
        Intent next = null;
        // The home screen is started after background work, so the main looper is idled every 20
        // ms for up to 10 seconds until an Intent appears.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("home screen started", next);
        assertEquals(FeaturedActivity.class.getName(), next.getComponent().getClassName());
    }

    private static MessageDialog awaitDialog(SplashActivity splash) throws InterruptedException {
        // A found fragment may not have created its view yet, so it is returned only once
        // getView() is non-null; after 10 seconds the test fails with "no dialog".
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            MessageDialog dialog = (MessageDialog) splash.getFragmentManager().findFragmentByTag("splash_dialog");
            if (dialog != null && dialog.getView() != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog");
    }

    /** Settings cached by an earlier start are made stale, so the next start loads them again. */
    private static void expireCachedSettings() throws Exception {
        // Reads the static settingsLoader with a null receiver, then writes lastFetchTime on the
        // loader's own runtime class; a renamed field throws NoSuchFieldException.
        Object loader = field(FusionApp.class, "settingsLoader").get(null);
        field(loader.getClass(), "lastFetchTime").setLong(loader, 0L);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField sees only fields declared by type itself, not inherited ones;
        // setAccessible lets private fields be read and written.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
