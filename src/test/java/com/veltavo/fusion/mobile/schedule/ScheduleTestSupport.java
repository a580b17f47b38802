package com.veltavo.fusion.mobile.schedule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.standin.TestChannel;

import de.pelbedor.utils.CustomApplication;

import java.util.concurrent.Callable;

/**
 * For the TV listing tests: the shared stand-in service (TestChannel), and the settings loaded
 * through the app behind the expiry check.
 */
public final class ScheduleTestSupport {

    private ScheduleTestSupport() {
    }

    /**
     * Call before the Application is built (@BeforeClass).
     */
    public static void startService() {
        TestChannel.server().setAppExpired(false);
    }

    public static void loadSettings() throws Exception {
        if (!CustomApplication.isInitialized()) {
            FusionApp.fetchSettings();
            idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return CustomApplication.isInitialized();
                }
            });
        }
        assertTrue("settings loaded", CustomApplication.isInitialized());
    }

    /**
     * Runs the main looper (Volley answers arrive on it) until done, for at most 10 s.
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        final long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
