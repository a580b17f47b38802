package com.veltavo.fusion.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.data.Branding;
import com.veltavo.fusion.standin.ChannelServer;
import com.veltavo.fusion.standin.TestChannel;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The icon disk cache is reused only for the version it was filled for and only when it holds
 * every icon; otherwise both layers are cleared and refilled from the service.
 */
@RunWith(RobolectricTestRunner.class)
public class IconLoaderTest {
    private static ChannelServer server;

    @BeforeClass
    public static void startService() {
        server = TestChannel.server();
    }

    @Test
    public void diskCacheFollowsTheVersion() throws Exception {
        // The cache starts empty, so the first load must fetch every icon.
        final DiskBitmapCache disk = FusionApp.getIconCache().clear();
        final MemoryBitmapCache memory = FusionApp.getIconL1Cache();

        // The version passed to the loader becomes the disk cache's timestamp.
        assertTrue(load(7, branding("icons/%s/", "ic_logo", "video-logo")));
        assertEquals(7, disk.getTimestamp());
        assertTrue(disk.contains("ic_logo"));
        assertNotNull(memory.get("video-logo"));

        // Same version: the icons come from disk, the service is not asked (these URLs do not exist).
        final Branding gone = branding("missing/%s/", "ic_logo", "video-logo");
        // The version matches and every name is on disk, so the load succeeds even though these
        // URLs would fail.
        assertTrue(load(7, gone));
        assertNotNull(memory.get("ic_logo"));

        // An icon the disk cache lacks: everything is fetched again.
        assertTrue(load(7, branding("icons/%s/", "ic_logo", "video-logo", "clock-reminder")));
        assertTrue(disk.contains("clock-reminder"));

        // Another version: the caches are cleared; a failed fetch leaves no version behind.
        assertFalse(load(8, gone));
        assertEquals(-1, disk.getTimestamp());
        assertFalse(disk.contains("ic_logo"));
    }

    private static Branding branding(String path, String... names) {
        Branding branding = new Branding();
        branding.icons = new HashMap<>();
        for (String name : names) {
            branding.icons.put(name, server.getBaseUrl() + path + name + ".png");
        }
        return branding;
    }

    private static boolean load(int version, Branding branding) throws InterruptedException {
        // The result stays null until a callback runs; the array lets the anonymous class set it.
        final Boolean[] result = new Boolean[1];
        new IconLoader(new IconLoadCallback() {
            @Override
            public void onLoadSuccess() {
                result[0] = true;
            }

            @Override
            public void onLoadFailure() {
                result[0] = false;
            }
        }, version).execute(branding);
        // Polls for up to 10 s. Idling the main looper runs the callbacks posted there.
        for (long end = System.currentTimeMillis() + 10000; result[0] == null; Thread.sleep(20)) {
            assertTrue("icons loaded in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }
}
